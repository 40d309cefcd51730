/*
 * Runs one classic level at a time. startLevel picks the cities and shows the level dialog. Each
 * newRound asks for the next city and starts a fresh countdown. A touch that lifts the flag leads
 * through evaluateScore to showScoreDialog, which adds the city's points and moves currentCity on.
 * The call of newRound after the last city's score goes to finishLevel, which ranks the level and
 * writes the save, and nextRound or repeatRound then start another level. The pause and back
 * handlers stop the countdown only while roundRunning is set.
 */
package com.veldatec.flagthemap;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatec.flagthemap.FileIO.CountryFileIO;
import com.veldatec.flagthemap.FileIO.SaveFileIO;
import com.veldatec.flagthemap.dialogs.FinishedGameClassicDialog;
import com.veldatec.flagthemap.dialogs.FinishedGameDialog;
import com.veldatec.flagthemap.dialogs.GameOverDialog;
import com.veldatec.flagthemap.dialogs.NewLevelDialog;
import com.veldatec.flagthemap.dialogs.PauseDialog;
import com.veldatec.flagthemap.dialogs.QuitGameDialog;
import com.veldatec.flagthemap.dialogs.RoundScoreDialog;
import com.veldatec.flagthemap.items.City;
import com.veldatec.flagthemap.items.Circle;
import com.veldatec.flagthemap.items.ClassicSaveFile;
import com.veldatec.flagthemap.items.Country;
import com.veldatec.flagthemap.items.Flag;
import com.veldatec.flagthemap.items.TimeLeftBar;
import com.veldatec.flagthemap.math.CoordinatesMath;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Classic game: a level of 15 plays a few cities of one difficulty list; the points decide
 * the stars, which are saved when they beat the level's save.
 */
public class SingleplayerClassicActivity extends BaseGameActivity implements GameActivity {

	/**
	 * A round gives 10000 ms, the unit that the time bonus reads from getTimeToEnd. TICK is passed
	 * with it to each TimeLeftBar.
	 */
	private static final long ROUND_TIME = 10000, TICK = 50;

	private String selectedCountry;
	/**
	 * Taken from the intent, then replaced by a fresh read after each save, so later levels and
	 * repeats see the stored cities and scores.
	 */
	private ClassicSaveFile saveFile;
	/**
	 * Runs from 1 to 15, while the save slots are indexed from 0, hence levelNumber - 1 wherever a
	 * slot is read.
	 */
	private int levelNumber;
	private Country country;
	private CoordinatesMath coordinatesMath;
	private Flag flag;
	private Circle circle;
	private TextView cityToFind;
	private TimeLeftBar timeLeftBar;
	/**
	 * True from newRound until the flag is scored. Pause, back and resume read it to know whether
	 * there is a countdown to stop or restart.
	 */
	private boolean roundRunning;
	private City[] levelCities;
	/**
	 * currentCity is the index of the city being asked and is advanced once per score. totalPoints
	 * sums points and time bonuses over the level.
	 */
	private int currentCity, totalPoints;
	private SaveFileIO saveFileIO;
	private GamesClient mGamesClient;
	private InterstitialAd interstitialAd;

