package com.cs.camera.callback;

import android.hardware.Camera;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cs.camera.engine.CameraCallback;
import com.cs.camera.view.SpyglassView;
import com.cs.mvp.LayoutView;

/**
 * This is the View interface designed for the handling with a CameraPresenter
 * 
 *
 */
public interface CameraView extends LayoutView {

	/**
	 * Different Methods to handle the camera preview and 
	 * modify the zoom an exposure level
	 * 
	 * @param camera
	 * @param presenter
	 */
	public void attachCamera(Camera camera, CameraCallback presenter);
	/**
	 * Narrowed to RelativeLayout because the presenter passes this layout and its size to the
	 * camera when capturing a picture.
	 */
	@Override
	public RelativeLayout getLayout();
	public void addPreview(SpyglassView spyglassView);
	public void setZoom(double percent);
	public SeekBar getZoomSlider();
	public void setZoomProgress(double value);
	public void setExposureProgress(double value);
	/**
	 * The upRight flag changes nothing in SliderOverlay; both branches build the same SeekBar.
	 */
	public void addExposureSlider(int progress, boolean upRight);
	public void addZoomSlider(int progress, boolean upRight);
	/**
	 * SliderOverlay leaves this empty, so exposure values passed here have no visible effect.
	 */
	public void setFocusValue(double value);
	public SeekBar getExposureSlider();
}
