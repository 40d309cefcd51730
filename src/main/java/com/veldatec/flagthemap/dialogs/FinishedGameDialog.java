package com.veldatec.flagthemap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.veldatec.flagthemap.R;

/**
 * Class for finishing the game dialog.
 * Gives access back to menu and shows how many
 * points and levels user has reached.
 */
public class FinishedGameDialog extends Dialog {
	
    private TextView subtext1content, subtext2content;
    private Activity gameActivity;
    private Button button;
    
    public FinishedGameDialog(Activity activity) {
		super(activity);
		gameActivity = activity;
		setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        createDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Inflates layout for dialog.
	 * Sets buttons for dialog
	 */
	private void createDialog() {
        setContentView(R.layout.dialog_finished);

        subtext1content = (TextView) findViewById(R.id.reachedLevel);
        subtext2content = (TextView) findViewById(R.id.totalScore);
        
        button = (Button)findViewById(R.id.finshGameButton);
        button.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View view) {				
				// Closes the owning activity as well as the dialog.
				gameActivity.finish();
				dismiss();
			}
		});
	}
	
	/**
	 * This method sets text field for concrette level in which dialog
	 * will be opened.
	 *
	 * @param reached_level		level number in which dialog will open
	 * @param totalpoints		points player scored
	 */
	public void setDialog(int reached_level, int totalpoints) {
		// Classic use: reached level and points go straight into the two fields.
		subtext1content.setText(String.valueOf(reached_level));
		subtext2content.setText(String.valueOf(totalpoints));
	}
	
	/**
	 * Changes dialog, to work with survival game.
	 * 
	 * @param cities_played		number of cities played
	 * @param time_survived		time survived, in nanoseconds
	 */
	public void setDialog(int cities_played, long time_survived) {
		((TextView) findViewById(R.id.reachedLevelLabel)).setText(gameActivity.getResources().getString(R.string.citiesSurvived));
		((TextView) findViewById(R.id.totalScoreLabel)).setText(gameActivity.getResources().getString(R.string.youSurvived));
		
		// The survival overload also swaps both labels, so the same fields show cities and time.
		subtext1content.setText(String.valueOf(cities_played));
		// Nanoseconds to seconds with two decimals, e.g. 12500000000 gives "12.50 sec." The
		// decimal separator follows the default locale.
		subtext2content.setText(String.format("%.2f sec.", ((double)time_survived) / ((double)1000000000)));
	}

	/**
	 * Ignores back presses.
	 */
	@Override
	public void onBackPressed() {
        
    }
}
