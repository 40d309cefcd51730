/*
 * Level picker for classic mode within one region: it reads that region's classic save file,
 * paints fifteen level buttons by their star counts, and opens the classic game for the tapped
 * level. The region name comes from the launching intent and keys both the save file and the
 * leaderboard string resource. Leaderboard and achievement screens open only for signed-in
 * players; others get a toast. The buttons are repainted on restart so stars earned in a finished
 * level show on return.
 */
package com.veldatec.flagthemap;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.veldatec.flagthemap.FileIO.SaveFileIO;
import com.veldatec.flagthemap.items.ClassicSaveFile;
import com.google.android.gms.games.GamesClient;
import com.google.example.games.basegameutils.BaseGameActivity;

public class SelectClassicLevelActivity extends BaseGameActivity {
	
	/**
	 * Sends the region, the whole save file and the button's label text as the level number, so
	 * the level is whatever text the layout gives the button.
	 */
	View.OnClickListener levelButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent selectedLevelIntent = new Intent(SelectClassicLevelActivity.this, SingleplayerClassicActivity.class);
			selectedLevelIntent.putExtra("selectedCountry", selectedCountry);
			selectedLevelIntent.putExtra("classicSaveFile", saveFile);
			selectedLevelIntent.putExtra("levelNumber", ((Button)v).getText());
			startActivity(selectedLevelIntent);
		}
	};
	
	View.OnClickListener leaderboardListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(isSignedIn()) {
				// The leaderboard id is looked up by resource name, e.g. region "europe" needs a
				// string resource named "europe_leaderboard".
				int resId = getResources().getIdentifier(selectedCountry+"_leaderboard", "string", getPackageName());	
				startActivityForResult(mGamesClient.getLeaderboardIntent(getResources().getString(resId)), 0);
			}
			else {
				int resId = getResources().getIdentifier("not_signed_in", "string", getPackageName());
				Toast.makeText(getBaseContext(), getResources().getString(resId), Toast.LENGTH_LONG).show();
			}
		}
	};
	
	View.OnClickListener achievementListener = new View.OnClickListener() {
		public void onClick(View v) {
			if(isSignedIn())
				startActivityForResult(mGamesClient.getAchievementsIntent(), 1);
			else {
				int resId = getResources().getIdentifier("not_signed_in", "string", getPackageName());
				Toast.makeText(getBaseContext(), getResources().getString(resId), Toast.LENGTH_LONG).show();
			}
		}
	};
	
    private String selectedCountry;
    private ClassicSaveFile saveFile;
    private GamesClient mGamesClient;
    private SaveFileIO saveFileIO;
    
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!MainMenuActivity.isTablet) 
			setContentView(R.layout.activity_selected_country_classic);
		else
			setContentView(R.layout.activity_selected_country_classic_tablet);

        // Set google+ achievement and leaderboard button listeners
        findViewById(R.id.achievementButton).setOnClickListener(achievementListener);
        findViewById(R.id.leaderboardButton).setOnClickListener(leaderboardListener);
        // The client is fetched once here; both listeners use it only after an isSignedIn check.
        mGamesClient = getGamesClient();
        
        // The region key arrives as the selectedCountry extra, which SelectCountryActivity fills
        // from the tapped button's hint.
        Bundle selectedCountryInfo = getIntent().getExtras();
        if(selectedCountryInfo != null)
       		selectedCountry = selectedCountryInfo.getString("selectedCountry");
        
        // saveFileIO must be created before setLevelButtons, which reads the save through it.
        saveFileIO = new SaveFileIO(this);        
        setLevelButtons();
	}
	
	/**
	 * Coming back from a played level restarts this activity, so stars are re-read from storage.
	 */
	protected void onRestart() {
		super.onRestart();
		setLevelButtons();
	}
	
	private void setLevelButtons() {
		// Rebuilds saveFile from storage on every call, so the level listener always passes the
		// most recent read.
		saveFile = new ClassicSaveFile(saveFileIO.readClassicSaveFile(selectedCountry));
		int backgroundId;
		// Fifteen levels are fixed; buttons are found by id name, so index i maps to
		// levelButton(i+1), e.g. i = 0 gives levelButton1.
		for(int i = 0; i < 15; ++i) {
			Button levelButton = ((Button)findViewById(getResources().getIdentifier("levelButton"+(i+1), "id", getPackageName())));
			if(!MainMenuActivity.isTablet) {
				// The drawable name carries the level's stars, e.g. 2 stars gives
				// button_level_star_2; phone and tablet use the same name.
				backgroundId = getResources().getIdentifier("button_level_star_"+saveFile.getSingleLevelSave(i).starsNumber, "drawable", getPackageName());
				levelButton.setBackgroundDrawable(this.getResources().getDrawable(backgroundId));
			}
			else {
				backgroundId = getResources().getIdentifier("button_level_star_"+saveFile.getSingleLevelSave(i).starsNumber, "drawable", getPackageName());
				levelButton.setBackgroundDrawable(this.getResources().getDrawable(backgroundId));
			}
				// One listener serves all fifteen buttons and tells levels apart only by button
				// text.
				levelButton.setOnClickListener(levelButtonListener);
		}
	}
	
	/**
	 * Sign-in results need no screen change here, because sign-in state is checked on each tap.
	 */
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
	}
}
