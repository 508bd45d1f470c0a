// Stand-in for the device's JPEG encoder behind YuvImage.compressToJpeg, which Robolectric lacks
// (it writes nothing): converts the NV21 pixels inside the rectangle to colours and writes them as
// a JPEG through Bitmap.compress.
package host;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowJpegYuvImage {
	@RealObject
	private YuvImage image;

	@Implementation
	protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
		byte[] yuv = image.getYuvData();
		int width = image.getWidth();
		int frame = width * image.getHeight();
		int[] colors = new int[rectangle.width() * rectangle.height()];
		for (int y = rectangle.top; y < rectangle.bottom; y++) {
			for (int x = rectangle.left; x < rectangle.right; x++) {
				int luma = yuv[y * width + x] & 0xff;
				int chroma = frame + (y / 2) * width + (x & ~1);
				int v = (yuv[chroma] & 0xff) - 128;
				int u = (yuv[chroma + 1] & 0xff) - 128;
				int r = clamp(luma + 1.402 * v);
				int g = clamp(luma - 0.344 * u - 0.714 * v);
				int b = clamp(luma + 1.772 * u);
				colors[(y - rectangle.top) * rectangle.width() + x - rectangle.left] = 0xff000000 | r << 16 | g << 8 | b;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(colors, rectangle.width(), rectangle.height(), Bitmap.Config.ARGB_8888);
		return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
	}

	private static int clamp(double value) {
		return (int) Math.max(0, Math.min(255, value));
	}
}
