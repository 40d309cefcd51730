/*
 * Robolectric tests that drive the menu, country, level and survival screens by clicking views
 * looked up by id name, then check the intents each click starts, the drawables shown and the save
 * files in app storage. The `isTablet` field and `BaseGameActivity`'s sign-in flag are both
 * static, so `setUp` resets them before each test. Saves are written through `file` and then
 * re-read by sending the activity controller through pause, stop, restart, start and resume,
 * because the screens are expected to reload their stars on return.
 */
package com.veldatec.flagthemap;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;
import com.veldatec.flagthemap.items.ClassicSaveFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Before
	public void setUp() {
		// `isTablet` is static and outlives each activity, so a value left by the tablet test
		// would leak into later tests.
		MainMenuActivity.isTablet = false;
		// The sign-in flag in `BaseGameActivity` is static, so signing out through any instance
		// resets it; the activity is only built, not set up, since only the flag matters here.
		buildActivity(MainMenuActivity.class).get().signOut();
	}

	/**
	 * Resolves the id by its resource name at run time, so tests can name views as plain strings.
	 */
	private static View v(Activity a, String id) {
		return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
	}

	private static int res(View v) {
		// An `ImageView` is judged by its drawable and any other view by its background; the
		// shadow reports the resource id that drawable was loaded from.
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground()).getCreatedFromResId();
	}

	private static List<String> file(String name, String text) throws Exception {
		java.nio.file.Path p = RuntimeEnvironment.getApplication().getFileStreamPath(name).toPath();
		// A null text means read-only; otherwise the file is created or overwritten first, and its
		// lines are read back in both cases.
		if (text != null)
			Files.writeString(p, text);
		return Files.readAllLines(p);
	}

	private static Intent clickAndGet(Activity a, String id) {
		v(a, id).performClick();
		// Robolectric removes the intent from its queue when returning it, so consecutive calls
		// each see the intent from their own click.
		return shadowOf(a).getNextStartedActivity();
	}

	// Phone menu, its ad and its four buttons.
	@Test
	public void mainMenuOnPhone() {
		// Preset to true so that the false below proves setup recomputed it from the default
		// phone-sized screen.
		MainMenuActivity.isTablet = true;
		MainMenuActivity menu = buildActivity(MainMenuActivity.class).setup().get();
		assertFalse(MainMenuActivity.isTablet);
		for (String id : new String[] {"classicPlayButton", "survivalPlayButton", "versusButton", "helpButton", "sign_in_button"})
			assertEquals(id, View.VISIBLE, v(menu, id).getVisibility());
		assertEquals(View.GONE, v(menu, "sign_out_button").getVisibility());
		assertNotNull(((AdView) v(menu, "adView")).getLastRequest());
		Intent i = clickAndGet(menu, "classicPlayButton");
		assertEquals(SelectCountryActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("classic", i.getStringExtra("gameMode"));
		i = clickAndGet(menu, "survivalPlayButton");
		assertEquals(SelectCountryActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("survival", i.getStringExtra("gameMode"));
		assertEquals(MultiplayerVersusActivity.class.getName(), clickAndGet(menu, "versusButton").getComponent().getClassName());
		assertEquals(HelpActivity.class.getName(), clickAndGet(menu, "helpButton").getComponent().getClassName());
	}

	// A large screen takes the tablet branch; the country list then uses the _tablet stars.
	@Test
	@Config(qualifiers = "w1280dp-h800dp-mdpi")
	public void mainMenuOnTablet() {
		MainMenuActivity menu = buildActivity(MainMenuActivity.class).setup().get();
		assertTrue(MainMenuActivity.isTablet);
		assertNotNull(((AdView) v(menu, "adView")).getLastRequest());
		// The intent from the menu click is fed straight into the country list, so the list gets
		// whatever `gameMode` extra the menu put there.
		Activity list = buildActivity(SelectCountryActivity.class, clickAndGet(menu, "classicPlayButton")).setup().get();
		assertEquals(R.drawable.star_country_background_0_tablet, res(v(list, "worldButton")));
	}

	// The sign buttons swap, and a screen started while signed in shows sign-out.
	@Test
	public void signInAndOut() {
		MainMenuActivity menu = buildActivity(MainMenuActivity.class).setup().get();
		v(menu, "sign_in_button").performClick();
		assertEquals(View.GONE, v(menu, "sign_in_button").getVisibility());
		assertEquals(View.VISIBLE, v(menu, "sign_out_button").getVisibility());
		// The sign-in flag is static, so this new screen's `onStart` calls `onSignInSucceeded` and
		// shows sign-out without any click.
		MainMenuActivity again = buildActivity(MainMenuActivity.class).setup().get();
		assertEquals(View.GONE, v(again, "sign_in_button").getVisibility());
		assertEquals(View.VISIBLE, v(again, "sign_out_button").getVisibility());
		v(again, "sign_out_button").performClick();
		assertFalse(again.isSignedIn());
		assertEquals(View.VISIBLE, v(again, "sign_in_button").getVisibility());
		assertEquals(View.GONE, v(again, "sign_out_button").getVisibility());
	}

	// Help and versus screens show their texts.
	@Test
	public void helpAndVersusShowText() {
		Activity help = buildActivity(HelpActivity.class).setup().get();
		Activity versus = buildActivity(MultiplayerVersusActivity.class).setup().get();
		// Assumes each screen's content root holds a `TextView` as its first child; the cast fails
		// otherwise.
		TextView h = (TextView) help.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		TextView vs = (TextView) versus.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
		assertTrue(h.getText().toString().startsWith("How to play"));
		assertTrue(vs.getText().toString().startsWith("Versus"));
	}

	// First visit creates all saves; stars are shown and re-read on return; a country opens its levels.
	@Test
	public void classicCountryList() throws Exception {
		ActivityController<SelectCountryActivity> c = buildActivity(SelectCountryActivity.class,
				new Intent().putExtra("gameMode", "classic")).setup();
		// Starting the list on an empty storage must write the version file and a save for every
		// country.
		assertEquals("2.0", file("version", null).get(0));
		for (String key : MainMenuActivity.countriesInGame) {
			// A classic save has 17 lines: one country star line, one line that precedes the
			// levels, and 15 level lines.
			assertEquals(17, file(key, null).size());
			// A survival save is a star line followed by one "flag;score;" line per difficulty.
			assertEquals(Arrays.asList("0", "0;0;", "0;0;", "0;0;"), file(key + "Survival", null));
			assertEquals(key, R.drawable.star_country_background_0, res(v(c.get(), key + "Button")));
		}
		List<String> save = file("poland", null);
		save.set(0, "3;");
		// The trailing newline keeps the file in the same line layout as the one read.
		file("poland", String.join("\n", save) + "\n");
		// The full lifecycle round trip is what makes the list re-read the edited poland save and
		// show three stars.
		c.pause().stop().restart().start().resume();
		assertEquals(R.drawable.star_country_background_3, res(v(c.get(), "polandButton")));
		Intent i = clickAndGet(c.get(), "polandButton");
		assertEquals(SelectClassicLevelActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("poland", i.getStringExtra("selectedCountry"));
	}

	// Old-format saves are migrated before the list is shown.
	@Test
	public void oldSavesMigrated() throws Exception {
		// Writes saves in the old layout, with no version file, to trigger migration on the next
		// list start.
		file("world", "2\n");
		for (String key : MainMenuActivity.countriesInGame)
			file(key + "Survival", "3\n1234\n");
		buildActivity(SelectCountryActivity.class, new Intent().putExtra("gameMode", "classic")).setup();
		assertEquals("2.0", file("version", null).get(0));
		for (String key : MainMenuActivity.countriesInGame) {
			List<String> classic = file(key, null);
			assertEquals(17, classic.size());
			assertEquals(Arrays.asList("0;", "0000;", "0;0000;"), classic.subList(0, 3));
			// Expected result: the old star line "3" stays, the old score 1234 becomes the first
			// difficulty with flag 1, and the other two difficulties are zeroed.
			assertEquals(Arrays.asList("3", "1;1234;", "0;0;", "0;0;"), file(key + "Survival", null));
		}
	}

	private static String classicSave(int level, String line) {
		// Builds a 17-line classic save, replacing only the given level's line. For example, level
		// 2 puts the given line at the fourth line and leaves the 14 other level lines at
		// "0;0000;".
		StringBuilder s = new StringBuilder("3;\n0500;\n");
		for (int i = 1; i <= 15; i++)
			s.append(i == level ? line : "0;0000;").append('\n');
		return s.toString();
	}

	// Level stars from the save, a level opens the game, stars re-read on return.
	@Test
	public void classicLevelList() throws Exception {
		// A level line is stars;score;then the cities played, so level 2 gets three stars and two
		// cities.
		file("poland", classicSave(2, "3;0500;Warsaw;Gdansk;"));
		ActivityController<SelectClassicLevelActivity> c = buildActivity(SelectClassicLevelActivity.class,
				new Intent().putExtra("selectedCountry", "poland")).setup();
		for (int l = 1; l <= 15; l++)
			assertEquals(l == 2 ? R.drawable.button_level_star_3 : R.drawable.button_level_star_0, res(v(c.get(), "levelButton" + l)));
		Intent i = clickAndGet(c.get(), "levelButton2");
		assertEquals(SingleplayerClassicActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("poland", i.getStringExtra("selectedCountry"));
		// The level number travels as a `CharSequence`, so it is read as one and compared as text.
		assertEquals("2", i.getCharSequenceExtra("levelNumber").toString());
		ClassicSaveFile save = (ClassicSaveFile) i.getSerializableExtra("classicSaveFile");
		// `getSingleLevelSave` is zero-based here: index 1 is level 2.
		assertArrayEquals(new String[] {"Warsaw", "Gdansk"}, save.getSingleLevelSave(1).citiesPlayed);
		// Rewriting the file with only level 5 set also clears level 2, so the return must drop
		// level 2's stars as well as add level 5's.
		file("poland", classicSave(5, "2;5;Lodz;"));
		c.pause().stop().restart().start().resume();
		assertEquals(R.drawable.button_level_star_2, res(v(c.get(), "levelButton5")));
		assertEquals(R.drawable.button_level_star_0, res(v(c.get(), "levelButton2")));
		save = (ClassicSaveFile) clickAndGet(c.get(), "levelButton5").getSerializableExtra("classicSaveFile");
		assertEquals(2, save.getSingleLevelSave(4).starsNumber);
	}

	// Survival list to country screen: texts, stars, difficulty, start, re-read on return.
	@Test
	public void survivalCountryScreen() throws Exception {
		ActivityController<SelectCountryActivity> list = buildActivity(SelectCountryActivity.class,
				new Intent().putExtra("gameMode", "survival")).setup();
		// Written after the list's first start, which created the default saves, so the restart
		// below loads these values instead.
		file("polandSurvival", "1\n0;300;\n1;900;\n0;700;\n");
		list.pause().stop().restart().start().resume();
		assertEquals(R.drawable.star_country_background_1, res(v(list.get(), "polandButton")));
		Intent i = clickAndGet(list.get(), "polandButton");
		assertEquals(SelectedCountryActivity.class.getName(), i.getComponent().getClassName());
		// Each difficulty line splits into a score for `highScore` and a flag for `numberOfStars`:
		// "1;900;" becomes 900 and true.
		assertArrayEquals(new long[] {300, 900, 700}, i.getLongArrayExtra("highScore"));
		assertTrue(Arrays.equals(new boolean[] {false, true, false}, i.getBooleanArrayExtra("numberOfStars")));

		ActivityController<SelectedCountryActivity> c = buildActivity(SelectedCountryActivity.class, i).setup();
		SelectedCountryActivity s = c.get();
		assertEquals(s.getString(R.string.poland), ((TextView) v(s, "selectedCountryName")).getText().toString());
		assertEquals(s.getString(R.string.landSize) + s.getString(R.string.polandLandsize), ((TextView) v(s, "landSizeSelectedCountry")).getText().toString());
		assertEquals(s.getString(R.string.population) + s.getString(R.string.polandPopulation), ((TextView) v(s, "populationSelectedCountry")).getText().toString());
		// A difficulty whose flag is 0 shows no star drawable at all, rather than an empty-star
		// image.
		assertNull(((ImageView) v(s, "beginnerDifficultyStar")).getDrawable());
		assertEquals(R.drawable.star_1, res(v(s, "gadaboutDifficultyStar")));
		assertNull(((ImageView) v(s, "expertDifficultyStar")).getDrawable());
		// Medium is the preselected difficulty, index 1, so the first start sends 900.
		assertEquals(R.drawable.button_pressed_background, res(v(s, "mediumButton")));
		assertStart(s, 1, 900);
		v(s, "hardButton").performClick();
		assertEquals(R.drawable.button_pressed_background, res(v(s, "hardButton")));
		assertEquals(R.drawable.button_background, res(v(s, "mediumButton")));
		assertStart(s, 2, 700);
		// 5000000000 exceeds the int range, so this checks that the score is read and passed on as
		// a long.
		file("polandSurvival", "1\n1;5000000000;\n0;0;\n0;0;\n");
		c.pause().stop().restart().start().resume();
		// The same activity instance is reused after the restart, so `s` still points at the live
		// screen.
		assertEquals(R.drawable.star_1, res(v(s, "beginnerDifficultyStar")));
		v(s, "easyButton").performClick();
		assertStart(s, 0, 5000000000L);
	}

	private static void assertStart(Activity s, int difficulty, long highScore) {
		Intent i = clickAndGet(s, "startButton");
		assertEquals(SingleplayerSurvivalActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("poland", i.getStringExtra("selectedCountry"));
		// The -1 defaults make a missing extra fail the assertion instead of matching by chance.
		assertEquals(difficulty, i.getIntExtra("difficulty", -1));
		assertEquals(highScore, i.getLongExtra("highScore", -1));
	}

	// Leaderboard and achievements on both screens, signed out then signed in.
	@Test
	public void leaderboardsAndAchievements() throws Exception {
		// Every level stays at its default, so the classic screen starts with empty stars.
		file("poland", classicSave(1, "0;0000;"));
		Activity classic = buildActivity(SelectClassicLevelActivity.class,
				new Intent().putExtra("selectedCountry", "poland")).setup().get();
		SelectedCountryActivity survival = buildActivity(SelectedCountryActivity.class, new Intent()
				.putExtra("selectedCountry", "poland").putExtra("highScore", new long[3])
				.putExtra("numberOfStars", new boolean[3])).setup().get();
		for (Activity a : new Activity[] {classic, survival})
			for (String id : new String[] {"leaderboardButton", "achievementButton"}) {
				// Clears earlier toasts so the latest one must come from this click.
				ShadowToast.reset();
				v(a, id).performClick();
				assertEquals(a.getString(R.string.not_signed_in), ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(a).getNextStartedActivityForResult());
			}
		// The static flag also signs in the classic screen, which is not restarted; only the
		// survival screen gets `onSignInSucceeded`.
		survival.beginUserInitiatedSignIn();
		for (Activity a : new Activity[] {classic, survival}) {
			v(a, "leaderboardButton").performClick();
			IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(GamesClient.ACTION_SHOW_LEADERBOARD, r.intent.getAction());
			assertEquals(a == classic ? "poland_leaderboard" : "poland_survival_leaderboard",
					r.intent.getStringExtra(GamesClient.EXTRA_LEADERBOARD_ID));
			// Leaderboard requests use code 0 and achievement requests use code 1 on both screens.
			assertEquals(0, r.requestCode);
			v(a, "achievementButton").performClick();
			r = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(GamesClient.ACTION_SHOW_ACHIEVEMENTS, r.intent.getAction());
			assertEquals(1, r.requestCode);
		}
	}
}
