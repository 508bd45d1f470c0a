package com.cs.camera.view;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.camera.zoomcamera.ZoomCameraActivity;
import com.camera.zoomcamera.ZoomPreviewView;
import com.cs.mediation.AdManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * The launched app as a user meets it, and the touches a user makes.
 */
public class Launched {
	public final ActivityController<? extends ZoomCameraActivity> controller;
	public final ZoomCameraActivity activity;

	public Launched(Class<? extends ZoomCameraActivity> type) throws Exception {
		// The ad manager lives as long as the process: each test starts a new one.
		Field instance = AdManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		controller = Robolectric.buildActivity(type).setup();
		activity = controller.get();
		idle();
	}

	public static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	public ViewGroup layout() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	public <T extends View> T child(Class<T> type) {
		ViewGroup layout = (ViewGroup) layout().getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (type.isInstance(layout.getChildAt(i))) {
				return type.cast(layout.getChildAt(i));
			}
		}
		return null;
	}

	public SeekBar zoomSlider() {
		return presenter().getCameraView().getZoomSlider();
	}

	public SeekBar exposureSlider() {
		return presenter().getCameraView().getExposureSlider();
	}

	public ZoomPreviewView preview() {
		return child(ZoomPreviewView.class);
	}

	public CameraPresenter presenter() {
		return (CameraPresenter) ((SpyglassView) child(ZoomPreviewView.class)).listener;
	}

	/**
	 * Draws the preview as the screen would, which places its buttons.
	 */
	public void draw() {
		View preview = preview();
		preview.draw(new Canvas(Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	public static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Touches the slider at the given fraction of its width and lets go.
	 */
	public static void slide(SeekBar slider, double fraction) {
		tap(slider, (float) (slider.getWidth() * fraction), slider.getHeight() / 2f);
	}

	/**
	 * Idles the main looper until the condition holds, while background work goes on.
	 */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
	}

	public void close() {
		controller.pause().stop().destroy();
	}
}
