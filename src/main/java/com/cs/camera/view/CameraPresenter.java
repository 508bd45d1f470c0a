/*
 * Owns the single camera controller and drives it from slider, sensor and lifecycle events. The
 * controller and the saved zoom and exposure progress are static, so they outlive any one
 * presenter. openCamera rebuilds the view's layout and opens a new controller. applyZoom and
 * applyExposure then add the sliders at the saved progress and push those values to the camera.
 * Slider events are routed by the SeekBar's Integer tag: 2 goes to exposure, anything else to
 * zoom. Pause and stop unregister the sensor and then stop or close the camera, and destroy
 * releases and clears the controller so the next openCamera creates a fresh one.
 */
package com.cs.camera.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.widget.SeekBar;
import android.widget.Toast;

import com.cs.camera.R;
import com.cs.camera.callback.CameraListener;
import com.cs.camera.callback.CameraView;
import com.cs.camera.engine.CameraCallback;
import com.cs.camera.engine.CameraController;
import com.cs.analytics.AnalyticsLogger;
import com.cs.mvp.BasePresenter;
import com.cs.ui.Message;
import com.cs.sensor.SensorHelper;
import com.cs.sensor.SensorListener;

import java.io.File;

/**
 * This is the core functional handler of the MCamera Project.
 * Coordinates every camera view input an manipulation.
 * Also it is the only class which creates the camera.
 * It handles:
 * <ul>
 * <li>Creation of a new camera</li>
 * <li>Input coming from the sensor</li>
 * <li>Change of exposure/zoom value</li>
 * <li>Uncritical events as Pause and death handling</li>
 * </ul>
 *
 */
