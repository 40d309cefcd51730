package com.veldatec.flagthemap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldatec.flagthemap.GameActivity;
import com.veldatec.flagthemap.R;
import com.veldatec.flagthemap.SingleplayerClassicActivity;

/**
 * Class for finishing the classic game dialog.
 * Gives access back to menu and shows how many
 * points user scored.
 */
public class FinishedGameClassicDialog extends Dialog {

    private Activity gameActivity;
    private int totalPoints;
    private Button menuButton, repeatButton, nextButton;
    private TextView scoredPoints;
    private ImageView starIV;
    private Animation starAnim;
    private int starsAchieved;
    
    public FinishedGameClassicDialog(Activity activity) {
		super(activity);
		gameActivity = activity;
		setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
        // Views are bound in the constructor, so setDialog and show can use them right away.
        createDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Inflates layout for dialog and sets button listeners for dialog
	 */
	private void createDialog() {
        setContentView(R.layout.dialog_classic_finished);

        scoredPoints = (TextView) findViewById(R.id.totalScore);
        
        menuButton = (Button) findViewById(R.id.menuGameButton);
        menuButton.setOnClickListener(menuListener);
        repeatButton = (Button) findViewById(R.id.repeatGameButton);
        repeatButton.setOnClickListener(repeatListener);
        nextButton = (Button) findViewById(R.id.nextGameButton);
        nextButton.setOnClickListener(nextListener);
        
        starIV = (ImageView) findViewById(R.id.finish_star_1);
        starAnim = AnimationUtils.loadAnimation(gameActivity, R.anim.push_down_in);
        // Keeps each star at its final animated position instead of jumping back.
        starAnim.setFillAfter(true);
	}
	
	/**
	 * Stores the stars and points shown when the dialog opens.
	 * 
	 * @param stars				number of stars earned this level
	 * @param points_to_score	number of scoredpoints
	 */
	public void setDialog(int stars, int points_to_score) {
		// Must be called before show, which reads both values.
		totalPoints = points_to_score;
		starsAchieved = stars;
	}
	
	/**
	 * Method that shows windows and plays "animation" for counting points
	 * user scored.
	 */
	@Override
	public void show() {
		super.show();
				
		// Counts for 2000 ms with a tick every 10 ms, about 200 ticks.
		PointsCounter pc = new PointsCounter(2000, 10);
		pc.start();
		
		// 3 stars lights three, 2 lights two, and any other value, including 0, lights one.
		if(starsAchieved == 3)
		{
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
			starIV = (ImageView) findViewById(R.id.finish_star_2);
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
			starIV = (ImageView) findViewById(R.id.finish_star_3);
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
		}
		else if (starsAchieved == 2)
		{
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
			starIV = (ImageView) findViewById(R.id.finish_star_2);
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
		}
		else
		{			
			starIV.setImageResource(R.drawable.star_1_tablet);
			starIV.startAnimation(starAnim);
		}
	}

	/**
	 * A interface from OnClick listener for this class.
	 * Returns user back to menu.
	 */
	View.OnClickListener menuListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The activity must be a GameActivity, because the ad is requested through that cast
			// after finishing.
			gameActivity.finish();
			dismiss();
			
			((GameActivity)gameActivity).showInterstitialAd();
		}
	};
	
	/**
	 * Ignores back presses.
	 */
	@Override
	public void onBackPressed() {
        
    }
	
	/**
	 * Listener for pressing the repeat button. Returns to current round.
	 */
	View.OnClickListener repeatListener = new View.OnClickListener() {

		// Only works when the owning activity is a SingleplayerClassicActivity; otherwise the cast
		// fails.
		public void onClick(View v) {
			((SingleplayerClassicActivity)gameActivity).repeatRound();
			dismiss();
		}
	};
	
	/**
	 * Listener for pressing the next button. Starts next round.
	 */
	View.OnClickListener nextListener = new View.OnClickListener() {

		public void onClick(View v) {
			((SingleplayerClassicActivity)gameActivity).nextRound();
			dismiss();
		}
	};
	
	/**
	 * Class implements scoring points animation, which counts up to the score
	 */
	private class PointsCounter extends CountDownTimer {
		private int pointsInterval;
		private int currentPoints;
		
		public PointsCounter(long secondsTotal, long secondsInterval) {
			super(secondsTotal, secondsInterval);
			// Step per tick = totalPoints * interval / total, in integer math. For example, 500 *
			// 10 / 2000 = 2. Totals below 200 give 0, so the counter stays at 0 until onFinish.
			pointsInterval = (int)(totalPoints * secondsInterval / secondsTotal);
			currentPoints = 0;
		}

		@Override
		public void onFinish() {
			// Writes the exact total, covering any shortfall from rounding the step down.
			scoredPoints.setText(String.valueOf(totalPoints));
		}

		@Override
		public void onTick(long secondsUntilFinished) {
			// The value is shown before it is increased, so the first tick displays 0.
			scoredPoints.setText(String.valueOf(currentPoints));
			currentPoints += pointsInterval;
		}
		
    }
}
