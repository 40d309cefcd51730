/*
 * Runs one survival game over a shuffled copy of one difficulty's city list. newRound asks for
 * each city with a fresh countdown. A lifted flag goes to evaluateScore, which either moves
 * straight on to the next city or ends the run through showGameOverDialog. After the last city,
 * newRound calls finishGame. Both endings go through endRun, which stops everything and reads the
 * survival time, and then through saveRun. stopTimers and onReturnToGame keep the time spent
 * paused out of the survival time.
 */
package com.veldatec.flagthemap;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatec.flagthemap.FileIO.CountryFileIO;
import com.veldatec.flagthemap.FileIO.SaveFileIO;
import com.veldatec.flagthemap.dialogs.FinishedGameDialog;
import com.veldatec.flagthemap.dialogs.GameOverDialog;
import com.veldatec.flagthemap.dialogs.NewLevelDialog;
import com.veldatec.flagthemap.dialogs.PauseDialog;
import com.veldatec.flagthemap.dialogs.QuitGameDialog;
import com.veldatec.flagthemap.items.City;
import com.veldatec.flagthemap.items.Circle;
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
 * Survival game: the whole city list of one difficulty, shuffled, placed city after city until
 * a flag lands outside the zone or the time of a city runs out.
 */
public class SingleplayerSurvivalActivity extends BaseGameActivity implements GameActivity {

	/**
	 * Each city gives 10000 ms. TICK is passed with it to each TimeLeftBar.
	 */
	private static final long ROUND_TIME = 10000, TICK = 50;

	private String selectedCountry;
	/**
	 * The stored best, compared directly with getSurvivalTime's nanoseconds. A game over is saved
	 * only when it is beaten.
	 */
	private long highScore;
	private int difficulty;
	private CoordinatesMath coordinatesMath;
	private Flag flag;
	private Circle circle;
	private TextView cityToFind;
	private TimeLeftBar timeLeftBar;
	private boolean roundRunning;
	private List<City> cities;
	/**
	 * Counts the cities placed inside their zone, so at game over it is also the number of cities
	 * reached.
	 */
	private int currentCity;
	// Survival timer in nanoseconds; the time spent paused is left out.
	private long survivalStart, pauseStart, pausedTime;
	/**
	 * True from startSurvivalTimer until endRun. Only while it is set do pauses add to pausedTime.
	 */
	private boolean survivalRunning;
	private SaveFileIO saveFileIO;
	private GamesClient mGamesClient;
	private InterstitialAd interstitialAd;

	View.OnTouchListener mapTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Touches outside a round are not consumed, so the flag cannot be moved between cities
			// or after the run ended.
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

		Bundle gameInfo = getIntent().getExtras();
		selectedCountry = gameInfo.getString("selectedCountry");
		highScore = gameInfo.getLong("highScore");
		difficulty = gameInfo.getInt("difficulty");

		Country country = new Country();
		new CountryFileIO(selectedCountry, this).readFile(country);
		ImageView map = (ImageView) findViewById(R.id.map);
		map.setImageResource(getResources().getIdentifier(selectedCountry + "_map", "drawable", getPackageName()));
		map.setOnTouchListener(mapTouchListener);
		coordinatesMath = new CoordinatesMath(getResources().getDisplayMetrics(), country);
		flag = new Flag(findViewById(R.id.flag));
		flag.setMovable(false);
		circle = new Circle((ImageView) findViewById(R.id.circle));
		cityToFind = (TextView) findViewById(R.id.cityToFind);

		saveFileIO = new SaveFileIO(this);
		mGamesClient = getGamesClient();
		interstitialAd = new InterstitialAd(this);
		interstitialAd.loadAd(new AdRequest.Builder().build());

		// Difficulty 0, 1 and 2 play the easy, medium and hard list.
		cities = new ArrayList<City>(difficulty == 0 ? country.getEasyCitiesList()
				: difficulty == 1 ? country.getMediumCitiesList() : country.getHardCitiesList());
		Collections.shuffle(cities);

