/*
 * Versus-mode screen opened from the main menu; it only inflates its layout.
 */
package com.veldatec.flagthemap;

import android.app.Activity;
import android.os.Bundle;

public class MultiplayerVersusActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multiplayer_versus);
	}
}