	View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Touches outside a round are not consumed, so the flag cannot be moved between rounds
			// or after it was fixed.
			if(!flag.isMovable())
				return false;
			// The flag follows the finger and is fixed where the finger is lifted.
			flag.placeFlag(event.getX(), event.getY());
			if(event.getAction() == MotionEvent.ACTION_UP) {
				flag.setMovable(false);
				evaluateScore();
			}
			return true;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_singleplayer);

		Bundle levelInfo = getIntent().getExtras();
		selectedCountry = levelInfo.getString("selectedCountry");
		saveFile = (ClassicSaveFile) levelInfo.getSerializable("classicSaveFile");
		// The level number arrives as text and is parsed, so a non-numeric value would throw here.
		levelNumber = Integer.parseInt(levelInfo.getCharSequence("levelNumber").toString());

		country = new Country();
		new CountryFileIO(selectedCountry, this).readFile(country);
		ImageView map = (ImageView) findViewById(R.id.map);
		map.setImageResource(getResources().getIdentifier(selectedCountry + "_map", "drawable", getPackageName()));
		map.setOnTouchListener(mapTouchListener);
		coordinatesMath = new CoordinatesMath(getResources().getDisplayMetrics(), country);
		flag = new Flag(findViewById(R.id.flag));
		// The flag stays still until newRound starts the first round.
		flag.setMovable(false);
		circle = new Circle((ImageView) findViewById(R.id.circle));
		cityToFind = (TextView) findViewById(R.id.cityToFind);

		saveFileIO = new SaveFileIO(this);
		mGamesClient = getGamesClient();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new AdRequest.Builder().build());

		startLevel();
	}

	/**
	 * Picks the level's cities: those of its save when it has any, else a random draw without
	 * repeats from the list of the level's difficulty (levels 1-5 easy, 6-10 medium, 11-15 hard).
	 */
	private void startLevel() {
		// An empty array means the level has no saved cities. Any saved cities are replayed in
		// their stored order.
		String[] citiesPlayed = saveFile.getSingleLevelSave(levelNumber - 1).citiesPlayed;
		if(citiesPlayed.length > 0) {
			levelCities = new City[citiesPlayed.length];
			for(int i = 0; i < citiesPlayed.length; i++)
				levelCities[i] = country.getCityByName(citiesPlayed[i]);
		}
		else {
			// The list is copied before shuffling, so the country's own list keeps its order.
			List<City> cities = new ArrayList<City>(levelNumber <= 5 ? country.getEasyCitiesList()
					: levelNumber <= 10 ? country.getMediumCitiesList() : country.getHardCitiesList());
			Collections.shuffle(cities);
			// The draw is the first getNumberOfCitiesInRound entries of the shuffled copy, so no
			// city appears twice.
			levelCities = cities.subList(0, country.getNumberOfCitiesInRound()).toArray(new City[0]);
		}
		// Both counters restart, so repeatRound and nextRound begin from the first city with no
		// points.
		currentCity = 0;
		totalPoints = 0;

		NewLevelDialog newLevelDialog = new NewLevelDialog(this);
		newLevelDialog.setDialog(levelNumber, levelCities.length, getPointsToScore());
		newLevelDialog.show();
	}

	private int getPointsToScore() {
		// Passing needs 40 + 4 * levelNumber per city: 5 cities at level 1 need 5 * 44 = 220, and
		// at level 2 they need 240.
		return levelCities.length * (40 + 4 * levelNumber);
	}

	public void newRound() {
		// showScoreDialog has already advanced currentCity. So with 5 cities, the call after the
		// fifth score finds 5 == 5 and ends the level instead of asking for a sixth city.
		if(currentCity == levelCities.length) {
			finishLevel();
			return;
		}
		flag.setFlagInvisible();
		circle.setCircleInvisible();
		flag.setMovable(true);
		cityToFind.setText(levelCities[currentCity].getName());
		// A new TimeLeftBar is made each round rather than reused.
		timeLeftBar = new TimeLeftBar(ROUND_TIME, TICK, this);
		timeLeftBar.start();
		roundRunning = true;
	}

	public void evaluateScore() {
		City city = levelCities[currentCity];
		// The flag's centre is turned into longitude and latitude, so the distance uses the same
		// units as the zone below.
		PointF flagPoint = coordinatesMath.pixelToGeo(flag.getFlagXCenter(), flag.getFlagYCenter());
		showScoreDialog(coordinatesMath.distanceBetweenPoints(flagPoint,
				new PointF((float) city.getLongitude(), (float) city.getLatitude())));
	}

	/**
	 * Scores the current city: 100 at the city, falling linearly to 0 at the edge of the zone,
	 * plus a time bonus of the time left / 100 ms when it
	 * scored. A time-out passes an infinite distance.
	 */
	public void showScoreDialog(double distance) {
		// Cancelling and clearing roundRunning first means pause, back and resume leave the
		// countdown alone while the score is shown.
		timeLeftBar.cancel();
		roundRunning = false;
		flag.setMovable(false);

		City city = levelCities[currentCity];
		PointF cityPoint = coordinatesMath.geoToPixel(city);
		// The zone is the circle that Circle draws: 1/8 of the map's width across.
		float zoneSize = coordinatesMath.getMapWidth() / 8;
		circle.drawCircle(cityPoint.x, cityPoint.y, zoneSize, 500);
		// zoneDistance is the geographic distance from the city to a point half of zoneSize to its
		// east. That is the zone's radius, measured the same way as distance.
		double zoneDistance = coordinatesMath.distanceBetweenPoints(coordinatesMath.pixelToGeo(cityPoint.x + zoneSize / 2, cityPoint.y),
				new PointF((float) city.getLongitude(), (float) city.getLatitude()));

		// Points fall linearly with the share of the radius. A flag at a quarter of it gives
		// round(100 * 0.75) = 75. A flag at or past the edge gives 0, and so does an infinite
		// distance.
		int points = distance < zoneDistance ? (int) Math.round(100 * (1 - distance / zoneDistance)) : 0;
		// getTimeToEnd is read after cancel, so it is the time left when the flag was fixed: 6000
		// left gives 60. A miss gets no bonus however fast it was.
		int timeBonus = points > 0 ? (int) (timeLeftBar.getTimeToEnd() / 100) : 0;
		totalPoints += points + timeBonus;
		// Advanced here, before the dialog, so the next newRound asks for the following city or
		// finishes the level.
		currentCity++;

		RoundScoreDialog roundScoreDialog = new RoundScoreDialog(this, points);
		roundScoreDialog.setDialog(city.getName(), distance, points, totalPoints, timeBonus);
		roundScoreDialog.show();
	}

	/**
	 * Passed levels get 1 to 3 stars and are saved when they beat the level's save; the others
	 * end in game over.
	 */
	private void finishLevel() {
		int pointsToScore = getPointsToScore();
		// A level below the pass mark ends here without touching the save.
		if(totalPoints < pointsToScore) {
			GameOverDialog gameOverDialog = new GameOverDialog(this);
			gameOverDialog.setDialog(levelNumber, totalPoints);
			gameOverDialog.show();
			return;
		}
		int stars = 1;
		// With 5 cities at level 1 (pass mark 220), 470 or more gives 3 stars, 345 to 469 gives 2,
		// and 220 to 344 gives 1.
		if(totalPoints >= pointsToScore + 50 * levelCities.length)
			stars = 3;
		else if(totalPoints >= pointsToScore + 25 * levelCities.length)
			stars = 2;

		ClassicSaveFile.SingleLevelSave levelSave = saveFile.getSingleLevelSave(levelNumber - 1);
		// Only a strictly higher score replaces the saved one. An equal score keeps the old cities
		// and stars.
		if(totalPoints > levelSave.score) {
			String[] citiesPlayed = new String[levelCities.length];
			for(int i = 0; i < levelCities.length; i++)
				citiesPlayed[i] = levelCities[i].getName();
			// The country total swaps this level's old score for the new one. For example, a total
			// of 500 with 200 saved for this level and 300 now becomes 600.
			int countryPoints = saveFile.getTotalScore() - levelSave.score + totalPoints;
			saveFileIO.saveClassicSaveFile(selectedCountry, levelNumber, stars, totalPoints, countryPoints,
					levelSave.starsNumber == 0, citiesPlayed);
			// Re-read so that later levels, repeats and the final total use what was just written.
			// A repeat therefore replays the cities just saved.
			saveFile = new ClassicSaveFile(saveFileIO.readClassicSaveFile(selectedCountry));
			// The country total, not the level score, is what goes to the leaderboard.
			if(isSignedIn())
				mGamesClient.submitScore(getString(getResources().getIdentifier(selectedCountry + "_leaderboard", "string", getPackageName())), countryPoints);
		}

		FinishedGameClassicDialog finishedDialog = new FinishedGameClassicDialog(this);
		finishedDialog.setDialog(stars, totalPoints);
		finishedDialog.show();
	}

	public void repeatRound() {
		startLevel();
	}

	public void nextRound() {
		// Level 15 is the last. After it, the country's saved total is shown instead of a new
		// level.
		if(levelNumber == 15) {
			FinishedGameDialog finishedGameDialog = new FinishedGameDialog(this);
			finishedGameDialog.setDialog(15, saveFile.getTotalScore());
			finishedGameDialog.show();
			return;
		}
		levelNumber++;
		startLevel();
	}

	public void onReturnToGame() {
		// The round goes on with the time that was left when it stopped.
		if(roundRunning) {
			// The fourth argument is ROUND_TIME minus the time left, that is, the part already
			// used: with 3000 left it passes 7000.
			timeLeftBar = new TimeLeftBar(ROUND_TIME, TICK, this, ROUND_TIME - timeLeftBar.getTimeToEnd());
			timeLeftBar.start();
		}
	}

	public void showInterstitialAd() {
		if(interstitialAd.isLoaded())
			interstitialAd.show();
	}

	@Override
	public void onBackPressed() {
		// Only a running round has a countdown to stop. QuitGameDialog shows either way.
		if(roundRunning)
			timeLeftBar.cancel();
		new QuitGameDialog(this).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity is closing, no pause dialog is shown.
		if(isFinishing())
			return;
		if(roundRunning)
			timeLeftBar.cancel();
		new PauseDialog(this).show();
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public void onSignInFailed() {
	}
}
