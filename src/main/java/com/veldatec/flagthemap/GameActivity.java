/*
 * Game-screen contract: start a round, evaluate score, resume play, show interstitial ads.
 */
package com.veldatec.flagthemap;

public interface GameActivity {
	void newRound();
	void evaluateScore();
	void onReturnToGame();
	void showInterstitialAd();
}
