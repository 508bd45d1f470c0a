/*
 * Static logger: each event or exception is written to logcat under one tag, then packed as a map
 * of hit fields and handed to the Tracker stored by setTracker. While that field is null, the map
 * is built and then dropped.
 */
package com.cs.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs events and exceptions to logcat and sends them to the tracker set by setTracker; until one
 * is set, they only reach logcat.
 */
public class AnalyticsLogger
{
	private static final String TAG = "AnalyticsLogger";
	private static Tracker tracker = null;

	public static void setTracker(Tracker tracker)
	{
		AnalyticsLogger.tracker = tracker;
	}

	public static void logEvent(Context context, String category, String action)
	{
		logLabeledEvent(context, category, action, null);
	}

	public static void logLabeledEvent(Context context, String category, String action, String label)
	{
		// E.g. category "Menu", action "share" and no label log "Menu: share"; a label adds "
		// (label)".
		Log.i(TAG, category + ": " + action + (label != null ? " (" + label + ")" : ""));
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "event");
		hit.put("&ec", category);
		hit.put("&ea", action);
		// A null label is still put, as a null value, which HashMap accepts.
		hit.put("&el", label);
		send(hit);
	}

	public static void logException(Context context, Exception exception, boolean fatal)
	{
		Log.e(TAG, fatal ? "fatal" : "recovered", exception);
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("&t", "exception");
		hit.put("&exd", String.valueOf(exception));
		hit.put("&exf", fatal ? "1" : "0");
		send(hit);
	}

	private static void send(Map<String, String> hit)
	{
		if (tracker != null)
		{
			tracker.send(hit);
		}
	}
}
