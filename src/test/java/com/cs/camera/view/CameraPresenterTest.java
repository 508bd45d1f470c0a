/*
 * Robolectric tests of the camera screen, driven through Launched and read back through
 * CameraPresenter's static camera controller, its zoomProgress and SpyglassView's static images.
 * They cover opening the camera, slider and pinch zoom with and without hardware zoom, exposure,
 * the magnifier image built from NV21 preview frames, saving from a shutter tap, pausing, stopping
 * and restarting, sensor orientation and the zoom-support check.
 */
package com.cs.camera.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.camera.zoomcamera.R;
import com.camera.zoomcamera.ZoomCameraActivity;
import com.camera.zoomcamera.ZoomPreviewView;
import com.cs.camera.engine.CameraController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraPresenterTest {
	private Launched app;

	@After
	public void close() {
		if (app != null && !app.activity.isDestroyed()) {
			app.close();
		}
	}

	/**
	 * The Android Camera under the presenter's static controller. After close that controller is
	 * null, so this helper is only called while a camera is open.
	 */
	private static Camera camera() {
		return CameraPresenter.camera.getCamera();
	}

	/**
	 * Fakes hardware zoom through the parameter strings, with at most 30 steps; tests call it
	 * after launch, once the camera exists.
	 */
	private static void giveHardwareZoom() {
		Camera.Parameters parameters = camera().getParameters();
		parameters.set("zoom-supported", "true");
		parameters.set("max-zoom", "30");
		camera().setParameters(parameters);
	}

	/** An NV21 frame of the camera's preview size, 320x240 as chosen for the 640x360 target. */
	private static byte[] frame() {
		Camera.Size size = camera().getParameters().getPreviewSize();
		// NV21 has a width x height luma plane followed by interleaved chroma of half that size,
		// so 320x240 gives 76800 + 38400 = 115200 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		return frame;
	}

	@Test
	public void launchOpensCameraAndBuildsOverlay() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		assertTrue(shadowOf(camera()).isPreviewing());
		assertNotNull(app.child(com.cs.camera.engine.CameraPreview.class));
		assertNotNull(app.preview());
		// The sliders are told apart by tags, 1 for zoom and 2 for exposure, and the exposure
		// slider also carries the botton_slider id.
		assertEquals(1, app.zoomSlider().getTag());
		assertEquals(2, app.exposureSlider().getTag());
		assertEquals(R.id.botton_slider, app.exposureSlider().getId());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());
		int flags = app.activity.getWindow().getAttributes().flags;
		assertTrue((flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue((flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
	}

	@Test
	public void zoomSliderUsesDigitalLevelWithoutHardwareZoom() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// Without hardware zoom, the slider's progress must become the controller's level, the
		// camera's own zoom must stay 0, and zoomProgress must keep the progress.
		Launched.slide(app.zoomSlider(), 0.5);
		int progress = app.zoomSlider().getProgress();
		assertTrue(progress > 0);
		assertEquals(progress, CameraPresenter.camera.getLevel(), 0);
		assertEquals(0, camera().getParameters().getZoom());
		assertEquals(progress, CameraPresenter.zoomProgress);
	}

	@Test
	public void zoomSliderSetsHardwareZoomAndPercentText() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		giveHardwareZoom();
		// Set directly so the progress is exactly 50; with max-zoom 30 that must give zoom 15,
		// half the range, and a shown zoomPercent of 50.
		app.zoomSlider().setProgress(50);
		assertEquals(15, camera().getParameters().getZoom());
		java.lang.reflect.Field percent = SpyglassView.class.getDeclaredField("zoomPercent");
		percent.setAccessible(true);
		assertEquals(50, percent.get(app.preview()));
	}

	@Test
	public void pinchMovesZoomWithinBounds() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		ZoomPreviewView preview = app.preview();
		// Spreading the fingers from 180 to 300 px must raise zoomProgress and move the slider to
		// match; closing them must lower it.
		pinch(preview, 180, 300);
		int spread = CameraPresenter.zoomProgress;
		assertTrue(spread > 0);
		assertEquals(spread, app.zoomSlider().getProgress());
		pinch(preview, 300, 180);
		assertTrue(CameraPresenter.zoomProgress < spread);
		// Six more spreads must reach 100 and stay there, the top of the range.
		for (int i = 0; i < 6; i++) {
			pinch(preview, 180, 300);
		}
		assertEquals(100, CameraPresenter.zoomProgress);
	}

	/** Two fingers on a horizontal line through the middle, from one distance apart to another. */
	private static void pinch(View view, float from, float to) {
		float cx = view.getWidth() / 2f;
		float cy = view.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
		}
		int steps = 10;
		for (int step = 0; step <= steps + 1; step++) {
			// Steps 0 to 10 move the span linearly, e.g. 180 to 300 gives 240 at step 5, with the
			// fingers at cx-120 and cx+120. Step 11 keeps the last span through Math.min while the
			// second finger lifts.
			float span = from + (to - from) * Math.min(step, steps) / steps;
			MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
			for (int i = 0; i < 2; i++) {
				coords[i] = new MotionEvent.PointerCoords();
				coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
				coords[i].y = cy;
			}
			// Pointer index 1 is shifted into the action's index bits, so the down and the up
			// apply to the second finger.
			int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: step > steps ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
					: MotionEvent.ACTION_MOVE;
			if (step == 0) {
				// Before the two-finger events, the first finger goes down alone: a pointer count
				// of 1 uses only the first entry of each array.
				view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
			}
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	@Test
	public void exposureSliderSetsLevelAndZeroClearsImage() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// An exposure slide above 0 sets the level to the progress, and a preview frame must then
		// give the magnifier a base bitmap. Sliding back to 0 must zero the level and clear that
		// bitmap.
		Launched.slide(app.exposureSlider(), 0.3);
		int progress = app.exposureSlider().getProgress();
		assertTrue(progress > 0);
		assertEquals(progress, CameraPresenter.camera.getLevel(), 0);
		shadowOf(camera()).invokePreviewCallback(frame());
		Launched.idle();
		assertNotNull(SpyglassView.baseImage.getBitmap());
		Launched.slide(app.exposureSlider(), 0);
		assertEquals(0, CameraPresenter.camera.getLevel(), 0);
		assertNull(SpyglassView.baseImage.getBitmap());
	}

	@Test
	public void previewFrameBecomesCroppedMagnifierImage() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		app.exposureSlider().setProgress(20);
		shadowOf(camera()).invokePreviewCallback(frame());
		Launched.idle();
		assertEquals(217, SpyglassView.baseImage.getBitmap().getWidth());
		assertEquals(163, SpyglassView.baseImage.getBitmap().getHeight());
	}

	@Test
	public void shutterSavesPictureWithOverlayAndRestoresControls() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// The picture must land in DCIM under the app's name, be as wide as the layout, be named
		// in a file_saved toast and be the last broadcast, sent to the media scanner.
		File first = takePicture();
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/" + app.activity.getString(R.string.app_name)),
				first.getParentFile());
		assertEquals(app.layout().getWidth(), BitmapFactory.decodeFile(first.getPath()).getWidth());
		assertEquals(app.activity.getString(R.string.file_saved) + ": " + first.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
		List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(first), scan.getData());
		assertEquals(View.VISIBLE, app.zoomSlider().getVisibility());
		assertEquals(View.VISIBLE, app.exposureSlider().getVisibility());
		assertEquals(View.VISIBLE, app.activity.findViewById(R.id.adbaner_view).getVisibility());
		assertTrue(shadowOf(camera()).isPreviewing());
		// Taps within 600 ms of the last one are ignored.
		Thread.sleep(650);
		File second = takePicture();
		assertNotEquals(first, second);
		assertTrue(first.exists());
	}

	private File takePicture() throws Exception {
		app.draw();
		int toasts = ShadowToast.shownToastCount();
		ZoomPreviewView preview = app.preview();
		// The shutter is hit a sixteenth of the shorter side in from the right edge, at mid
		// height; e.g. 640x360 gives side 22 and a tap at (618, 180).
		int side = Math.min(preview.getWidth(), preview.getHeight()) / 16;
		Launched.tap(preview, preview.getWidth() - side, preview.getHeight() / 2f);
		assertEquals(View.INVISIBLE, app.zoomSlider().getVisibility());
		assertEquals(View.INVISIBLE, app.exposureSlider().getVisibility());
		assertEquals(View.INVISIBLE, app.activity.findViewById(R.id.adbaner_view).getVisibility());
		// While the picture is saving, the link image must not take a touch near its left edge.
		assertFalse(SpyglassView.linkImage.contains(1, preview.getHeight() / 8f));
		// Waits until a new toast has appeared and the zoom slider is visible again, which marks
		// the end of the save.
		Launched.await(() -> ShadowToast.shownToastCount() > toasts && app.zoomSlider().getVisibility() == View.VISIBLE);
		String text = ShadowToast.getTextOfLatestToast();
		File file = new File(text.substring(text.indexOf(": ") + 2));
		assertTrue(file.isFile());
		return file;
	}

	@Test
	public void lifecycleStopsAndRestoresCamera() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		CameraPresenter presenter = app.presenter();
		SensorManager sensors = (SensorManager) app.activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowCamera first = shadowOf(camera());
		app.controller.pause();
		assertFalse(first.isPreviewing());
		assertFalse(shadowOf(sensors).hasListener(presenter.sensorHelper));
		app.controller.resume();
		assertTrue(first.isPreviewing());
		app.zoomSlider().setProgress(30);
		app.controller.pause().stop();
		assertTrue(CameraPresenter.camera.isReleased());
		assertTrue(first.isReleased());
		app.controller.restart().start().resume();
		Launched.idle();
		// A restart must build a new presenter, bring back the zoom of 30 set before stopping, and
		// leave the requested orientation unspecified.
		assertNotEquals(presenter, app.presenter());
		assertEquals(30, app.zoomSlider().getProgress());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.getRequestedOrientation());
		assertTrue(shadowOf(camera()).isPreviewing());
		app.exposureSlider().setProgress(40);
		assertEquals(40, CameraPresenter.camera.getLevel(), 0);
		// The level is forced to 0 behind the slider's back; applyExposure(false) must put the
		// slider's 40 back.
		CameraPresenter.camera.setLevel(0);
		app.presenter().applyExposure(false);
		assertEquals(40, CameraPresenter.camera.getLevel(), 0);
		ShadowCamera second = shadowOf(camera());
		app.close();
		assertTrue(second.isReleased());
		assertNull(CameraPresenter.camera);
	}

	@Test
	public void sensorTurnSetsDisplayOrientation() throws Exception {
		// The accelerometer is added before launch, so a listener registering at launch finds it.
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		app = new Launched(ZoomCameraActivity.class);
		// By SensorHelper's formula, x 9.8 and y 0 give atan2(0, -9.8) = 180 degrees, a turn of
		// (450 - 180) % 360 = 270, quarter 270, reported as (270 + 90) % 360 = 0.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());
		assertEquals(0, shadowOf(camera()).getDisplayOrientation());
		// y 9.8 gives atan2(9.8, -0) = 90, a turn of 0, quarter 0, reported as 90.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0, 9.8f, 0}).build());
		assertEquals(90, shadowOf(camera()).getDisplayOrientation());
		// x -9.8 and y 0.5 give atan2(0.5, 9.8), which rounds to 3, a turn of 447 % 360 = 87, and
		// quarter (87 + 45) / 90 = 1, that is 90, reported as 180. Each quarter differs from the
		// last, so each one is reported.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {-9.8f, 0.5f, 0}).build());
		assertEquals(180, shadowOf(camera()).getDisplayOrientation());
	}

	@Test
	public void hardwareZoomAppliesOnlyWhenSupported() throws Exception {
		app = new Launched(ZoomCameraActivity.class);
		// Support is off on the plain Robolectric camera and on after giveHardwareZoom. It is off
		// again when max-zoom is 0, even though zoom-supported stays "true".
		assertFalse(CameraController.isZoomSupported(camera()));
		giveHardwareZoom();
		assertTrue(CameraController.isZoomSupported(camera()));
		Camera.Parameters parameters = camera().getParameters();
		parameters.set("max-zoom", "0");
		camera().setParameters(parameters);
		assertFalse(CameraController.isZoomSupported(camera()));
	}
}
