package com.cs.ads;

/**
 * Told when the banner has loaded and when it has turned to another ad, which must then be
 * attached again.
 */
public interface AdListener {
	void onAdLoaded();
	void onAdReload();
	void setListener(AdListener listener);
}
