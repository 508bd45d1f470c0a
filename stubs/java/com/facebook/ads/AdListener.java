// Stand-in for the Facebook Audience Network SDK (not served here): told when an ad has loaded.
package com.facebook.ads;

public interface AdListener {
	void onAdLoaded(Ad ad);
}
