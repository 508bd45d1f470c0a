/*
 * Loads one AdMob interstitial and shows it the moment it finishes loading. load posts the request
 * to the main thread and is guarded by the loading flag and the public shown flag, so once an ad
 * has been shown, later load calls do nothing. The listener clears loading when the ad opens,
 * closes, fails or sends the user out of the app. Closing and leaving also notify the
 * AdDismissListener. Failures are logged with the locale's country.
 */
package com.cs.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.cs.cycle.AdDismissListener;
import com.cs.cycle.Loadable;
import com.cs.analytics.AnalyticsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdManager implements Loadable{
	
	/**
	 * Set when the ad is shown; this class never resets it, and while it is true load returns at
	 * once.
	 */
	public boolean shown=false;
	private boolean loading=false;
	private Loadable loader=null;
	
	private Activity activity=null;
	private AdDismissListener closeListener=null;
	protected final InterstitialAd interstitial;
	private Integer timeout=10000;
	
	public InterstitialAdManager(Activity activity,Integer timeout,AdDismissListener listener){	
		this.timeout=timeout;
		this.activity=activity;
		this.closeListener=listener;		
		interstitial=new InterstitialAd(activity);	
		if(loader==null)
			loader=this;
		//Create Interstitial ad listener
		interstitial.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {

						loading=false;
						if(closeListener!=null)
							closeListener.onDismissed();						

			}

			@Override
			public void onAdLeftApplication() {
				loading=false;
				if(closeListener!=null)
					closeListener.onDismissed();								
			}		
			

			@Override
			public void onAdFailedToLoad(int error) {
				try{		
					loading=false;
					String country=activity.getResources().getConfiguration().locale.getCountry();
					if(country!=null){
						AnalyticsLogger.logEvent(activity,"AdmobInter country","onAdFailedToLoad: "+country+". Error: "+error);
					}
				}catch(Exception ex){
				}
			}
	
			
			@Override
			public void onAdOpened() {
				loading=false;
			}			

			@Override
			public void onAdLoaded() {
				// The ad is shown as soon as loading ends, so calling load also shows the ad with
				// no separate show step.
				if(interstitial.isLoaded()){
					interstitial.show();	
					shown=true;
				}
			}			
		});		
	}		
	public void setAdUnitId(String adUnit){
		interstitial.setAdUnitId(adUnit);			
	}	
	public void load(){		
		if(!shown && !loading){
		
			// Set before posting, so repeated calls made before the post runs do not queue more
			// requests.
			loading=true;
	
			// The request is always made on the main thread, so load can be called from any
			// thread.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable() {			
				@Override
				public void run() {
					// Create a new ad request.
					AdRequest adRequest = new AdRequest.Builder().build();
					
					// Begin loading your interstitial.
					interstitial.loadAd(adRequest);
				}			
			});
		}
	}
	public void setLoader(Loadable loader) {
		this.loader=loader;
		
	}	
}
