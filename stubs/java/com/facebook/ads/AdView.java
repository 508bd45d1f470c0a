// Stand-in for the Facebook Audience Network SDK (not served here): a plain view as wide as its
// parent and of the banner's height that reports loaded on the main looper, once laid out,
// with no network.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View implements Ad {
	private final AdSize adSize;
	private AdListener listener = null;

	public AdView(Context context, String placementId, AdSize adSize) {
		super(context);
		this.adSize = adSize;
		setContentDescription(placementId);
		setBackgroundColor(Color.BLUE);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded(AdView.this);
				}
			}
		});
	}

	public void destroy() {
		Log.i("FacebookAdView", "destroyed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = Math.round(adSize.height * getResources().getDisplayMetrics().density);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}
}
