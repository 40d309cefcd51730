/*
 * Drives the classic and survival activities under Robolectric. Each test opens the games with the
 * intents the app's own selection screens start, and presses dialog buttons. It advances the main
 * looper's clock so the countdowns run, and dispatches touches at computed points beside the city
 * asked. Results are checked against dialog text, the save files in the app's file storage, and
 * the stars shown when a selection screen comes back. place uses the same CoordinatesMath as the
 * game, so a share of the zone radius maps to a known score. countryList is shared by the helpers:
 * setUp builds it in classic mode and countryScreen replaces it for survival.
 */
package com.veldatec.flagthemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.games.GamesClient;
import com.veldatec.flagthemap.FileIO.CountryFileIO;
import com.veldatec.flagthemap.items.Country;
import com.veldatec.flagthemap.math.CoordinatesMath;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays classic levels and survival runs of Poland through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Shares of the zone radius where place puts the flag. 0 gives 100 points, 0.25 about 75 and
	 * 0.5 about 50. 1.5 lies outside the zone, giving 0 in classic and ending a survival run.
	 */
	private static final float EXACT = 0, QUARTER = 0.25f, HALF = 0.5f, OUTSIDE = 1.5f;
	private ActivityController<SelectCountryActivity> countryList;

	@Before
	public void setUp() {
		MainMenuActivity.isTablet = false;
		// Built before each test so drawable() can look up resources.
		countryList = Robolectric.buildActivity(SelectCountryActivity.class, new Intent().putExtra("gameMode", "classic")).setup();
	}

	// ---- classic ----

	@Test
	public void classicLevelIsPlayedToItsStarsAndSaved() throws Exception {
		ActivityController<SelectClassicLevelActivity> levels = levelList();
		// Signs in, so the finished level submits its total to the leaderboard checked at the end.
		levels.get().beginUserInitiatedSignIn();
		File poland = levels.get().getFileStreamPath("poland");
		List<String> before = Files.readAllLines(poland.toPath());
		// The save's first line is set to 10; passing level 1 for the first time is expected to
		// raise it to 11.
		before.set(0, "10;");
		Files.write(poland.toPath(), before);
		Activity game = classic(levels, 1);
		click(R.id.mainButton);
		// Each of the 5 cities scores 100 plus (10000 - 500) / 100 = 95, so 975 in all, well over
		// the 470 needed for 3 stars.
		List<String> cities = playLevel(game, EXACT, 0.5);

		Dialog finished = ShadowDialog.getLatestDialog();
		assertNotNull(((ImageView) finished.findViewById(R.id.finish_star_3)).getDrawable());
		idle(3);
		String score = text(finished, R.id.totalScore);
		List<String> save = save(game, "poland");
		assertEquals("11;", save.get(0));
		assertEquals(score + ";", save.get(1));
		// The level line holds the stars, the score and the five cities in the order played.
		assertEquals("3;" + score + ";" + String.join(";", cities) + ";", save.get(2));

		game.finish();
		back(levels);
		assertEquals(drawable("button_level_star_3"), shadowOf(levels.get().findViewById(R.id.levelButton1).getBackground()).getCreatedFromResId());
		levels.get().findViewById(R.id.leaderboardButton).performClick();
		Intent leaderboard = shadowOf(levels.get()).getNextStartedActivityForResult().intent;
		// The submitted country total equals the score of the one level played.
		assertEquals(Long.parseLong(score), leaderboard.getLongExtra(GamesClient.EXTRA_BEST_SCORE, 0));
		levels.get().signOut();
	}

	@Test
	public void missedAndTimedOutCitiesScoreNothingAndEndInGameOver() throws Exception {
		Activity game = classic(levelList(), 1);
		click(R.id.mainButton);
		idle(4);
		// After 4 s, 6000 ms are left. That gives 75 points, give or take 3 for the pixel-to-geo
		// mapping, plus a bonus of 60.
		place(game, QUARTER);
		Dialog score = ShadowDialog.getLatestDialog();
		assertEquals(75, Integer.parseInt(text(score, R.id.currentScore)), 3);
		assertEquals("60", text(score, R.id.timeBonus));
		click(R.id.mainButton);
		place(game, OUTSIDE);
		assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.currentScore));
		click(R.id.mainButton);
		for (int i = 0; i < 3; i++) {
			// 11 s passes the 10 s countdown, so the city times out with no points and no bonus.
			idle(11);
			assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.currentScore));
			assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.timeBonus));
			click(R.id.mainButton);
		}
		// 135 points are below the 220 pass mark, so the level ends in game over and the level's
		// save line stays as it was.
		Dialog gameOver = ShadowDialog.getLatestDialog();
		assertNotNull(gameOver.findViewById(R.id.finshGameButton));
		assertEquals("1", text(gameOver, R.id.reachedLevel));
		assertEquals("0;0000;", save(game, "poland").get(2));
	}

	@Test
	public void starsFollowThePointsAndOnlyABetterResultIsSaved() throws Exception {
		Activity game = classic(levelList(), 1);
		click(R.id.mainButton);
		// At 9 s each city gets 75 + 10 = 85, so 425 in all. That is past 345 for 2 stars but
		// short of 470 for 3.
		List<String> cities = playLevel(game, QUARTER, 9);
		assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.finish_star_2)).getDrawable());
		assertNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.finish_star_3)).getDrawable());
		assertTrue(save(game, "poland").get(2).startsWith("2;"));

		click(R.id.repeatGameButton);
		click(R.id.mainButton);
		// The saved cities come back in the same order. At 100 + 10 each the total is 550, which
		// gives 3 stars and beats 425, so it is saved.
		assertEquals(cities, playLevel(game, EXACT, 9));
		List<String> better = save(game, "poland");
		assertEquals("1;", better.get(0));
		assertTrue(better.get(2).startsWith("3;"));
		// The country total equals level 1's score, the only level played.
		assertEquals(better.get(1), better.get(2).split(";")[1] + ";");

		click(R.id.repeatGameButton);
		click(R.id.mainButton);
		// At 50 + 10 each the total is 300: a pass with 1 star, but below 550, so the save is left
		// alone.
		playLevel(game, HALF, 9);
		assertNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.finish_star_2)).getDrawable());
		assertEquals(better, save(game, "poland"));

		click(R.id.nextGameButton);
		assertEquals("Level 2", text(ShadowDialog.getLatestDialog(), R.id.mainTextDialog));
		// Level 2 needs 5 * (40 + 8) = 240.
		assertEquals("240", text(ShadowDialog.getLatestDialog(), R.id.subtext2content));
	}

	@Test
	public void nextAfterTheLastLevelFinishesTheCountry() throws Exception {
		Activity game = classic(levelList(), 15);
		click(R.id.mainButton);
		// 975 points pass level 15's mark of 5 * (40 + 60) = 500.
		playLevel(game, EXACT, 0.5);
		click(R.id.nextGameButton);
		Dialog finished = ShadowDialog.getLatestDialog();
		assertEquals("15", text(finished, R.id.reachedLevel));
		// The final dialog shows the country total taken from the save.
		assertEquals(save(game, "poland").get(1), text(finished, R.id.totalScore) + ";");
	}

	@Test
	public void zoneCircleIsShownOnTheCityAtTheMapsRightEdge() throws Exception {
		File world = countryList.get().getFileStreamPath("world");
		List<String> save = Files.readAllLines(world.toPath());
		// Level 1 of the world save then replays only this city, which lies near the map's right
		// edge.
		save.set(2, "0;0000;Auckland, New Zealand;");
		Files.write(world.toPath(), save);
		Activity game = classic(Robolectric.buildActivity(SelectClassicLevelActivity.class, new Intent().putExtra("selectedCountry", "world")).setup(), 1);
		click(R.id.mainButton);
		// The city times out, and the score dialog draws the zone circle around it.
		idle(11);
		// The picture as shown: its image matrix, then the grown animation, then the view's place.
		ImageView circle = (ImageView) game.findViewById(R.id.circle);
		Transformation grown = new Transformation();
		// The animation is run to its state one second on, so the matrix is that of the fully
		// grown circle.
		circle.getAnimation().initialize(circle.getWidth(), circle.getHeight(), 0, 0);
		circle.getAnimation().getTransformation(SystemClock.uptimeMillis(), grown);
		circle.getAnimation().getTransformation(SystemClock.uptimeMillis() + 1000, grown);
		Matrix shown = new Matrix(circle.getImageMatrix());
		shown.postConcat(grown.getMatrix());
		shown.postTranslate(circle.getLeft(), circle.getTop());
		RectF picture = new RectF(circle.getDrawable().getBounds());
		shown.mapRect(picture);

		Country country = new Country();
		new CountryFileIO("world", game).readFile(country);
		CoordinatesMath math = new CoordinatesMath(game.getResources().getDisplayMetrics(), country);
		PointF city = math.geoToPixel(country.getCityByName("Auckland, New Zealand"));
		// The centre must lie within 2 px of the city's pixel, and the width within 2 px of
		// mapWidth / 8.
		assertEquals(city.x, picture.centerX(), 2);
		assertEquals(city.y, picture.centerY(), 2);
		assertEquals(math.getMapWidth() / 8f, picture.width(), 2);
	}

	@Test
	public void pauseAndBackStopTheRoundAndResumeItsTime() {
		ActivityController<SingleplayerClassicActivity> controller = Robolectric.buildActivity(SingleplayerClassicActivity.class,
				classicIntent(levelList(), 1)).setup();
		click(R.id.mainButton);
		idle(3);
		// Pausing at 3 s leaves 7 s. With 30 s paused, no round dialog replaces the pause dialog,
		// so the countdown was stopped.
		controller.pause();
		Dialog pause = ShadowDialog.getLatestDialog();
		idle(30);
		assertEquals(pause, ShadowDialog.getLatestDialog());
		click(R.id.unpauseButton);
		// 6 s after unpausing, 1 s is left, and back stops the countdown again.
		idle(6);
		controller.get().onBackPressed();
		idle(30);
		click(R.id.noQuitButton);
		// 1.5 s after answering no to quitting, the last second has run out and the round score
		// dialog is shown.
		idle(1.5);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.timeBonus));
		controller.get().onBackPressed();
		// Yes on the quit dialog finishes the activity.
		click(R.id.yesQuitButton);
		assertTrue(controller.get().isFinishing());
	}

	// ---- survival ----

	@Test
	public void survivalRunIsPlayedToTheEndAndSaved() throws Exception {
		ActivityController<SelectedCountryActivity> country = countryScreen();
		Activity game = survival(country);
		// With no stored best, the dialog shows 0.00 sec.
		assertEquals("0.00 sec.", text(ShadowDialog.getLatestDialog(), R.id.subtext2content));
		click(R.id.mainButton);
		// Eight cities are placed exactly, each after 1 s, so the run is survived in about 8 s.
		for (int i = 0; i < 8; i++) {
			idle(1);
			place(game, EXACT);
		}
		Dialog finished = ShadowDialog.getLatestDialog();
		assertEquals("8", text(finished, R.id.reachedLevel));
		List<String> save = save(game, "polandSurvival");
		assertEquals("1", save.get(0));
		assertEquals("0;0;", save.get(1));
		assertEquals("0;0;", save.get(3));
		long time = Long.parseLong(save.get(2).split(";")[1]);
		// The stored time is in nanoseconds and must lie within half a second of 8 s.
		assertEquals(8e9, time, 5e8);
		assertEquals(String.format("%.2f sec.", time / 1e9), text(finished, R.id.totalScore));

		game.finish();
		back(country);
		// Back on the country screen the survived difficulty shows its star, and the country list
		// shows Poland's star background.
		assertNotNull(((ImageView) country.get().findViewById(R.id.gadaboutDifficultyStar)).getDrawable());
		back(countryList);
		assertEquals(drawable("star_country_background_1"), shadowOf(countryList.get().findViewById(R.id.polandButton).getBackground()).getCreatedFromResId());

		// Survived once, a later run on this difficulty is not saved.
		Activity again = survival(country);
		click(R.id.mainButton);
		// The second run times out, yet its save is unchanged because the difficulty was already
		// survived.
		idle(11);
		assertEquals(save, save(again, "polandSurvival"));
	}

	@Test
	public void aFlagOutsideTheZoneOrATimeOutEndsTheRunAndOnlyABetterTimeIsSaved() throws Exception {
		ActivityController<SelectedCountryActivity> country = countryScreen();
		Activity game = survival(country);
		click(R.id.mainButton);
		idle(8);
		// HALF is inside the zone, so the run goes on to a second city.
		place(game, HALF);
		idle(8);
		place(game, OUTSIDE);
		Dialog gameOver = ShadowDialog.getLatestDialog();
		assertEquals("1", text(gameOver, R.id.reachedLevel));
		String saved = save(game, "polandSurvival").get(2);
		// Game over comes after about 16 s with one city reached, and a game over is not marked as
		// survived.
		assertEquals(16e9, Long.parseLong(saved.split(";")[1]), 5e8);
		assertTrue(saved.startsWith("0;"));

		game.finish();
		back(country);
		Activity shorter = survival(country);
		click(R.id.mainButton);
		// A time-out on the first city after 10.5 s is shorter than the stored 16 s, so nothing is
		// saved.
		idle(10.5);
		assertEquals("0", text(ShadowDialog.getLatestDialog(), R.id.reachedLevel));
		assertEquals(saved, save(shorter, "polandSurvival").get(2));
	}

	@Test
	public void survivalTimeLeavesPausedTimeOut() throws Exception {
		ActivityController<SingleplayerSurvivalActivity> controller = Robolectric.buildActivity(SingleplayerSurvivalActivity.class,
				new Intent().putExtra("selectedCountry", "poland").putExtra("highScore", 0L).putExtra("difficulty", 2)).setup();
		click(R.id.mainButton);
		idle(2);
		controller.pause();
		idle(30);
		click(R.id.unpauseButton);
		idle(1);
		// 2 s before the pause plus 1 s after it: the 30 s paused are left out, so the time is
		// about 3 s.
		place(controller.get(), OUTSIDE);
		List<String> save = save(controller.get(), "polandSurvival");
		assertEquals("0;0;", save.get(2));
		assertEquals(3e9, Long.parseLong(save.get(3).split(";")[1]), 5e8);
	}

	// ---- helpers ----

	private ActivityController<SelectClassicLevelActivity> levelList() {
		return Robolectric.buildActivity(SelectClassicLevelActivity.class, new Intent().putExtra("selectedCountry", "poland")).setup();
	}

	private Intent classicIntent(ActivityController<SelectClassicLevelActivity> levels, int level) {
		// Presses the level's button on the level screen and returns the intent it started, which
		// is then used to open the game.
		levels.get().findViewById(levels.get().getResources().getIdentifier("levelButton" + level, "id", levels.get().getPackageName())).performClick();
		return shadowOf(levels.get()).getNextStartedActivity();
	}

	private Activity classic(ActivityController<SelectClassicLevelActivity> levels, int level) {
		return Robolectric.buildActivity(SingleplayerClassicActivity.class, classicIntent(levels, level)).setup().get();
	}

	private ActivityController<SelectedCountryActivity> countryScreen() {
		ActivityController<SelectCountryActivity> list = Robolectric.buildActivity(SelectCountryActivity.class, new Intent().putExtra("gameMode", "survival")).setup();
		list.get().findViewById(R.id.polandButton).performClick();
		// Replaces the classic-mode list, so drawable() and back() work on the survival screen.
		countryList = list;
		return Robolectric.buildActivity(SelectedCountryActivity.class, shadowOf(list.get()).getNextStartedActivity()).setup();
	}

	private Activity survival(ActivityController<SelectedCountryActivity> country) {
		country.get().findViewById(R.id.startButton).performClick();
		return Robolectric.buildActivity(SingleplayerSurvivalActivity.class, shadowOf(country.get()).getNextStartedActivity()).setup().get();
	}

	/** Places each city of the level at the given share of the zone radius after the given time. */
	private List<String> playLevel(Activity game, float share, double secondsPerCity) {
		List<String> cities = new ArrayList<String>();
		// Plays five cities per level. Pressing the main button after each score starts the next
		// round, and after the fifth it finishes the level.
		for (int i = 0; i < 5; i++) {
			idle(secondsPerCity);
			cities.add(place(game, share));
			click(R.id.mainButton);
		}
		return cities;
	}

	/** Puts the flag east of the city to find, at the given share of the zone's radius. */
	private String place(Activity game, float share) {
		String name = ((TextView) game.findViewById(R.id.cityToFind)).getText().toString();
		Country country = new Country();
		new CountryFileIO("poland", game).readFile(country);
		CoordinatesMath math = new CoordinatesMath(game.getResources().getDisplayMetrics(), country);
		PointF city = math.geoToPixel(country.getCityByName(name));
		// mapWidth / 16 is the zone radius in pixels, the same offset the game uses to derive
		// zoneDistance.
		float x = city.x + share * math.getMapWidth() / 16, y = city.y;
		long now = SystemClock.uptimeMillis();
		// Down, then up at the same point. The up event fixes the flag and scores it at once.
		game.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		game.findViewById(R.id.map).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		return name;
	}

	/** The player leaves the screen for another one and comes back. */
	private static void back(ActivityController<?> screen) {
		// Runs the screen through pause, stop, restart, start and resume, as happens when the
		// player returns to it.
		screen.pause().stop().restart().start().resume();
	}

	private static void click(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		// Runs what the click posted to the main looper before the test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idle(double seconds) {
		// Moves the looper's clock forward, so countdown ticks due in that time are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private int drawable(String name) {
		return countryList.get().getResources().getIdentifier(name, "drawable", countryList.get().getPackageName());
	}

	private static List<String> save(Activity activity, String name) throws Exception {
		// Reads a save file from the app's private file storage.
		return Files.readAllLines(activity.getFileStreamPath(name).toPath());
	}
}
