package com.cs.ads;

import android.app.Activity;
import android.view.View;

import com.cs.cycle.CycleListener;
import com.cs.cycle.CyclicItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * A CyclicItem backed by one Facebook AdView, which getView returns. A loaded ad finishes the
 * linked listener. The Facebook banner has no pause and resume of its own.
 */
public class FacebookBannerItem implements CyclicItem, com.facebook.ads.AdListener {
	protected AdView adView=null;
	private CycleListener parent=null;

	public FacebookBannerItem(Activity activity,String placementId,AdSize size){
		adView=new AdView(activity,placementId,size);
		adView.setAdListener(this);
	}

	@Override
	public void start(){
		adView.loadAd();
	}

	@Override
	public void link(CycleListener parent){
		this.parent=parent;
	}

	@Override
	public void resume(){
	}

	@Override
	public void pause(){
	}

	@Override
	public void stop(){
		adView.destroy();
	}

	@Override
	public View getView(){
		return adView;
	}

	@Override
	public void onAdLoaded(Ad ad){
		if(parent!=null)
			parent.onFinish();
	}
}
