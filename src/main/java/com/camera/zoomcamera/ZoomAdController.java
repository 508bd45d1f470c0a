/*
 * Extends the shared camera presenter with this screen's behaviour. Before a shot it hides the
 * zoom and exposure sliders, the banner and the preview's link, and after the photo is saved it
 * shows them again on the UI thread. Letting go of a slider at a nonzero value asks the ad manager
 * for an interstitial, with the activity as the listener. The activity calls
 * reapplyExposureAndZoom after opening the camera, so the stored slider progress reaches the
 * camera again.
 */
package com.camera.zoomcamera;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import com.cs.ads.InterstitialListener;
import com.cs.analytics.AnalyticsLogger;
import com.cs.camera.callback.CameraView;
import com.cs.camera.view.CameraPresenter;
import com.cs.sensor.SensorHelper;
import com.cs.mediation.AdManager;
import com.cs.ui.Message;

import java.io.File;

public class ZoomAdController extends CameraPresenter {					
	
	/**
	 * Static, so each new controller overwrites it. It is built as separator + DCIM + separator +
	 * app name, giving a relative path such as "/DCIM/<app name>" with no storage root in front.
	 */
	public static String mediaFolder;
	
	public ZoomAdController(Activity activity,
			CameraView view, Message message, SensorHelper sensorHelper) {
		super(activity, view, message, sensorHelper);
		
		mediaFolder = File.separator
				+ Environment.DIRECTORY_DCIM + File.separator
				+ activity.getString(R.string.app_name);
	}

	@Override
	public void  onPhotoSaved(File file) 
	{
		// Camera work runs on the caller's thread; showing the sliders, banner and link
		// again must go to the UI thread.
		super.onPhotoSaved(file);
		try {
			final Activity activity = this.activity;

			this.activity
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if (getCameraView()
										.getZoomSlider() != null) {
									
									getCameraView()
									.getZoomSlider().setVisibility(
											View.VISIBLE);
								}
								
								
								if(getCameraView()
										.getExposureSlider() != null) {
									getCameraView()
									.getExposureSlider().setVisibility(
											View.VISIBLE);
								}
								if(getCameraView().getBanner() != null 
										&& getCameraView().getBanner().getView() != null) {
									getCameraView()
									.getBanner().getView().setVisibility(
											View.VISIBLE);
								}
								if (preview != null) {
									preview.setLinkEnabled(true);
									preview.setDrawEnabled(true);
								}
								
							} catch (Exception e) {
								AnalyticsLogger.logException(
										activity, e, true);
							}
						}
					});
		} catch (Exception e) {
			AnalyticsLogger.logException(this.activity, e, true);
		}
	}
	
	@Override
	public void onSeekBarStopped(SeekBar seekBar,
			int progress) {
		try {
			super.onSeekBarStopped(seekBar,
					progress);
			// A zero progress, such as a pinch ending fully zoomed out, shows no ad. The activity
			// is cast to InterstitialListener, so the hosting activity must implement it;
			// otherwise the cast throws and the exception is only logged.
			if (progress != 0) {
				AdManager.getInstance()
						.showInterstitial(activity,
								activity.getString(R.string.inter_face),
								(InterstitialListener) activity);
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(activity, e, true);
		}
	}
	
	/**
	 * Pushes the presenter's stored progress back into the camera. Exposure is applied only when
	 * an exposure slider exists. Zoom is then converted to Double and passed along with the
	 * preview width and height.
	 */
	public void reapplyExposureAndZoom() {
		try {
        	
        	if(getCameraView() != null && getCameraView().getExposureSlider() != null) {
        		updateExposure(getExposureProgress(), true);
        	}
   
			this.camera.setZoom(Double.valueOf(getZoomProgress()),
					width, height);

		} catch (Exception e) {
			AnalyticsLogger.logException(activity, e, false);
		}
	}
	
	/**
	 * Hides sliders, banner and link so they are off screen for the shot, then
	 * takes the picture even if hiding failed.
	 */
	@Override
	public void takePicture() {
		
		try {
			if (getCameraView().getZoomSlider() != null) {
				getCameraView()
						.getZoomSlider().setVisibility(
								View.INVISIBLE);
			}
			
			
			if(getCameraView()
					.getExposureSlider() != null) {
				getCameraView()
				.getExposureSlider().setVisibility(
						View.INVISIBLE);
			}
			if(getCameraView().getBanner() != null 
					&& getCameraView().getBanner().getView() != null) {
				getCameraView()
				.getBanner().getView().setVisibility(
						View.INVISIBLE);
			}
			if (preview != null) {
				preview.setLinkEnabled(false);
				preview.postInvalidate();
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(activity, e, false);
		}
		
		
	    super.takePicture();
	}
}
