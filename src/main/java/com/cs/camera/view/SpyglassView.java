/*
 * Draws stacked image layers and the zoom percentage as text: a base layer filled by setImage, a
 * center image, and an optional link image that can be tapped. The image layers, their rectangles
 * and the text paint are static, so all instances share them and each image is loaded only once. A
 * tap inside the link image opens its URL, at most once per 800 ms.
 */
package com.cs.camera.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.cs.analytics.AnalyticsLogger;
import com.cs.mvp.ImageLayer;
import com.cs.mvp.ViewListener;

/**
 * Overlay view which draws a base image, a center image, an optional
 * link image and the current zoom percentage.
 */ 
public class SpyglassView extends SurfaceView
{
	// Images
	protected static ImageLayer centerImage = null;
	protected static ImageLayer linkImage = null;
	protected static ImageLayer baseImage = null;
	private static Rect centerRect = null;
	private static Rect linkRect = null;
	private static Rect baseRect = null;
	private static Paint textPaint = null;
	private Paint overlayPaint = null;
	protected static Bitmap sourceBitmap = null;
	protected static int frameIndex = 0;
	
	
	
	protected String linkUrl = null;
	protected int linkTop = 0;
	protected ViewListener listener = null;
	private Integer zoomPercent = 0;
	protected boolean showPercent = true;
	protected boolean drawEnabled = true;
	private long lastTouchTime = 0;



	public SpyglassView(Context context, ViewListener listener) 
	{
		super(context);
		this.listener = listener;
		lastTouchTime = System.currentTimeMillis();
		// These static fields are replaced by each new instance, so the most recently built view
		// owns them.
		centerRect = new Rect();
		baseRect = new Rect();
		linkRect = new Rect();
		textPaint = new Paint();
		overlayPaint = new Paint();
		overlayPaint.setARGB(255, 200, 000, 000);
		overlayPaint.setTextSize(60);
		setWillNotDraw(false);
		init();
	}
	
	public void setLinkEnabled(boolean enable)
	{
		if (linkImage != null)
		{
			linkImage.setEnabled(enable);
			linkImage.setVisible(enable);
		}
	}
	
	public void setDrawEnabled(boolean enable)
	{
		
	}
	
	public void setCenterImage(Integer imageId)
	{
		// Loaded only on the first call; later calls with another id keep the first image. The
		// empty base layer created here is the one setImage fills.
		if (centerImage == null)
		{
			centerImage = loadImage(imageId);
		}
		if (baseImage == null)
		{
			baseImage = new ImageLayer(null);
		}
	}

	public void setLink(Integer imageId, int top, String linkUrl)
	{
		if (linkImage == null)
		{
			linkImage = loadImage(imageId);
		}
		// The link image is loaded only once, but the top offset and URL are set per instance.
		linkTop = top;
		this.linkUrl = linkUrl;
	}
	
	/**
	 * Hook for subclasses, called at the end of the constructor.
	 */
	public void init()
	{
		
	}
	
	public void setBmp(Bitmap bitmap)
	{
		sourceBitmap = bitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
			// text size and position depend on the smaller side of the view
			int size = 0;
			// Worked example for a 1080x1920 view: size is 1080, radius and start are 67, text
			// size is 120 and the baseline is at 192; x is 540-134=406 in portrait and 3*67=201 in
			// landscape.
			if (getWidth() < getHeight())
			{
				size = getWidth();
			}
			else 
			{
				size = getHeight();
			}
			int radius = size / 16;
			int start = size / 16;
			int textTop = size / 15;
			int distanceTextWidth = size / 2 - radius * 2;
			int textTextSize = size / 9;
			int textHeight = textTop + textTextSize;
			
			textPaint.setTextSize(textTextSize);
			textPaint.setColor(android.graphics.Color.WHITE);
			if (this.getWidth() > this.getHeight())
			{
				distanceTextWidth = start * 3;
			}
			centerRect.set(
					0, 0, getWidth(), getHeight());
			
			baseRect.set(0, 0, getWidth(), getHeight());
			
			// Layers are drawn in the order base, center, link, then text, so each later one
			// paints over the earlier ones; base and center fill the whole view, while the link
			// keeps its bitmap size at linkTop.
			if (baseImage != null)
			{
				baseImage.draw(canvas, baseRect);
			}
			if (centerImage != null)
			{
				centerImage.draw(canvas, centerRect);
			}
			if (linkRect != null && linkImage != null)
			{
				linkRect.set(0, linkTop, linkImage.getWidth(), 
						linkTop + linkImage.getHeight());
				linkImage.draw(canvas, linkRect);
			}
			if (canvas != null && showPercent)
			{
				canvas.drawText(zoomPercent.toString() + "%", distanceTextWidth,
						textHeight,
						textPaint);
			}
	}
	
		/**
		 * intValue truncates, so 42.9 shows as 42%; a null percent keeps the old value but still
		 * redraws, and postInvalidate lets this be called from any thread.
		 */
		public void setZoom(Double percent)
		{
			if (percent != null)
			{
				zoomPercent = percent.intValue();
			}
			postInvalidate();
		}
		
		
		/**
		 * A null id yields a layer with no bitmap, not a null layer.
		 */
		protected ImageLayer loadImage(Integer id)
		{
			Bitmap bitmap = null;
			if (id != null)
			{
				bitmap = BitmapFactory.decodeResource(
					this.getResources(), id);
			}
			return new ImageLayer(bitmap);
		}

		/**
		 * Has no effect until setCenterImage has created the base layer.
		 */
		public void setImage(Bitmap bitmap)
		{
			if (baseImage != null)
			{
				baseImage.setBitmap(bitmap);
				postInvalidate();
			}
		}

		
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			try
			{
				if (linkImage != null)
				{
					// Touches within 800 ms of the last accepted one, or of construction, are
					// ignored; the timer resets on every accepted touch, even one outside the
					// link.
					if (System.currentTimeMillis() - lastTouchTime > 800)
					{
						lastTouchTime = System.currentTimeMillis();
						float x = event.getX();
						float y = event.getY();
						synchronized (this.getHolder())
						{
							if (linkImage.contains(x, y))
							{
								AnalyticsLogger.logEvent(this.getContext(), 
									"Spyglass", 
									this.linkUrl);
								getContext().startActivity(
									new Intent(
										Intent.ACTION_VIEW, 
										Uri.parse(linkUrl))
									);
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
				AnalyticsLogger.logException(getContext(), ex, false);
			}
			// Returning true consumes every touch event sent to this view.
			return true;
		}
}
