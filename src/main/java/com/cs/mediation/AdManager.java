package com.cs.mediation;

import android.app.Activity;

import com.cs.ads.AdListener;
import com.cs.ads.AdmobBannerItem;
import com.cs.ads.BannerAdListener;
import com.cs.ads.FacebookBannerItem;
import com.cs.ads.InterstitialAdManager;
import com.cs.ads.InterstitialListener;
import com.cs.cycle.AdDismissListener;
import com.cs.cycle.CycleContainer;
import com.cs.cycle.CycleListener;
import com.google.android.gms.ads.AdSize;

/**
 * The app's one source of ads: the banner, which turns from AdMob to Facebook and back, and one
 * interstitial, shown at most once. The banner's load and rotation reach the listener set by
 * setAdListener.
 */
public class AdManager implements CycleListener
{
	private static AdManager instance = null;
	private AdListener adListener = null;
	private InterstitialAdManager interstitial = null;
	private InterstitialListener interstitialListener = null;

	public static synchronized AdManager getInstance()
	{
		if (instance == null)
		{
			instance = new AdManager();
		}
		return instance;
	}

	public CycleContainer createBanner(Activity activity, String admobUnit, String faceUnit,
			AdSize admobSize, com.facebook.ads.AdSize faceSize)
	{
		CycleContainer banner = new CycleContainer(activity, this);
		AdmobBannerItem admob = new AdmobBannerItem(activity);
		admob.configure(admobUnit, admobSize);
		banner.addItem(admob, new BannerAdListener(activity));
		banner.addItem(new FacebookBannerItem(activity, faceUnit, faceSize), new BannerAdListener(activity));
		return banner;
	}

	public void setAdListener(AdListener listener)
	{
		adListener = listener;
	}

	/**
	 * Loads the interstitial, which shows itself once loaded; after it has been shown once, later
	 * calls show nothing. Its closing reaches the listener of the latest call.
	 */
	public void showInterstitial(Activity activity, String adUnit, InterstitialListener listener)
	{
		interstitialListener = listener;
		if (interstitial == null)
		{
			interstitial = new InterstitialAdManager(activity, 10000, new AdDismissListener()
			{
				@Override
				public void onDismissed()
				{
					interstitialListener.onAdClosed();
				}
			});
			interstitial.setAdUnitId(adUnit);
		}
		interstitial.load();
	}

	@Override
	public void onFinish()
	{
		if (adListener != null)
		{
			adListener.onAdLoaded();
		}
	}

	@Override
	public void onRotate()
	{
		if (adListener != null)
		{
			adListener.onAdReload();
		}
	}

	@Override
	public void attachTo(CycleListener parent)
	{
	}
}
