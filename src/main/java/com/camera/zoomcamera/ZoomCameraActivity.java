/*
 * Hosts the camera screen. onCreate wires the tracker, slider overlay, message, sensor helper,
 * controller and preview together, opens the camera, reapplies zoom and exposure and loads the
 * banner. If any step throws, it suspends the camera and rebuilds the views through recreateViews,
 * which onRestart also uses. Lifecycle callbacks pass through to the controller, and the options
 * menu opens the store, shares the app or exits. The activity's own ad callbacks are empty; banner
 * layout is handled by the listener registered in loadBannerAd.
 */
package com.camera.zoomcamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cs.cycle.CycleContainer;
import com.cs.ads.AdListener;
import com.cs.ads.InterstitialListener;
import com.cs.analytics.AnalyticsLogger;
import com.cs.camera.callback.CameraView;
import com.cs.camera.view.CameraMessage;
import com.cs.camera.view.SliderOverlay;
import com.cs.sensor.SensorHelper;
import com.cs.mediation.AdManager;
import com.cs.ui.Message;
import com.cs.ui.ScreenSetup;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ZoomCameraActivity extends Activity
		implements
			AdListener,
			InterstitialListener {

	/**
	 * Null until onCreate builds it, and replaced on every setupViews. The lifecycle methods check
	 * for null because onCreate may fail before assigning it.
	 */
	private ZoomAdController adController = null;
	
	private String adPlacementId = "YOUR_FACEBOOK_PLACEMENT_ID";
	private CameraView cameraView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// ga: init
			Tracker mTracker = ((AnalyticsApplication) this.getApplication())
					.getTracker(AnalyticsApplication.TrackerId.APP_TRACKER);
			// The cast above needs AnalyticsApplication as the application class, otherwise it
			// throws into the catch below. One screen view named after this class is sent on each
			// onCreate, and the same tracker is then handed to AnalyticsLogger.
			mTracker.setScreenName(this.getClass().getSimpleName());
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
			AnalyticsLogger.setTracker(mTracker);
			
			cameraView = new SliderOverlay(this);
			
			final Message message = new CameraMessage(
					this);
			message.setTextResource(R.string.inter_ad);

			SensorHelper sensorHelper = new SensorHelper(
					this);
			sensorHelper.setMode(SensorManager.SENSOR_DELAY_GAME);

			adController = new ZoomAdController(this,
					cameraView, message, sensorHelper);
			
			final ZoomPreviewView preview = new ZoomPreviewView(this, adController);
			preview.setCenterImage(null);
			cameraView.setListener(adController);
			

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
			adController.initialize();
			adController.openCamera();
			adController.setPreview(preview);

			// Zoom and exposure are applied before reapplyExposureAndZoom, which reads both progress
			// values back.
			adController.applyZoom(false);
			adController.applyExposure(false);
			adController.reapplyExposureAndZoom();

			if (cameraView.getContentView() != null) {
				setContentView(cameraView.getContentView());
				// A pre-draw listener runs before every frame, so the link is placed again using
				// the slider's measured height. Read before layout, the height would still be 0.
				// Returning true lets the frame draw.
				cameraView
						.getZoomSlider()
						.getViewTreeObserver()
						.addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										preview.setLink(
												R.drawable.noads,
												cameraView.getZoomSlider()
														.getHeight(),
												getString(R.string.url_pro));
										return true;
									}
								});
			}

			
			ScreenSetup.apply(this);
			loadBannerAd(message);
			
			// Keeps the screen from turning off while this window is visible.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			// On failure, the exception is logged and also sent as an event carrying its message.
			// The controller is suspended if it was already built, and the views are rebuilt once;
			// a failure during that rebuild is only logged.
			AnalyticsLogger.logException(this, e, false);
			AnalyticsLogger.logEvent(this, "onCreate1", e != null ? e.getMessage() : "none");
			try {
				if(adController!=null) {
					adController.suspendCamera();
				}
				recreateViews();
				
			} catch (Exception e2) {
				AnalyticsLogger.logException(this, e2, true);
				AnalyticsLogger.logEvent(this, "onCreate2", e2 != null ? e2.getMessage() : "none");
			}
		}
	}

	/**
	 * Rebuilds the overlay, message, sensor helper, controller and preview in the same order as
	 * onCreate, but without the tracker, screen setup, screen-on flag or initialize call. It
	 * throws instead of catching, which leaves error handling to recreateViews.
	 */
	public void setupViews() {
		cameraView = new SliderOverlay(this);
		final CameraMessage message = new CameraMessage(
				this);
		message.setTextResource(R.string.inter_ad);
			
		SensorHelper sensorHelper = new SensorHelper(
					this);
		sensorHelper.setMode(SensorManager.SENSOR_DELAY_GAME);
			
		adController = new ZoomAdController(this,
					cameraView, message, sensorHelper);
			
		final ZoomPreviewView preview = new ZoomPreviewView(this, adController);
		preview.setCenterImage(null);
		cameraView.setListener(adController);
		adController.openCamera();
		adController.setPreview(preview);
			
		adController.applyZoom(false);
		adController.applyExposure(false);
		adController.reapplyExposureAndZoom();
		setContentView(cameraView.getContentView());
		loadBannerAd(message);

		if (cameraView.getContentView() != null) {
			setContentView(cameraView.getContentView());
			cameraView
					.getZoomSlider()
					.getViewTreeObserver()
					.addOnPreDrawListener(
							new ViewTreeObserver.OnPreDrawListener() {
								@Override
								public boolean onPreDraw() {
									preview.setLink(
											R.drawable.noads,
											cameraView.getZoomSlider()
													.getHeight(),
											getString(R.string.url_pro));
									return true;
								}
							});
			}

	}
	
	/**
	 * Locks landscape only while the views are rebuilt, then lets the orientation follow the
	 * device again, and clears the new controller's image. Both onCreate's recovery path and
	 * onRestart call it.
	 */
	public void recreateViews() {
		try {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			
			setupViews();
			
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

			
			if(adController!=null) {
				adController.clearImage();
			}
			
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}
	}

	/**
	 * Returns true even when inflation throws, so the menu is still shown, possibly empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu m) {

		try {
			MenuInflater menuinflater = getMenuInflater();

			menuinflater.inflate(R.menu.menu_list, m);
			super.onCreateOptionsMenu(m);
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		String pkgName = getPackageName();
		try {

			// Each store action tries the market: scheme first and falls back to the web address
			// when no app handles it. The fallback is not guarded itself; if it throws, the outer
			// catch logs the error and returns false.
			switch (item.getItemId()) {

			case R.id.more_apps:
				try {
					AnalyticsLogger.logEvent(getBaseContext(), pkgName, "more_apps");
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://developer?id=example_publisher")));
				} catch (android.content.ActivityNotFoundException e) {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=example_studio")));

				}

				break;
			case R.id.rate:
				try {
					AnalyticsLogger.logEvent(getBaseContext(), pkgName, "comments");
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + pkgName)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ pkgName)));
				}

				break;

			case R.id.share:
				AnalyticsLogger.logEvent(getBaseContext(), pkgName, "share");
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");

				// The shared text is the app name followed by the store page address for this
				// package.
				String shareBody = getString(R.string.app_name)
						+ " https://play.google.com/store/apps/details?id="
						+ pkgName;
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getString(R.string.app_name));
				intent.putExtra(Intent.EXTRA_TEXT, shareBody);

				startActivity(Intent.createChooser(intent, "Share via"));

				break;

			case R.id.exit:
				// Only this activity finishes; onPause, onStop and onDestroy then pass through to
				// the controller.
				AnalyticsLogger.logEvent(getBaseContext(), pkgName, "exit");

				// Close app
				finish();

				break;
			default:
				return super.onOptionsItemSelected(item);
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
			return false;
		}
		return true;
	}

	/**
	 * Creates one banner from two ad unit ids and attaches it at the bottom of the parent. The
	 * listener re-attaches the same banner on reload and, once an ad loads, lifts the bottom
	 * slider above it.
	 */
	public void loadBannerAd(final Message message) {
		
		final CycleContainer banner = AdManager.getInstance()
				.createBanner(this, getString(R.string.banner_admob),
						getString(R.string.banner_face), AdSize.BANNER,
						com.facebook.ads.AdSize.BANNER_HEIGHT_50);
		
		AdManager.getInstance().setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				try {
					SeekBar seek = (SeekBar) findViewById(R.id.botton_slider);
					if (seek != null) {
						View layout = findViewById(R.id.adbaner_view);
						if (layout != null) {

							// For example, a banner 153 px tall gives 153 / 5 = 30 px of padding,
							// so the slider's bottom margin becomes 183 px. If the banner has not
							// been laid out yet, both values are 0.
							int minPadding = layout.getHeight() / 5;
							RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seek
									.getLayoutParams();
							if (layoutParams != null) {
								layoutParams.bottomMargin = minPadding
										+ layout.getHeight();
								seek.setLayoutParams(layoutParams);
							}
						}
					}
				} catch (Exception e) {
					AnalyticsLogger.logException(ZoomCameraActivity.this, e, true);
				}

			}

			@Override
			public void onAdReload() {
				adController.attachBanner(banner, banner, 
						AdSize.BANNER, RelativeLayout.ALIGN_PARENT_BOTTOM);
			}

			@Override
			public void setListener(AdListener listener) {
			}

		});
		
		adController.attachBanner(banner, banner, 
				AdSize.BANNER, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}

	@Override
	public void onPause() {
		try {
			if (adController != null) {
				adController.onPause();
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}

		super.onPause();
	}

	@Override
	public void onStop() {

		super.onStop();
		try {
			if (adController != null) {
				adController.onStop();
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}
	}

	/**
	 * Reopens the camera, refreshes the view and reapplies the stored zoom and exposure before
	 * resuming the controller. On first start this repeats what onCreate just did; after onRestart
	 * it acts on the controller that recreateViews just built.
	 */
	@Override
	public void onResume() {
		super.onResume();

		try {
			if (adController != null) {
				adController.openCamera();
				adController.refreshView();
				adController.reapplyExposureAndZoom();
				adController.onResume();
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}

	}
	
	@Override
	public void onRestart() {
		super.onRestart();

		try {
			// Coming back from the stopped state rebuilds every view and a new controller before
			// onResume runs; this method makes no further calls on the old controller.
			recreateViews();
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		
		try {
			if (adController != null) {
				adController.onDestroy();
			}
		} catch (Exception e) {
			AnalyticsLogger.logException(this, e, true);
		}

		super.onDestroy();
	}

	/**
	 * These callbacks only satisfy the listener interfaces and do nothing, although the controller
	 * passes this activity as the interstitial listener.
	 */
	@Override
	public void onAdClosed() {
		
	}

	@Override
	public void onAdLoaded() {
		
	}

	@Override
	public void onAdReload() {
		
	}

	@Override
	public void setListener(AdListener listener) {
		
	}

}
