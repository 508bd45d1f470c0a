// Stand-in for the device's display surface, which Robolectric's SurfaceView holder never has (its
// getSurface is null, so the camera preview would never be shown): the holder of each
// GLSurfaceView, the camera preview's view, holds a surface, as on a device once it is on screen.
package host;

import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@Implements(GLSurfaceView.class)
public class ShadowDeviceSurfaceView extends ShadowGLSurfaceView {
	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		private final Surface surface = ReflectionHelpers.callConstructor(Surface.class);

		@Override
		public Surface getSurface() {
			return surface;
		}
	};

	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}
}
