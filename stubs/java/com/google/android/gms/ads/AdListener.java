// Stand-in for the Google Mobile Ads SDK (not served here): ad events, each a no-op until
// overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
