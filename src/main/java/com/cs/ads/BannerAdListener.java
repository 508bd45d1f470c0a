/*
 * Turns AdMob banner events into cycle events for the next listener set by attachTo. A successful
 * load is passed on as onFinish. A failed load is logged with the locale's country and passed on
 * as onRotate. Other ad events only reach the base AdListener.
 */
package com.cs.ads;

import android.app.Activity;

import com.cs.cycle.CycleListener;
import com.cs.analytics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener implements CycleListener {
	
	private CycleListener nextListener=null;
	private Activity activity=null;	
	
	public BannerAdListener(Activity activity){
		this.activity=activity;
	}
	
	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();	
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		try{		
			// The country comes from the resource configuration's locale; any failure here is only
			// logged, so the rotation below still happens.
			String country=activity.getResources().getConfiguration().locale.getCountry();
			if(country!=null){
				AnalyticsLogger.logEvent(activity,"AdMob country","onBanerFailedAds: "+country+". Error: "+errorCode);
			}
		}catch(Exception ex){

			AnalyticsLogger.logException(activity,ex,false);
		}		
		// Runs whether or not logging worked, so a failed banner always asks the chain to move to
		// the next item.
		onRotate();
	}
	
	@Override
	public void onAdClosed() {
		super.onAdClosed();
	}
	
	@Override
	public void onAdOpened() {
		super.onAdOpened();		
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();	
		try{
			// Exceptions from the chain are logged rather than thrown back into the ad SDK
			// callback.
			if(nextListener!=null)	
				nextListener.onFinish();
				
		}catch(Exception e){
			AnalyticsLogger.logException(activity,e,false);
		}		
		
	}

	@Override
	public void onFinish() {
		// Calls the base AdListener method, not this class's onAdLoaded, so the event is forwarded
		// once, by the line below.
		super.onAdLoaded();			
		if(nextListener!=null)	
			nextListener.onFinish();		
	}
	
	@Override
	public void onRotate() {
		
		if(nextListener!=null)	
			nextListener.onRotate();	
		
	}

	@Override
	public void attachTo(CycleListener parent) {
		nextListener=parent;
		
	}

	
}
