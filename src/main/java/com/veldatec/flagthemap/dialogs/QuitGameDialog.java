/*
 * Asks whether to leave the current game. Yes finishes the owning activity, and no closes the
 * dialog and resumes play through onReturnToGame on the GameActivity. Outside touches and the back
 * key are ignored, so only the two buttons end it.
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

import com.veldatec.flagthemap.GameActivity;
import com.veldatec.flagthemap.R;

/** 
 * Dialog, that is used when player wants to finish the game
 */
public class QuitGameDialog extends Dialog {
	private Activity gameActivity;
	private Button yesButton, noButton;

	
	public QuitGameDialog(Activity activity) {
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
		setContentView(R.layout.dialog_quit_confirm);
		yesButton = (Button) findViewById(R.id.yesQuitButton);
		noButton = (Button) findViewById(R.id.noQuitButton);

		yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Only the activity is finished here; the dialog itself is not dismissed first.
				gameActivity.finish();
				
			}
		});
		
		noButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The dialog is closed before play resumes, so it is gone when onReturnToGame
				// runs.
				dismiss();
				((GameActivity)gameActivity).onReturnToGame();
				
			}
		});
		
	}
	

	/**
	 * Left empty so the back key neither closes the dialog nor reaches the activity.
	 */
	@Override
	public void onBackPressed() {
		

		
	}

}
