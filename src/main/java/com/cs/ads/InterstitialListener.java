package com.cs.ads;

/**
 * Told when a shown interstitial is closed.
 */
public interface InterstitialListener {
	void onAdClosed();
}
