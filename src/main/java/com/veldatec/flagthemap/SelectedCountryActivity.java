/*
 * Shows one country's details and lets the player pick a difficulty before starting its survival
 * game. The name, land size and population come from string resources named after the country key.
 * onCreate takes per-difficulty star flags, high scores and the country key from the intent
 * extras. onRestart reloads the flags and scores from the country's survival save file when the
 * activity returns after being stopped. Both arrays are indexed by difficulty: 0 easy, 1 medium, 2
 * hard. The start button passes the chosen index and its high score to the game, and the Play
 * Games buttons work only while signed in.
 */
package com.veldatec.flagthemap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldatec.flagthemap.FileIO.SaveFileIO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.BaseGameActivity;

public class SelectedCountryActivity extends BaseGameActivity {

	//*******************************************
	//				ONCREATE
	//*******************************************

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isTablet is a static flag on the main menu, and setStars makes the same check to pick
		// star images, so both layouts must contain every view id looked up in this class or
		// findViewById returns null.
		if(MainMenuActivity.isTablet == false) {
			setContentView(R.layout.activity_selected_country);
		} else {
			setContentView(R.layout.activity_selected_country_tablet);
		}
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
	    
        AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);

		mGamesClient = getGamesClient();


		// The caller is expected to send all three keys; without extras the arrays and country key
		// stay null and setCountryInfo and setStars below fail on them.
		Bundle selectedCountryInfo = getIntent().getExtras();
		if (selectedCountryInfo != null) {
			numberOfStars = selectedCountryInfo.getBooleanArray("numberOfStars");
			highScore = selectedCountryInfo.getLongArray("highScore");
			selectedCountry = selectedCountryInfo.getString("selectedCountry");
		}
		// Starts at medium, index 1, until a difficulty button is tapped.
		difficulty = 1;

		setCountryInfo();
		setStars(numberOfStars);

		Button startGame = (Button) findViewById(R.id.startButton);
		startGame.setOnClickListener(startGameButtonListener);

		findViewById(R.id.achievementButton).setOnClickListener(achievementListener);
		findViewById(R.id.leaderboardButton).setOnClickListener(leaderboardListener);

		easyButton = ((Button) findViewById(R.id.easyButton));
		mediumButton = (Button) findViewById(R.id.mediumButton);
		hardButton = (Button) findViewById(R.id.hardButton);

		easyButton.setOnClickListener(difficultyButtonListener);
		mediumButton.setOnClickListener(difficultyButtonListener);
		hardButton.setOnClickListener(difficultyButtonListener);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The save file is read under the key plus "Survival", e.g. "FranceSurvival" for the key
		// "France".
		SaveFileIO saveFileIO = new SaveFileIO(this);
		String saveData = saveFileIO.readSurvivalSaveFile(selectedCountry + "Survival");
		//Drop the first character
		saveData = saveData.substring(1);
		// After the first character is dropped, fields alternate star flag and high score per
		// difficulty, so "1;120;0;0;0;0" gives stars {true,false,false} and scores {120,0,0}.
		String[] saveParts = saveData.split(";");
		// Odd positions hold high scores; parseLong throws NumberFormatException on a non-numeric
		// field, and a string with fewer than six fields throws on the index.
		highScore[0] = Long.parseLong(saveParts[1]);
		highScore[1] = Long.parseLong(saveParts[3]);
		highScore[2] = Long.parseLong(saveParts[5]);
		// Even positions hold star flags; anything other than exactly "1" counts as no star.
		numberOfStars[0] = saveParts[0].compareTo("1") == 0;
		numberOfStars[1] = saveParts[2].compareTo("1") == 0;
		numberOfStars[2] = saveParts[4].compareTo("1") == 0;
		// setStars only sets images for earned stars and never resets the others, so a star
		// already shown stays shown.
		setStars(numberOfStars);
	}

	//*******************************************
	//					FIELDS
	//*******************************************

	private boolean[] numberOfStars;
	/**
	 * Used as a prefix to build resource names for the country's strings and leaderboard.
	 */
	private String selectedCountry;
	private long[] highScore;
	/**
	 * Indexes highScore and is passed to the game as the chosen difficulty.
	 */
	private int difficulty;
	

	private GamesClient mGamesClient;

	private Button easyButton;
	private Button mediumButton;
	private Button hardButton;

	//*******************************************
	//				GRAPHICS
	//*******************************************

	private void setStars(boolean[] stars) {

		// Beginner difficulty
		ImageView beginnerImageView = (ImageView) findViewById(R.id.beginnerDifficultyStar);

		// Tablets get the _tablet star drawable; stars not earned keep the image set in the
		// layout.
		if(MainMenuActivity.isTablet == false) {
			if (stars[0]) {
				beginnerImageView.setImageResource(R.drawable.star_1);
			}

			if (stars[1]) {
				ImageView gadaboutImageView = (ImageView) findViewById(R.id.gadaboutDifficultyStar);
				gadaboutImageView.setImageResource(R.drawable.star_1);
			}
			if (stars[2]) {
				ImageView expertImageView = (ImageView) findViewById(R.id.expertDifficultyStar);
				expertImageView.setImageResource(R.drawable.star_1);
			}
		} else {
			if (stars[0]) {
				beginnerImageView.setImageResource(R.drawable.star_1_tablet);
			}

			if (stars[1]) {
				ImageView gadaboutImageView = (ImageView) findViewById(R.id.gadaboutDifficultyStar);
				gadaboutImageView.setImageResource(R.drawable.star_1_tablet);
			}
			if (stars[2]) {
				ImageView expertImageView = (ImageView) findViewById(R.id.expertDifficultyStar);
				expertImageView.setImageResource(R.drawable.star_1_tablet);
			}
		}
	}

	private void setCountryInfo() {
		TextView selectedCountryTv = (TextView) findViewById(R.id.selectedCountryName);
		// getIdentifier returns 0 when no string of that name exists, and getString(0) then
		// throws, so every country key needs the strings key, keyLandsize and keyPopulation.
		int TextToPlaceId = getResources().getIdentifier(selectedCountry, "string", getPackageName());
		selectedCountryTv.setText(getResources().getString(TextToPlaceId));

		TextView selectedCountryLandsize = (TextView) findViewById(R.id.landSizeSelectedCountry);
		TextToPlaceId = getResources().getIdentifier(selectedCountry + "Landsize", "string", getPackageName());
		// Appends to the text already in the layout, so the layout's label is followed by the
		// value; calling this method a second time would append the value again.
		selectedCountryLandsize.setText(selectedCountryLandsize.getText() + getResources().getString(TextToPlaceId));

		TextView selectedCountryPopulation = (TextView) findViewById(R.id.populationSelectedCountry);
		TextToPlaceId = getResources().getIdentifier(selectedCountry + "Population", "string", getPackageName());
		selectedCountryPopulation.setText(selectedCountryPopulation.getText() + getResources().getString(TextToPlaceId));
	}

	//*******************************************
	//				LISTENERS
	//*******************************************

	View.OnClickListener startGameButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SelectedCountryActivity.this, SingleplayerSurvivalActivity.class);
			intent.putExtra("selectedCountry", selectedCountry);
			// Only the score for the current difficulty is passed, e.g. difficulty 2 sends
			// highScore[2].
			intent.putExtra("highScore", highScore[difficulty]);
			intent.putExtra("difficulty", difficulty);
			startActivity(intent);
		}
	};

	View.OnClickListener difficultyButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons are told apart by their hint text, not their id; any hint other than "easy"
			// or "medium" selects hard.
			String clickedButton = ((Button) v).getHint().toString();

			// Each branch gives the tapped button the pressed background and white text and resets
			// the other two to the normal background and grey text.
			if (clickedButton.compareTo("easy") == 0) {
				difficulty = 0;

				easyButton.setBackgroundResource(R.drawable.button_pressed_background);
				easyButton.setTextColor(Color.parseColor("#FFFFFF"));

				mediumButton.setBackgroundResource(R.drawable.button_background);
				mediumButton.setTextColor(Color.parseColor("#777777"));

				hardButton.setBackgroundResource(R.drawable.button_background);
				hardButton.setTextColor(Color.parseColor("#777777"));

			} else if (clickedButton.compareTo("medium") == 0) {
				difficulty = 1;

				easyButton.setBackgroundResource(R.drawable.button_background);
				easyButton.setTextColor(Color.parseColor("#777777"));

				mediumButton.setBackgroundResource(R.drawable.button_pressed_background);
				mediumButton.setTextColor(Color.parseColor("#FFFFFF"));

				hardButton.setBackgroundResource(R.drawable.button_background);
				hardButton.setTextColor(Color.parseColor("#777777"));

			} else {
				difficulty = 2;

				easyButton.setBackgroundResource(R.drawable.button_background);
				easyButton.setTextColor(Color.parseColor("#777777"));

				mediumButton.setBackgroundResource(R.drawable.button_background);
				mediumButton.setTextColor(Color.parseColor("#777777"));

				hardButton.setBackgroundResource(R.drawable.button_pressed_background);
				hardButton.setTextColor(Color.parseColor("#FFFFFF"));
			}
		}
	};

	//*******************************************
	//				GOOGLE PLAY SERVICES
	//*******************************************

	View.OnClickListener leaderboardListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isSignedIn()) {
				// The leaderboard id is a string resource named key plus "_survival_leaderboard";
				// request code 0 separates this result from the achievements screen, which uses 1.
				int leaderboardId = getResources().getIdentifier(selectedCountry + "_survival_leaderboard", "string", getPackageName());
				startActivityForResult(mGamesClient.getLeaderboardIntent(getResources().getString(leaderboardId)), 0);
			} else {
				// Shown in both listeners when the user is not signed in, using the message
				// resource looked up by name.
				int text_id = getResources().getIdentifier("not_signed_in", "string", getPackageName());
				Toast.makeText(getBaseContext(), getResources().getString(text_id), Toast.LENGTH_LONG).show();
			}
		}
	};

	View.OnClickListener achievementListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (isSignedIn()) {
				startActivityForResult(mGamesClient.getAchievementsIntent(), 1);
			} else {
				int text_id = getResources().getIdentifier("not_signed_in", "string", getPackageName());
				Toast.makeText(getBaseContext(), getResources().getString(text_id), Toast.LENGTH_LONG).show();
			}
			
		}
	};

	/**
	 * Both sign-in callbacks do nothing; each Play Games listener calls isSignedIn on every click
	 * instead of storing sign-in state.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
}
