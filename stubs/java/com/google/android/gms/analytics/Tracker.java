// Stand-in for Google Analytics (not served here): writes each hit, with the tracking id and the
// screen name set by setScreenName, to logcat under the tag "Tracker"; sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName = null;
	private boolean exceptionReporting = false;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void enableExceptionReporting(boolean exceptionReporting) {
		this.exceptionReporting = exceptionReporting;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Map<String, String> sent = new HashMap<String, String>(hit);
		sent.put("&tid", trackingId);
		if (screenName != null) {
			sent.put("&cd", screenName);
		}
		Log.i("Tracker", sent.toString());
	}
}