public class CameraPresenter 
	extends BasePresenter 
	implements CameraCallback, CameraListener, SensorListener
{
	/**
	 * Static, so every presenter shares one controller; onDestroy is the only place that sets it
	 * back to null.
	 */
	protected static CameraController camera = null;
	protected SensorHelper sensorHelper = null;
	protected SpyglassView preview = null;
	/**
	 * The last zoom and exposure slider values are static so they survive presenter recreation and
	 * can be restored by applyZoom and applyExposure.
	 */
	protected static int zoomProgress = 0;
	protected static int exposureProgress = 0;

	public static CameraController getCamera() {
		return camera;
	}
	/**
	 * Registers for sensor callbacks at once; onResume registers again after onPause or onStop has
	 * unregistered.
	 */
	public CameraPresenter(
		Activity activity, CameraView view, Message messageHandler, SensorHelper sensorHelper) 
	{
		super(activity, view, messageHandler);
		this.sensorHelper = sensorHelper;
		this.sensorHelper.register(this);
		this.activity = activity;
	}

	public CameraView getCameraView()
	{
		return (CameraView) view;
	}

	@Override
	public void onResume() 
	{
		// Restarts the preview stopped by onPause; resumePreview skips this when the controller or
		// its Camera is missing.
		resumePreview();
		if (sensorHelper != null)
		{
			sensorHelper.register(this);
		}
		super.onResume();
	}
	
	public void refreshView() 
	{
		// Makes the overlay's CameraPreview re-run surfaceChanged; the cast expects the view to be
		// a SliderOverlay.
		if (view != null)
		{
			((SliderOverlay) view).refresh();
		}
	}

	/**
	 * Creates and open a new camera instance with the help of the SlideOverlay 
	 * view.
	 */
	public void openCamera()
	{
		// Stays false if isReleased throws, so a controller in an unknown state is kept rather
		// than replaced.
		boolean isReleased = false;
		try
		{
			if (camera != null)
			{
				isReleased = camera.isReleased();
			}
		}
		catch (Exception ex)
		{
			AnalyticsLogger.logException(activity, ex, false);
		}
		// A new controller is made only when none exists or the old one was released, and only
		// while a view is attached.
		if (camera == null || isReleased)
		{
			if (view != null)
			{
				try
				{
					
					// Rebuilds the view's layout with a fresh CameraPreview wired to this
					// presenter before the controller exists; the Camera argument is null.
					this.getCameraView().attachCamera(null, this);
					CameraPresenter.camera = new CameraController(this);

					getCamera().open();
				} 
				catch (Exception e) 
				{
					AnalyticsLogger.logException(activity, e, true);
				}
			}
		}
	}

	public int getZoomProgress()
	{
		return CameraPresenter.zoomProgress;
	}
	
	@Override
	public void onBitmapCaptured(Bitmap bitmap)
	{
	}

	public void setPreview(SpyglassView spyglassView) 
	{
		preview = spyglassView;
		if (getCameraView() != null)
		{
			getCameraView().addPreview(spyglassView);
		}
	}

	/**
	 * Adds the zoom slider at the saved zoomProgress and, when a camera exists, applies that value
	 * to the camera using the presenter's width and height, then to the preview's percentage text;
	 * failures are logged, not thrown.
	 */
	public void applyZoom(boolean upRight)
	{
		try 
		{
			if (getCameraView() != null) 
			{
				getCameraView().addZoomSlider(zoomProgress, upRight);
				if (camera != null) 
				{
					camera.setZoom(Double.valueOf(zoomProgress), this.width, this.height);
					if (getCameraView() != null) 
					{
						getCameraView().setZoom(zoomProgress);
					}
				}
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(this.activity, e, false);
		}
	}
	
	
	/**
	 * Restores exposure the same way: the slider is added at the saved progress and the level is
	 * set on the camera, but the camera is switched active only when the saved value is above 1,
	 * so 0 or 1 leave its active state unchanged.
	 */
	public void applyExposure(boolean upRight)
	{
		try 
		{
			if (getCameraView() != null) 
			{
				getCameraView().addExposureSlider(exposureProgress, upRight);
				if (camera != null) 
				{
					// Restores the saved exposure as the new camera's level.
					camera.setLevel(exposureProgress);
					if (getCameraView() != null) 
					{
						getCameraView().setFocusValue(exposureProgress);
						if (exposureProgress > 1)
						{
							camera.setActive(true);
						}
					}
				}
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(this.activity, e, false);
		}
	}
	
	/**
	 * Without hardware zoom, the value goes to updateZoom, which uses it as the controller's
	 * level. With zoom, the camera is deactivated, zoomed, stored and applied. The saved exposure
	 * is then re-applied, and the camera is reactivated only if its level is above 0.
	 */
	protected void onZoomChanged(int progress)
	{
		if (camera != null && camera.getCamera() != null)
		{
			if (CameraController.isZoomSupported(camera.getCamera()) == false)
			{
				updateZoom(progress, false);
			}
			else
			{
				getCamera().setActive(false);
				camera.setZoom(Double.valueOf(progress), width, height);
				zoomProgress = progress;
				camera.applyParameters();
				
				if (getCameraView() != null)
				{
					getCameraView().setZoom(progress);
					getCameraView().setZoomProgress(zoomProgress);
				}
				// Sending exposureProgress through onSeekBarStopped with the exposure slider (tag
				// 2) reaches updateExposure, which restores the level and active state that the
				// zoom step cleared.
				if (getCameraView().getExposureSlider() != null)
				{
					onSeekBarStopped(getCameraView().getExposureSlider(), exposureProgress);
					if (camera.getCamera() != null && CameraController.isZoomSupported(camera.getCamera()) && camera.getLevel() > 0) 
					{
						camera.setActive(true);
					}
				}
			}
		}
	}
	
	/**
	 * Progress 0 deactivates the camera, and also clears the preview image when showPreview is
	 * true; any other value activates it. The value then becomes both the controller's level and
	 * zoomProgress before the parameters are applied.
	 */
	private void updateZoom(int progress, boolean showPreview) 
	{
		if (progress == 0) 
		{
			getCamera().setActive(false);
			if (showPreview)
			{
				preview.setImage(null);
			}
		}
		else
		{
			getCamera().setActive(true);
		}
		camera.setLevel(progress);
		camera.applyParameters();
		zoomProgress = progress;
		if (getCameraView() != null) 
		{
			getCameraView().setZoom(progress);
			getCameraView().setZoomProgress(zoomProgress);
		}
	}
	
	/**
	 * Uses the same on/off rule as updateZoom but stores exposureProgress and moves the exposure
	 * slider; applyParameters runs last so the new level is included.
	 */
	protected void updateExposure(int progress, boolean showPreview) 
	{
		if (progress == 0) 
		{
			getCamera().setActive(false);
			if (showPreview)
			{
				preview.setImage(null);
			}
		}
		else
		{
			getCamera().setActive(true);
		}
		camera.setLevel(progress);
		exposureProgress = progress;
		if (getCameraView() != null) 
		{
			getCameraView().setExposureProgress(exposureProgress);
		}
		getCamera().applyParameters();
	}

	@Override
	public void onSeekBarStopped(SeekBar seekBar, int progress) 
	{
		try
		{
			// The default of 1 makes a null SeekBar count as the zoom slider; a tag that is not an
			// Integer throws and is logged below.
			int type = 1;
			if (seekBar != null)
			{
				type = (Integer) seekBar.getTag();
			}
			if (CameraPresenter.camera != null) 
			{
				// A released controller ignores the final slider value.
				if (camera.isReleased()) 
				{
					return;
				}

				// Tag 2 (exposure slider) applies and commits exposure; tags 1, 3 and any other
				// value go to zoom.
				switch (type)
				{
					case 1: 
					case 3:
					default:
						onZoomChanged(progress);
						break;
					case 2:
						updateExposure(progress, true);
						break;
				}
			}
		}
		catch (Exception ex)
		{
			AnalyticsLogger.logException(activity, ex, false);
		}
	}

	public void clearImage()
	{
		if (preview != null)
		{
			preview.setImage(null);
		}
	}
	
	public static int getExposureProgress() {
		
		return exposureProgress;
	}
	
	/**
	 * Runs on every progress change, including ones made by setZoomProgress and
	 * setExposureProgress. For exposure, this sets the level and active state without calling
	 * applyParameters; the commit happens in onSeekBarStopped through updateExposure.
	 */
	@Override
	public void onSeekBarChanged(SeekBar seekBar, int progress)
	{
		int type = 1;
		try
		{
			if (seekBar != null)
			{
				type = (Integer) seekBar.getTag();
			}
			if (camera == null || camera.isReleased())
			{
				return;
			}

			switch (type) 
			{
				case 1: 
				default:
					onZoomChanged(progress);
					break;
				case 2:
					// Here the preview image is always cleared at 0, whereas updateExposure leaves
					// that to its showPreview flag.
					if (progress == 0) 
					{
						getCamera().setActive(false);
						preview.setImage(null);
					}
					else
					{
						getCamera().setActive(true);
					}
					camera.setLevel(progress);
					exposureProgress = progress;
					if (getCameraView() != null) 
					{
						getCameraView().setExposureProgress(exposureProgress);
					}
					break;
			}
		}
		catch (Exception ex)
		{
			AnalyticsLogger.logException(activity, ex, false);
		}
	}

	@Override
	public void resumePreview()
	{
		try
		{
			if (camera != null && camera.getCamera() != null)
			{
				camera.getCamera().startPreview();
			}
		}
		catch (Exception ex)
		{
			AnalyticsLogger.logException(activity, ex, false);
		}
	}

	@Override
	public void onSurfaceChanged(
		SurfaceHolder holder) 
	{
		try
		{
			// A released controller is not given the surface; the skip is logged as an event
			// instead.
			if (camera != null)
			{
				if (camera.isReleased() == false)
				{
					camera.setPreviewDisplay(holder);
				}
				else
				{
					AnalyticsLogger.logEvent(activity, "Not working", "not onSurfaceChanged");
				}
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(activity, e, false);
		}
	}
	
	@Override
	public void onPhotoSaved(File file) 
	{
		try
		{
			if (view != null)
			{
				// Copies the values into finals for the Runnable, because the toast has to be
				// shown on the UI thread.
				final Activity activity = this.activity;
				final String message = this.activity.getString(R.string.file_saved);
				this.activity.runOnUiThread(new Runnable() 
				{
					public void run() 
					{
						Toast.makeText(
							activity, message + ": " + file.getAbsolutePath(), 
							Toast.LENGTH_SHORT).show();
					}
				}); 
				// Broadcasts a media scan of the saved file so it is indexed in the device's media
				// store.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file); //out file
				mediaScanIntent.setData(contentUri);
				this.activity.sendBroadcast(mediaScanIntent);
			}
		}
		catch (Exception ex)
		{
			AnalyticsLogger.logException(this.activity, ex, false);
		}
	}

	@Override
	public void onFocused() 
	{
	}

	@Override
	public Context getContext() 
	{
		return this.activity;
	}

	/**
	 * Decodes the captured bytes on the UI thread and shows them in the preview's base layer;
	 * undecodable data gives a null bitmap, which clears that layer.
	 */
	@Override
	public void onPhotoData(final byte[] data) 
	{
		activity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				preview.setImage(bitmap);
			}
		});
	}

	/**
	 * Does the same as onPause without the BasePresenter call: the sensor is unregistered and the
	 * preview stopped, but the controller stays open.
	 */
	public void suspendCamera() 
	{
		try 
		{
			sensorHelper.unregister();
			if (camera != null)
			{
				camera.stopPreview();
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(activity, e, false);
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		try 
		{
			sensorHelper.unregister();
			if (camera != null)
			{
				camera.stopPreview();
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(activity, e, false);
		}
	}
	
	@Override
	public void onStop() 
	{
		super.onStop();
		try 
		{
			// Closes the controller but keeps the static reference, which only onDestroy clears.
			sensorHelper.unregister();
			if (camera != null)
			{
				camera.close();
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(activity, e, false);
		}
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		try 
		{
			if (camera != null)
			{
				// Setting the static field to null makes the next openCamera build a new
				// controller.
				camera.release();
				camera = null;
			}
		} 
		catch (Exception e) 
		{
			AnalyticsLogger.logException(activity, e, false);
		}
	}

	@Override
	public void takePicture() 
	{
		if (camera != null) 
		{
			try
			{
				// Builds a path such as /DCIM/ followed by the name from createFileName; the
				// layout and its current size are passed along for the capture.
				String path = File.separator + Environment.DIRECTORY_DCIM + 
						File.separator + createFileName();
				camera.takePicture(this, this.view.getLayout(), this.view.getLayout().getWidth(),
						this.view.getLayout().getHeight(), path);
			}
			catch (Exception ex)
			{
				AnalyticsLogger.logException(activity, ex, false);
			}
		}
	}
	
	@Override
	public void onSensorChanged(int orientation) {
		
		try
		{
			if (camera != null && camera.isReleased() == false)
			{
				camera.onSensorChanged(orientation);
			}
		}
		catch (Exception ex) 
		{
			AnalyticsLogger.logException(activity, ex, false);
			// Substitutes marker text when the exception or its message is null before the event
			// is logged.
			String message = ex != null ? ex.getMessage() != null ? 
					ex.getMessage() : "getmessage: null" : "ex: null";
					
			AnalyticsLogger.logEvent(this.getContext(), "MCamera", "onSensorChanged failed recuperable Exception" + message);
		}
	}
}
