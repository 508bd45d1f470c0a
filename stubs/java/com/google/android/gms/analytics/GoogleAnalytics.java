// Stand-in for Google Analytics (not served here): hands out trackers that record hits to logcat.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance = null;
	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public static class Logger {
		private int logLevel = 0;

		public void setLogLevel(int logLevel) {
			this.logLevel = logLevel;
		}
	}
}
