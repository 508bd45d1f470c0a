package com.cs.camera.view;

import android.app.Activity;
import android.hardware.Camera;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.cs.camera.R;
import com.cs.camera.callback.CameraListener;
import com.cs.camera.callback.CameraView;
import com.cs.camera.engine.CameraCallback;
import com.cs.camera.engine.CameraPreview;
import com.cs.mvp.BaseView;
import com.cs.mvp.Settings;

/**
 * This class is the first implementation of the {@link CameraView} interface which is a sort of 
 * android.view.View prototype.
 * 
 * It will create a RelativeLayout and place three different Layers in it:
 * <ul>
 * <li>CameraPreview which represents the metal of the {@link CameraView}</li>
 * <li>SpyglassView which represents the paint of the {@link CameraView}</li>
 * <li>SeekBar's for zoom and exposure frequency</li>
 * </ul>
 * It will also handle user selected changes on the SeekBar and forward it to the {@link CameraListener} interface.
 *
 */
public class SliderOverlay extends BaseView 
	implements 
 		SeekBar.OnSeekBarChangeListener, CameraView {
	
	/**
	 * Recreated by every attachCamera call together with the layout.
	 */
	protected CameraPreview cameraPreview = null;
	private Settings settings = null;
	
	public SeekBar getZoomSlider() {
		return zoomSlider;
	}

	@Override
	public SeekBar getExposureSlider() {

		return exposureSlider;
	}

	private SeekBar zoomSlider = null;
	private SeekBar exposureSlider = null;
	private SpyglassView spyglassView = null;

	public SliderOverlay(Activity activity) {
		
		super(activity);
	}

	public CameraListener getPresenter() {

		return (CameraListener) listener;
	}
	
	public void refresh()
	{
		if (cameraPreview != null)
		{
			// Null holder and zero sizes; CameraPreview must accept these to force a refresh.
			cameraPreview.surfaceChanged(null, 0, 0, 0);
		}	
	}

	public void attachCamera(Camera camera, CameraCallback presenter)
	{
		cameraPreview = new CameraPreview(activity, presenter);
		if (layout != null)
		{
			// Old children are detached from the previous layout before a new one replaces it, so
			// sliders and overlays have to be added again.
			layout.removeAllViews();
		}
		layout = new RelativeLayout(activity);
		layout.addView(cameraPreview);
	}
	
	public void addPreview(SpyglassView spyglassView) 
	{
		if (layout != null)
		{
			// Ignored until attachCamera has created the layout; the view is then not stored.
			layout.addView(spyglassView);
			this.spyglassView = spyglassView;
		}
	}

	public void addZoomSlider(int progress, boolean rightDirection) 
	{
		if (layout != null)
		{			
			if (rightDirection) 
			{
				zoomSlider = new SeekBar(activity);
			} 
			else
			{
				zoomSlider = new SeekBar(activity);
			}
			
			zoomSlider.setProgress(progress);
			RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layout.addView(zoomSlider, params);
			// Tag 1 marks zoom for the presenter's switch; setProgress runs before the listener is
			// set, so no callback is sent.
			zoomSlider.setTag(1);
			zoomSlider.setOnSeekBarChangeListener(this);
		}
	}
	
	public void addExposureSlider(int progress, boolean rightDirection) 
	{
		if (layout != null)
		{
			if (rightDirection) 
			{
				exposureSlider = new SeekBar(activity);
			} 
			else
			{
				exposureSlider = new SeekBar(activity);
			}
			
			// The fixed id lets other views align relative to this slider.
			exposureSlider.setId(R.id.botton_slider);
			exposureSlider.setProgress(progress);
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			exposureSlider.setLayoutParams(params);
			
			layout.addView(exposureSlider);
			// Tag 2 marks exposure in the presenter's switch.
			exposureSlider.setTag(2);
			exposureSlider.setOnSeekBarChangeListener(this);
		}
	}

	public void setZoom(double progress) 
	{
		if (spyglassView != null)
		{
			spyglassView.setZoom(progress);
		}
	}
	
	public void setFocusValue(double value) {
	}

	public void setZoomProgress(double progress)
	{
		if (layout != null && zoomSlider != null)
		{
			// Setting the same value again is skipped so that no extra progress callback goes back
			// to the presenter.
			if (zoomSlider.getProgress() != (int) progress)
			{
				zoomSlider.setProgress((int) progress);
			}
		}
	}
	
	@Override
	public void setExposureProgress(double exposureProgress) {
		
		if (layout != null && exposureSlider != null)
		{
			if (exposureSlider.getProgress() != (int) exposureProgress)
			{
				exposureSlider.setProgress((int) exposureProgress);
			}
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		
		if (getPresenter() != null && seekBar != null)
		{
			// Every progress change, including changes made in code, goes to onSeekBarChanged.
			getPresenter().onSeekBarChanged(seekBar, seekBar.getProgress());
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
		if (getPresenter() != null && seekBar != null)
		{
			// When the drag ends, the final value goes to onSeekBarStopped, which also applies the
			// camera parameters.
			getPresenter().onSeekBarStopped(seekBar, seekBar.getProgress());
		}
	}
}
