/*
 * Called when an interstitial ad is closed or the user leaves the app from it.
 */
package com.cs.cycle;

public interface AdDismissListener {
	void onDismissed();
}
