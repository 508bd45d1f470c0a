/*
 * Holds one analytics tracker per TrackerId for the whole process. Each tracker is created on
 * first request and then served from the map. The activity fetches the app tracker at startup and
 * hands it to AnalyticsLogger.
 */
package com.camera.zoomcamera;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsApplication extends Application {
    HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        E_COMMERCE_TRACKER,
    }

    /**
     * Synchronized so that two callers asking for a missing id cannot each build a tracker.
     * containsKey caches the first call's result, null included, and every later call returns that
     * cached value.
     */
    synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics =  GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);
            Tracker t = null;
            // only the app tracker is created, other ids map to null
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics
                        .newTracker(getString(R.string.ga_trackingId));
                t.enableExceptionReporting(true);
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }
}
