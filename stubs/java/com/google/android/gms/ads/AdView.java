// Stand-in for the Google Mobile Ads SDK (not served here): a plain view of the banner's size
// that reports loaded on the main looper, once laid out, for every request, with no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";
	private AdSize adSize = null;
	private AdListener listener = null;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdUnitId(String adUnitId) {
		setContentDescription(adUnitId);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		Log.i(TAG, "destroyed");
	}

	public void resume() {
		Log.i(TAG, "resumed");
	}

	public void pause() {
		Log.i(TAG, "paused");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (adSize == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(adSize.getWidthInPixels(getContext()), adSize.getHeightInPixels(getContext()));
		}
	}
}
