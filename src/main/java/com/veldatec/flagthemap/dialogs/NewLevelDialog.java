/*
 * Shows a borderless, title-less dialog that announces the next level or survival round, and
 * starts that round when its button is pressed. The constructor prepares the window and inflates
 * the layout at once, so a caller can fill the text through either setDialog overload before
 * showing it. The button calls newRound on the owning activity, which must be a GameActivity. It
 * also starts the survival timer when that activity is exactly SingleplayerSurvivalActivity.
 */
package com.veldatec.flagthemap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veldatec.flagthemap.GameActivity;
import com.veldatec.flagthemap.R;
import com.veldatec.flagthemap.SingleplayerSurvivalActivity;

/** 
 * Dialog, that is used in singleplayer-classic and singleplayer-survival modes when a new level will appear
 */
public class NewLevelDialog extends Dialog {
	
	private Activity gameActivity;
	private Button button;
	private TextView mainText, subtext1content, subtext2content;

	public NewLevelDialog(Activity activity) {
		super(activity);
		gameActivity = activity;
		
		setCanceledOnTouchOutside(false);
		
		// The title feature must be requested before createDialog sets the content view, because
		// the platform rejects window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		createDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	private void createDialog() {
		setContentView(R.layout.dialog_new_level);
	    mainText = (TextView) findViewById(R.id.mainTextDialog);
	    subtext1content = (TextView) findViewById(R.id.subtext1content);
	    subtext2content = (TextView) findViewById(R.id.subtext2content);
	    button = (Button) findViewById(R.id.mainButton);
	    button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((GameActivity)gameActivity).newRound();

				// The exact class name is compared, so a subclass of SingleplayerSurvivalActivity
				// would not start the timer here.
				if(gameActivity.getClass().getName().compareTo("com.veldatec.flagthemap.SingleplayerSurvivalActivity") == 0) {
					((SingleplayerSurvivalActivity)gameActivity).startSurvivalTimer();
				}
				
				dismiss();
			}
		});
		
	}

	public void setDialog(int levelNumber, int numberOfCities,
			int pointsToScore) {
		
		// Shows the level string resource, a space and the number, so for level 3 the text ends in
		// " 3"; the two subtexts get the city count and the score target as plain integers.
		mainText.setText(gameActivity.getResources().getString(R.string.level) + " " + levelNumber);
		subtext1content.setText(String.valueOf(numberOfCities));
		subtext2content.setText(String.valueOf(pointsToScore));
	}
	
	public void setDialog(int numberOfCities,
			long timeSurvived) {
		
		mainText.setText("Survival");
		subtext1content.setText(String.valueOf(numberOfCities));
		// The second label is looked up at call time and replaced; nothing here changes it back,
		// so a later classic setDialog on the same dialog keeps the best-time label.
		TextView subtext2 = (TextView) findViewById(R.id.subtext2Dialog);
		subtext2.setText(gameActivity.getResources().getString(R.string.bestTimeSurvived));
		// timeSurvived is in nanoseconds, e.g. 12340000000 is shown as "12.34 sec.".
		subtext2content.setText(String.format("%.2f sec.", timeSurvived/1E9));
	}

	@Override
	public void onBackPressed() {
		
		// Back goes to the activity instead of closing the dialog, and outside touches are ignored
		// too, so the button is the usual way out.
		gameActivity.onBackPressed();
	}

}
