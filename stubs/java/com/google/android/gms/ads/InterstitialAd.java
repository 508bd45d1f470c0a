// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that reports loaded
// (d) on the main looper for every request; a() tells whether it is loaded, b() shows it, which
// reports opened (c) then closed (a).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.d();
			}
		});
	}

	public boolean a() {
		return loaded;
	}

	public void b() {
		loaded = false;
		listener.c();
		listener.a();
	}
}
