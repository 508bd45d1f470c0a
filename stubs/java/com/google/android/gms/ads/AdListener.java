// Stand-in for the Google Mobile Ads SDK (not served here): ad events, each a no-op until
// overridden: a() closed, b() left the app, c() opened, d() loaded.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