		NewLevelDialog newLevelDialog = new NewLevelDialog(this);
		// Shows how many cities the run has and the best time so far.
		newLevelDialog.setDialog(cities.size(), highScore);
		newLevelDialog.show();
	}

	public void startSurvivalTimer() {
		// elapsedRealtimeNanos keeps counting through deep sleep. pausedTime is reset so a new run
		// starts with none.
		survivalStart = SystemClock.elapsedRealtimeNanos();
		pausedTime = 0;
		survivalRunning = true;
	}

	private long getSurvivalTime() {
		// For example, started at 0, read at 12e9 with 2e9 paused, gives 10e9.
		return SystemClock.elapsedRealtimeNanos() - survivalStart - pausedTime;
	}

	public void newRound() {
		// currentCity reaches the list's size only after every city was placed inside its zone, so
		// this call means the run was survived.
		if(currentCity == cities.size()) {
			finishGame();
			return;
		}
		flag.setFlagInvisible();
		circle.setCircleInvisible();
		flag.setMovable(true);
		cityToFind.setText(cities.get(currentCity).getName());
		// A fresh countdown for each city.
		timeLeftBar = new TimeLeftBar(ROUND_TIME, TICK, this);
		timeLeftBar.start();
		roundRunning = true;
	}

	/**
	 * A flag inside the zone (the circle that Circle draws around the city, 1/8 of the map's
	 * width across) goes on to the next city; outside it the run is over.
	 */
	public void evaluateScore() {
		// The countdown is stopped and roundRunning cleared before newRound may set them again for
		// the next city.
		timeLeftBar.cancel();
		roundRunning = false;
		City city = cities.get(currentCity);
		PointF cityGeo = new PointF((float) city.getLongitude(), (float) city.getLatitude());
		PointF cityPoint = coordinatesMath.geoToPixel(city);
		double distance = coordinatesMath.distanceBetweenPoints(
				coordinatesMath.pixelToGeo(flag.getFlagXCenter(), flag.getFlagYCenter()), cityGeo);
		double zoneDistance = coordinatesMath.distanceBetweenPoints(
				coordinatesMath.pixelToGeo(cityPoint.x + coordinatesMath.getMapWidth() / 16, cityPoint.y), cityGeo);
		if(distance < zoneDistance) {
			// No dialog is shown between cities; the next one is asked at once.
			currentCity++;
			newRound();
		}
		else
			showGameOverDialog();
	}

	public void showGameOverDialog() {
		long time = endRun();
		// On a game over, only a time above the stored best goes to saveRun, which may still skip
		// it.
		if(time > highScore)
			saveRun(false, time);

		City city = cities.get(currentCity);
		PointF cityPoint = coordinatesMath.geoToPixel(city);
		// The zone circle is drawn around the missed city, since currentCity did not advance.
		circle.drawCircle(cityPoint.x, cityPoint.y, coordinatesMath.getMapWidth() / 8, 500);

		GameOverDialog gameOverDialog = new GameOverDialog(this);
		// currentCity is the number of cities passed before this one.
		gameOverDialog.setDialog(currentCity, time);
		gameOverDialog.show();
	}

	private void finishGame() {
		long time = endRun();
		// A survived run goes to saveRun whatever the stored best is.
		saveRun(true, time);

		FinishedGameDialog finishedGameDialog = new FinishedGameDialog(this);
		finishedGameDialog.setDialog(cities.size(), time);
		finishedGameDialog.show();
	}

	private long endRun() {
		// Called from both endings. After evaluateScore the bar has already been cancelled.
		timeLeftBar.cancel();
		roundRunning = false;
		survivalRunning = false;
		flag.setMovable(false);
		return getSurvivalTime();
	}

	/**
	 * Saves the run unless this difficulty was survived before, and submits the time when
	 * signed in.
	 */
	private void saveRun(boolean survived, long time) {
		String saveName = selectedCountry + "Survival";
		// The first character is dropped and the rest is split at semicolons. The part at index 2
		// * difficulty (0, 2 or 4) is the one compared with "1".
		String[] saveParts = saveFileIO.readSurvivalSaveFile(saveName).substring(1).split(";");
		if(saveParts[2 * difficulty].compareTo("1") == 0)
			return;
		saveFileIO.saveSurvivalSaveFile(saveName, difficulty, survived, time);
		if(isSignedIn())
			mGamesClient.submitScore(getString(getResources().getIdentifier(selectedCountry + "_survival_leaderboard", "string", getPackageName())), time / 1000000);
	}

	public void onReturnToGame() {
		// The round goes on with the time that was left when it stopped.
		if(survivalRunning)
			pausedTime += SystemClock.elapsedRealtimeNanos() - pauseStart;
		if(roundRunning) {
			// The fourth argument is the part of the round already used, so 3000 left passes 7000.
			timeLeftBar = new TimeLeftBar(ROUND_TIME, TICK, this, ROUND_TIME - timeLeftBar.getTimeToEnd());
			timeLeftBar.start();
		}
	}

	private void stopTimers() {
		if(survivalRunning)
			pauseStart = SystemClock.elapsedRealtimeNanos();
		if(roundRunning)
			timeLeftBar.cancel();
	}

	public void showInterstitialAd() {
		if(interstitialAd.isLoaded())
			interstitialAd.show();
	}

	@Override
	public void onBackPressed() {
		stopTimers();
		new QuitGameDialog(this).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the activity is closing, no timer is stopped and no pause dialog is shown.
		if(isFinishing())
			return;
		stopTimers();
		new PauseDialog(this).show();
	}

	@Override
	public void onSignInSucceeded() {
	}

	@Override
	public void onSignInFailed() {
	}
}
