/*
 * Shows the help screen; both branches of the tablet check load the same layout.
 */
package com.veldatec.flagthemap;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        									
		if(!MainMenuActivity.isTablet)
			setContentView(R.layout.activity_help);
		else
			setContentView(R.layout.activity_help);
	}
}
