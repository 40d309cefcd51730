/*
 * Shows a pause dialog over a GameActivity; its only button resumes play through onReturnToGame
 * and then closes the dialog. Outside touches are ignored.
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
 * Dialog, that is used when game is being paused
 */
public class PauseDialog extends Dialog {
	
	private Activity gameActivity;
	private Button button;

	
	public PauseDialog(Activity activity) {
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
		setContentView(R.layout.dialog_pause);
		button = (Button) findViewById(R.id.unpauseButton);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				((GameActivity)gameActivity).onReturnToGame();
				dismiss();
			}
		});
		
	}
	

	@Override
	public void onBackPressed() {
		
		// Back only closes the dialog and does not call onReturnToGame, unlike the button.
		dismiss();
		
	}

}
