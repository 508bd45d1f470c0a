package com.cs.resources.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Naming, cropping, joining and saving of the pictures the camera takes.
 */
public class ImageUtils
{
	/**
	 * A JPEG file name from the current time, to the millisecond.
	 */
	public static String generateFileName()
	{
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
	}

	/**
	 * The margin to cut from the left and from the right of a landscape bitmap to leave a centred
	 * square; 0 for a bitmap no wider than high.
	 */
	public static int getCropOffset(Bitmap bitmap)
	{
		return Math.max(0, (bitmap.getWidth() - bitmap.getHeight()) / 2);
	}

	/**
	 * A new bitmap without offset columns on the left and on the right.
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int offset)
	{
		return Bitmap.createBitmap(bitmap, offset, 0, bitmap.getWidth() - 2 * offset, bitmap.getHeight());
	}

	/**
	 * A new bitmap of the base's size with the overlay drawn over it from the top left.
	 */
	public static Bitmap joinBitmaps(Bitmap base, Bitmap overlay)
	{
		Bitmap joined = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(joined).drawBitmap(overlay, 0, 0, null);
		return joined;
	}

	public static File saveBitmap(Bitmap bitmap, String path) throws IOException
	{
		File file = new File(path);
		FileOutputStream out = new FileOutputStream(file);
		try
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		finally
		{
			out.close();
		}
		return file;
	}
}
