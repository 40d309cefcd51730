package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;

/**
 * Stand-in for the games service's base activity: there is no account service here. A sign-in
 * that the user asks for succeeds at once, signOut() ends it, and the state lasts for the
 * process. Each screen hears onSignInSucceeded() or onSignInFailed() at its start, as the state is.
 */
public abstract class BaseGameActivity extends Activity {

	private static boolean signedIn;
	private static final GamesClient gamesClient = new GamesClient();

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();

	@Override
	protected void onStart() {
		super.onStart();
		if (signedIn)
			onSignInSucceeded();
		else
			onSignInFailed();
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void beginUserInitiatedSignIn() {
		signedIn = true;
		onSignInSucceeded();
	}

	public void signOut() {
		signedIn = false;
	}

	public GamesClient getGamesClient() {
		return gamesClient;
	}
}
