/*
 * Draws a shutter button over the spyglass preview and turns touches into calls on the listener,
 * which the activity sets to the controller. A pinch moves a zoom value between 0 and 100,
 * reported as slider changes. A tap on the shutter takes or dismisses a picture, and a tap on the
 * link opens its address. Taps within 600 ms of the last accepted one are dropped, but the pinch
 * detector still receives every event.
 */
package com.camera.zoomcamera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.cs.analytics.AnalyticsLogger;
import com.cs.camera.callback.CameraListener;
import com.cs.camera.view.SpyglassView;
import com.cs.mvp.ImageLayer;

public class ZoomPreviewView 
	extends SpyglassView 
	implements ScaleGestureDetector.OnScaleGestureListener
{
	private CameraListener listener = null;
	/**
	 * Static, so the image loaded by the first instance's init is shared by every later instance,
	 * even after the activity rebuilds its views.
	 */
	private static ImageLayer shutterButton = null;
    protected ScaleGestureDetector scaleDetector = null;
    /**
     * Kept between gestures, so each pinch continues from where the last one ended.
     */
    protected float zoomLevel = 0;
    private long lastTouchTime = 0;
    private Context context = null;
	
	public ZoomPreviewView(Context context, CameraListener listener) {

		super(context, listener);
		this.listener = listener;
		this.context = context;
		scaleDetector = new ScaleGestureDetector(context, this);
	}
	
	@Override
	public void init() {
		super.init();
		
		if(shutterButton == null) {
			shutterButton = this.loadImage(
					R.drawable.photo
					);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
        super.onDraw(canvas);
        int baseSize = this.getWidth() < this.getHeight()
        		? this.getWidth()
        		: this.getHeight();
        int centerY = this.getHeight() / 2;
        
        // For example, on a 1920x1080 view the base is 1080 and size is 67, so the button covers x
        // 1786 to 1920 and y 473 to 607 at the right edge.
        int size = baseSize / 16;
        

        Rect rect = new Rect();
        rect.set(this.getWidth() - size * 2, centerY - size, 
        		this.getWidth() , centerY + size);

        // shutterButton is set only in init, which must run before the first draw.
        shutterButton.draw(canvas, rect);

	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleDetector) {
        try {
            float scale  = scaleDetector.getScaleFactor();

            if (scale != 1.0f)
            {
                // Each scale event adds or subtracts five times the factor: 1.1 adds 5.5 and 0.9
                // subtracts 4.5. The result is clamped and sent truncated to an int.
                float normScale = scale * 5;
                normScale = scaleDetector.getScaleFactor() < 1 ? normScale * -1 : normScale;
                zoomLevel += normScale;
                zoomLevel = Math.max(0, Math.min(zoomLevel, 100));
                if(listener != null) {
                	listener.onSeekBarChanged(null, (int) zoomLevel);
                }
            }
        } catch (Exception ex) {
        	AnalyticsLogger.logException(this.context, ex, false);   
        }
        return true;
	}
 
	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleDetector) {
        return true;
	}
 
	@Override
	public void onScaleEnd(ScaleGestureDetector scaleDetector) {
		// The stop reaches the listener's onSeekBarStopped, which in the controller may show an
		// interstitial when the level is nonzero.
		if(listener != null) {
        	listener.onSeekBarStopped(null, (int) zoomLevel);
        }
	}
	
	@Override
	public void setDrawEnabled(boolean enabled) {
		if(shutterButton != null) {
			shutterButton.setVisible(enabled);
		}	
		// Updates the shutter image and the drawing flag together, and postInvalidate lets this
		// redraw be requested from any thread.
		this.drawEnabled = enabled;
		this.postInvalidate();
		
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	
    	scaleDetector.onTouchEvent(event);
    	
    	try {
            // ignore taps that follow the previous one within 600 ms
            if (System.currentTimeMillis() - this.lastTouchTime > 600) {
                this.lastTouchTime = System.currentTimeMillis();
                
                float x = event.getX();
                float y = event.getY();

                synchronized (this.getHolder()) {
                	
                	if(linkImage.contains(x, y)) {
                		AnalyticsLogger.logEvent(this.getContext(), context.getPackageName(), this.linkUrl);

            			Uri uri = Uri.parse(this.linkUrl);
            			this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                	} else {
                	

						if(shutterButton.contains(x, y)) {
							if(listener != null) {
                				// With no captured bitmap the preview is live, so the button is
                				// hidden and a picture is taken. Otherwise the bitmap is
                				// discarded, the preview resumes and the button is shown again.
                				if(this.sourceBitmap == null) {
                					this.setDrawEnabled(false);
                					listener.takePicture();
                				} else {
                					this.sourceBitmap = null;
                            	
                					listener.resumePreview();
                					this.setDrawEnabled(true);
                				}
                			}
						} else {
							// A tap anywhere else only brings the button back, for example after
							// it was hidden for a shot.
							this.drawEnabled = true;
							shutterButton.setVisible(true);
							this.postInvalidate();
						}
						
	                    if (this.baseImage != null && this.baseImage.contains(x, y)) {
	                    	listener.onBitmapCaptured(baseImage.getBitmap());
	                    } 
                	
                	}
                }
            }
        } catch (Exception e) {
        	AnalyticsLogger.logException(this.getContext(), e, false);
        }

    	return true;
    }
}
