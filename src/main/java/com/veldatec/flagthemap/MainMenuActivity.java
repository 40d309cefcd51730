package com.veldatec.flagthemap;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.example.games.basegameutils.BaseGameActivity;

/*
 *	Main menu of the application. It allows the user to select the mode of the game available.
 *	It loads an AdView which shows an Ad on the bottom of the screen.
 */

public class MainMenuActivity extends BaseGameActivity {
	/**
	 * Set from the screen diagonal in onCreate. Other activities read it to choose phone or tablet
	 * layouts, so it is false until this activity has run.
	 */
	public static boolean isTablet;
	/**
	 * Each key builds resource and file names elsewhere, such as the "<key>Button" view ids and
	 * save file names. Every entry needs matching resources.
	 */
	public static final String[] countriesInGame = {"world", "europe", "namerica", "samerica", "africa", "asia", "australiac", "usa", "poland", "uk", "germany", "landmarks", "sweden"};
	
	View.OnClickListener classicPlayButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent start = new Intent(MainMenuActivity.this, SelectCountryActivity.class);
			// SelectCountryActivity compares this extra with "classic". Any other value takes the
			// survival path.
			start.putExtra("gameMode", "classic");
			startActivity(start);
		}
	};
	
	View.OnClickListener survivalPlayButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent start = new Intent(MainMenuActivity.this, SelectCountryActivity.class);
			start.putExtra("gameMode", "survival");
			startActivity(start);
		}
	};
	
	View.OnClickListener versusPlayButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent start = new Intent(MainMenuActivity.this, MultiplayerVersusActivity.class);
			start.putExtra("gameMode", "versus");
			startActivity(start);
		}
	};
	
	View.OnClickListener helpButtonListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent start = new Intent(MainMenuActivity.this, HelpActivity.class);
			startActivity(start);
		}
	};
	
	View.OnClickListener signListener = new View.OnClickListener() {
		public void onClick(View view) {
			// One listener serves both buttons and dispatches on the view id.
			if (view.getId() == R.id.sign_in_button) {
				// start the sign-in flow
				beginUserInitiatedSignIn();
			} else if (view.getId() == R.id.sign_out_button) {
				signOut();
				// show sign-in button, hide the sign-out button
				findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
				findViewById(R.id.sign_out_button).setVisibility(View.GONE);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Check device screen size (phone || tablet)
		isTablet = checkScreenDiagonal();
		// Launch main menu according to device screen size
		if(!isTablet)	
			setContentView(R.layout.activity_main_menu);			
		else
			setContentView(R.layout.activity_main_menu_tablet);
		
		// Load AdView on the screen
		AdView adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();		
		adView.loadAd(adRequest);
		
		// Set Listener for play button
        Button singlePlayerClassicButton = (Button) findViewById(R.id.classicPlayButton);
        singlePlayerClassicButton.setOnClickListener(classicPlayButtonListener);
        
        Button singlePlayerSurvivalButton = (Button) findViewById(R.id.survivalPlayButton);
        singlePlayerSurvivalButton.setOnClickListener(survivalPlayButtonListener);
        
        Button multiPlayerVersusButton = (Button) findViewById(R.id.versusButton);
        multiPlayerVersusButton.setOnClickListener(versusPlayButtonListener);
        
        // Set Listener for help button
        Button helpButton = (Button) findViewById(R.id.helpButton);
        helpButton.setOnClickListener(helpButtonListener);
        
        // Set google+ sign-in/sign-out button listener
        findViewById(R.id.sign_in_button).setOnClickListener(signListener);
        findViewById(R.id.sign_out_button).setOnClickListener(signListener);
	}
	

	// Calculate screen diagonal to determine if it is a phone or a tablet
	public boolean checkScreenDiagonal() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Pixels divided by dots per inch gives each side in inches.
		float screenWidth = dm.widthPixels / dm.xdpi;
		float screenHeight = dm.heightPixels / dm.ydpi;
		// A diagonal of 6.0 inches or more counts as a tablet. For example, 1280x800 at 213 dpi is
		// about 6.0 by 3.76 inches, a diagonal of about 7.1, so it is a tablet.
		return (Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) < 6.0) ? false : true;
	}
	
	//***********************************************************
	//Google+
	//***********************************************************
	@Override
	public void onSignInSucceeded() {
		// Swap the buttons so only the action that applies is offered.
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
	}
		 
	@Override
	public void onSignInFailed() {
		findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		findViewById(R.id.sign_out_button).setVisibility(View.GONE);
	}
}
