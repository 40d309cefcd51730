package com.veldatec.flagthemap.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;

/**
 * Base dialog with no title. A touch outside does not close it, and back also closes the owning
 * activity.
 */
public abstract class AbstractDialog extends Dialog {
	private Activity gameActivity;
	
	public AbstractDialog(Activity activity) {
		super(activity);
		gameActivity = activity;
		setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // createDialog is private, so subclasses cannot hook into it. It runs during construction.
        createDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	/**
	 * Builds the dialog; does nothing here.
	 */
	private void createDialog() {
		
	}
	
	/**
	 * This method sets text field for concrette level in which dialog
	 * will be opened. Does nothing here.
	 * 
	 * @param reached_level		level number in which dialog will open
	 * @param number_of_cities	number of cities which player will have to go trough
	 * @param points_to_score	number of points for completing content dialog
	 */
	public void setDialog(int reached_level, int number_of_cities, int points_to_score) {

	}
	
	/**
	 * Method that finishes game, when pressing back.
	 */
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        // Back dismisses the dialog and then ends the activity that opened it.
        gameActivity.finish();
    }
}
