/*
 * Receives install referrer broadcasts and forwards the intent's referrer extra to the analytics
 * logger, logging any exception instead of letting the receiver fail.
 */
package com.camera.zoomcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cs.analytics.AnalyticsLogger;

public class InstallReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		   try {
		  String referrerString = intent.getStringExtra("referrer");
		   
		  AnalyticsLogger.logEvent(context, "Referrer: ", referrerString);
		   } catch (Exception e) {
			   AnalyticsLogger.logException(context, e, true);
		}
	}
}
