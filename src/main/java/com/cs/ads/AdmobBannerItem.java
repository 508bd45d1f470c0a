/*
 * Wraps an AdMob banner view as a CyclicItem so a rotation container can start, resume, pause and
 * destroy it and show its view. configure must run before start, because start loads the ad with
 * the unit and size set there. The AdRequest is built on the first start and then shared by every
 * instance through a static field.
 */
package com.cs.ads;

import android.app.Activity;
import android.view.View;

import com.cs.cycle.CycleListener;
import com.cs.cycle.CyclicItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdmobBannerItem implements CyclicItem {
	protected AdView adView=null;
	/**
	 * Static, so one request built by the first start is reused by every banner instance.
	 */
	protected static AdRequest request=null;	
	public AdmobBannerItem(Activity activity){	
		adView= new AdView(activity);
	}
	
	public void configure(String adUnit,Object size){
		adView.setAdUnitId(adUnit);
		// size must be an AdSize; any other object makes this cast throw.
		adView.setAdSize((AdSize)size);		
	}
	
	@Override
	public void start(){		
		if(request==null)
			request = new AdRequest.Builder().build();		
		
		adView.loadAd(request);		
	}
	
	@Override
	public void resume(){
		
		adView.resume();		
	}
	
	@Override
	public void pause(){
	
		adView.pause();		
	}
	
	@Override
	public void stop(){	
		adView.destroy();		
	}
	
	@Override
	public void link(CycleListener parent){			
		// parent must be an AdListener subclass such as BannerAdListener, or the cast throws; load
		// results then arrive at that listener.
		adView.setAdListener((AdListener)parent);
	}
	
	@Override
	public View getView(){
		return adView;
	}
}
