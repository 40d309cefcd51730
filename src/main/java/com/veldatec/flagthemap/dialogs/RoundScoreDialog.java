/*
 * Shows the result of one guess in classic mode: the city name, how far the guess missed, the
 * points and the time bonus. The constructor inflates the layout right away, so setDialog can fill
 * the four texts before the dialog is shown. The button then asks the owning activity, which must
 * be a SingleplayerClassicActivity, for a new round and closes the dialog.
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

import com.veldatec.flagthemap.R;
import com.veldatec.flagthemap.SingleplayerClassicActivity;

/** 
 * Dialog, that is used when a city is guessed
 */
public class RoundScoreDialog extends Dialog {
	
	private Activity gameActivity;
	private Button button;
	private TextView mainTextContent, 
		subtext1content, subtext2content, subtext3content;
	

	public RoundScoreDialog(Activity activity, int pointsForCity) {
		super(activity);
		gameActivity = activity;
		
		setCanceledOnTouchOutside(false);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		createDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	private void createDialog() {
		setContentView(R.layout.dialog_scorebox);
		mainTextContent = (TextView) findViewById(R.id.cityName);
		subtext1content = (TextView) findViewById(R.id.missedBy);
		subtext2content = (TextView) findViewById(R.id.currentScore);
		subtext3content = (TextView) findViewById(R.id.timeBonus);
	    button = (Button) findViewById(R.id.mainButton);
	    button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((SingleplayerClassicActivity)gameActivity).newRound();
				dismiss();
				
			}
		});
		
	}

	public void setDialog(String cityName, double missedBy, int currentPoints, int totalPoints, int timeBonus) {
		
		// Without a comma the whole name is kept; "Paris, France" becomes "Paris".
		int cityEndIndex = cityName.length();
		
		// Only the part before the first comma is shown as the city name
		if(cityName.indexOf(',') != -1)	{
			cityEndIndex = cityName.indexOf(',');
		}
		
		mainTextContent.setText(cityName.substring(0, cityEndIndex));
		
		// missedBy is read as kilometres: 12.6 shows as "13 km", while 0.35 and exactly 1.0 fall
		// through to metres as "350 m" and "1000 m".
		if(missedBy > 1.0) {
			
			subtext1content.setText(String.format("%.0f km", missedBy));
		}
		else {
			
			subtext1content.setText(String.format("%.0f m", missedBy*1000));
		}
		subtext2content.setText(String.format("%d", currentPoints));
		subtext3content.setText(String.format("%d", timeBonus));
	}

	@Override
	public void onBackPressed() {
		
		// Back goes to the activity, and the dialog stays open until its button is used.
		gameActivity.onBackPressed();
	}
}
