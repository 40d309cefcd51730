/*
 * Region picker shared by classic and survival modes: it paints each region button with its star
 * count from saved progress and routes a tap by the mode received from the menu. Classic taps open
 * the level list with only the region. Survival taps also read that region's survival save, parse
 * three star flags and three high scores, and pass them on. On creation, saves in an older format
 * are migrated once, marked by a version file, and buttons are repainted on restart to show new
 * stars.
 */
package com.veldatec.flagthemap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veldatec.flagthemap.FileIO.SaveFileIO;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class SelectCountryActivity extends Activity {
		
	View.OnClickListener countryButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// Any mode other than classic takes the survival path.
			if(selectedGameMode.compareTo("classic") == 0) {
				Intent selectedCountryIntent = new Intent(SelectCountryActivity.this, SelectClassicLevelActivity.class);
				// The button hint carries the region key used for save files and resource names.
				selectedCountryIntent.putExtra("selectedCountry", ((Button)v).getHint());
				startActivity(selectedCountryIntent);
			}
			else {
				Intent selectedCountryIntent = new Intent(SelectCountryActivity.this, SelectedCountryActivity.class);
				selectedCountryIntent.putExtra("selectedCountry", ((Button)v).getHint());
				// Survival saves live under the region key plus "Survival", e.g. "europeSurvival".
				String saveData = saveFileIO.readSurvivalSaveFile(((Button)v).getHint()+"Survival");
				// Star flags and high scores alternate in the save string
				String[] scoreParts = saveData.substring(1).split(";");	
				// After the first character is dropped, parts alternate flag and score, e.g.
				// "1","120","0","45","1","300" give scores 120, 45, 300 and stars true, false,
				// true.
				long[] highScore = {Long.parseLong(scoreParts[1]), Long.parseLong(scoreParts[3]), Long.parseLong(scoreParts[5])};
				selectedCountryIntent.putExtra("highScore", highScore);
				boolean[] stars = {scoreParts[0].compareTo("1") == 0, scoreParts[2].compareTo("1") == 0, scoreParts[4].compareTo("1") == 0};
				selectedCountryIntent.putExtra("numberOfStars", stars);
				startActivity(selectedCountryIntent);
			}
		}
	};
	
	private String selectedGameMode;
	private SaveFileIO saveFileIO;
	private int backgroundId;
	private int numberOfStars;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!MainMenuActivity.isTablet) 
			setContentView(R.layout.activity_select_country);
		else
			setContentView(R.layout.activity_select_country_tablet);
		
		// Load AdView on the screen
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();		
		adView.loadAd(adRequest);

        Bundle selectedGameModeInfo = getIntent().getExtras();
        if(selectedGameModeInfo != null)
       		selectedGameMode = selectedGameModeInfo.getString("gameMode");
        saveFileIO = new SaveFileIO(this);
        
        // Migrate old save files when no version file exists yet
		File versionFile = this.getFileStreamPath("version");
		File worldFile = this.getFileStreamPath("world");
		// Only data that already has a world save but no version file counts as old; a fresh
		// install has neither and skips migration.
		if(!versionFile.exists() && worldFile.exists()) {
			saveFileIO.migrationToNewVersion();
			// Writing the version file after migrating keeps migration from running a second time.
			saveFileIO.createVersionFile();
		}
        for(String countryName: MainMenuActivity.countriesInGame)
        	setCountryButton(countryName);
	}
	
	protected void onRestart() {
		super.onRestart();
        for(String countryName: MainMenuActivity.countriesInGame) 
        	setCountryButton(countryName);
	}
	
	private void setCountryButton(String countryName) {
		// These fields are shared across calls, so each button starts from zero.
		backgroundId = 0;
        numberOfStars = 0;

        Button countryButton = ((Button)findViewById(getResources().getIdentifier(countryName+"Button", "id", getPackageName())));
        String starsText;
        // Classic totals come from the bare region name, survival totals from the name with the
        // Survival suffix.
        if(selectedGameMode.compareTo("classic") == 0)
        	starsText = saveFileIO.getCountryStarNumbers(countryName);
        else
            starsText = saveFileIO.getCountryStarNumbers(countryName+"Survival");
        
        // The star count picks the drawable, e.g. 3 gives star_country_background_3, or
        // star_country_background_3_tablet on tablets.
        numberOfStars = Integer.parseInt(starsText);
		if(!MainMenuActivity.isTablet) {
			backgroundId = getResources().getIdentifier("star_country_background_"+numberOfStars, "drawable", getPackageName());
			countryButton.setBackgroundDrawable(this.getResources().getDrawable(backgroundId));
			countryButton.setPadding(10, 5, 0, 5);			
		}
		else {
			backgroundId = getResources().getIdentifier("star_country_background_"+numberOfStars+"_tablet", "drawable", getPackageName());
			countryButton.setBackgroundDrawable(this.getResources().getDrawable(backgroundId));
			countryButton.setPadding(10, 10, 0, 10);
		}
		// All country buttons share one listener, which reads the region from the tapped button.
		countryButton.setOnClickListener(countryButtonListener);
	}
}
