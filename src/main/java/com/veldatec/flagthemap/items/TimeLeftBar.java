/*
 * Counts down a round, showing the remaining seconds and a percentage bar, and turns the text red
 * when under 40 percent is left. At the end it shows the survival game-over dialog; for any other
 * activity it casts to SingleplayerClassicActivity and shows the score dialog with an infinite
 * miss. The views are looked up in the given activity when the timer is built. Start and cancel
 * come from CountDownTimer.
 */
package com.veldatec.flagthemap.items;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldatec.flagthemap.R;
import com.veldatec.flagthemap.SingleplayerClassicActivity;
import com.veldatec.flagthemap.SingleplayerSurvivalActivity;

/** 
 * TimeLeftBar as custom object, extending CountDownTimer
 */
public class TimeLeftBar extends CountDownTimer {
	
	private ProgressBar timerBar;
	private TextView timerText;
	private long timeToEnd, timeToMeasure;
	private Activity game;

	public TimeLeftBar(long millisInFuture, long countDownInterval, Activity game) {
		super(millisInFuture, countDownInterval);
		
		timerBar = (ProgressBar) game.findViewById(R.id.timeLeftBar);
		timerText = (TextView) game.findViewById(R.id.timeLeft);
		
		this.game = game;

		this.timeToMeasure = millisInFuture;
	}
	
	/**
	 * Starts minusForStart milliseconds short while the bar still measures against the full time;
	 * 10000 with 4000 subtracted first shows about 60 percent.
	 */
	public TimeLeftBar(long millisInFuture, long countDownInterval, Activity game, long minusForStart) {
		super(millisInFuture - minusForStart, countDownInterval);
		
		timerBar = (ProgressBar) game.findViewById(R.id.timeLeftBar);
		timerText = (TextView) game.findViewById(R.id.timeLeft);
		
		this.game = game;

		this.timeToMeasure = millisInFuture;
	}

	@Override
	public void onFinish() {

		timerText.setText("0.00");
		
		if(game.getClass().getName().compareTo("com.veldatec.flagthemap.SingleplayerSurvivalActivity")==0) {
			
			// The check stops a dialog from being shown over an activity that is already closing.
			if(!game.isFinishing()) {
				
				((SingleplayerSurvivalActivity)game).showGameOverDialog();
			}
		}
		else {
			
			if(!game.isFinishing()) {
				
				((SingleplayerClassicActivity)game).showScoreDialog(Double.POSITIVE_INFINITY);
			}
		}
		timerText.setTextColor(Color.parseColor("#000000"));
	}

	@Override
	public void onTick(long millisUntilFinished) {

		timerText.setText(String.format("%.2f", ((double)(millisUntilFinished))/1000));
		// Example: with 10000 ms in total and 3500 left, 3500*100/10000 gives 35, which is under
		// 40, so the text turns red.
		timerBar.setProgress(Math.round(millisUntilFinished*100/timeToMeasure));
		timeToEnd = millisUntilFinished;
		
		if(timerBar.getProgress() < 40)
			timerText.setTextColor(Color.parseColor("#FF0000"));
		else
			timerText.setTextColor(Color.parseColor("#000000"));
	}
	
	/**
	 * Returns time in milliseconds to end of the countdown
	 * 
	 * @return Long
	 */
	public long getTimeToEnd() {
		
		// Holds the value from the last tick; onFinish does not reset it to zero.
		return timeToEnd;
	}
	
	public void setLayoutParams()
	{
		// The text's own LayoutParams object is halved and given to both views, so each further
		// call halves the width again.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timerText.getLayoutParams();
		layoutParams.width = layoutParams.width/2;
		timerBar.setLayoutParams(layoutParams);
		timerText.setLayoutParams(layoutParams);
	}

}
