package com.cs.camera.callback;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.cs.mvp.ViewListener;

/**
 * Contract the presenter implements; SliderOverlay calls onSeekBarChanged on every progress change
 * and onSeekBarStopped when dragging stops.
 */
public interface CameraListener extends ViewListener {

	/**
	 * Called when the user stops dragging the seekbar
	 * @param seekBar
	 * @param progress
	 */
	public void onSeekBarStopped(SeekBar seekBar, int progress);
	
	/**
	 * Erzwingt ein erneutes aktualisieren der Anzeige
	 */
	public void resumePreview();
	
	/**
	 * Captures a picture of the current camera layout
	 */
	public void takePicture();

	/**
	 * Called on every progress change of the seekbar
	 * @param seekBar
	 * @param progress
	 */
	public void onSeekBarChanged(SeekBar seekBar, int progress);
	
	/**
	 * The image was captured and is returned as bitmap
	 * @param bitmap
	 */
	public void onBitmapCaptured(Bitmap bitmap);
}
