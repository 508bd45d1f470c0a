package com.cs.mvp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A bitmap drawn into a rectangle. It takes touches inside the rectangle it was last drawn in,
 * while it is visible, enabled and holds a bitmap.
 */
public class ImageLayer
{
	private Bitmap bitmap = null;
	private final Rect bounds = new Rect();
	private boolean visible = true;
	private boolean enabled = true;

	public ImageLayer(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

	public void draw(Canvas canvas, Rect rect)
	{
		if (visible && bitmap != null)
		{
			canvas.drawBitmap(bitmap, null, rect, null);
			bounds.set(rect);
		}
	}

	public boolean contains(float x, float y)
	{
		return visible && enabled && bitmap != null && bounds.contains((int) x, (int) y);
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getWidth()
	{
		return bitmap != null ? bitmap.getWidth() : 0;
	}

	public int getHeight()
	{
		return bitmap != null ? bitmap.getHeight() : 0;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
