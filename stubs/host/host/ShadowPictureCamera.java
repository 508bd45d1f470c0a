// Stand-in for the device camera's picture, which Robolectric's camera hands over empty: the JPEG
// passed to the picture callback is the last preview frame given through invokePreviewCallback,
// or a plain grey picture of the current picture size when there was none. Taking a picture stops
// the preview, as on a device.
package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
	@RealObject
	private Camera camera;
	private byte[] lastFrame = null;

	@Override
	public void invokePreviewCallback(byte[] data) {
		lastFrame = data;
		super.invokePreviewCallback(data);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		ByteArrayOutputStream picture = new ByteArrayOutputStream();
		Camera.Parameters parameters = getParameters();
		if (lastFrame != null) {
			Camera.Size size = parameters.getPreviewSize();
			new YuvImage(lastFrame, ImageFormat.NV21, size.width, size.height, null)
					.compressToJpeg(new Rect(0, 0, size.width, size.height), 90, picture);
		} else {
			Camera.Size size = parameters.getPictureSize();
			Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(Color.GRAY);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, picture);
		}
		stopPreview();
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(picture.toByteArray(), camera);
		}
	}
}
