package com.cs.sensor;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the accelerometer and reports to the registered listener, each time the device turns to
 * another quarter, the display orientation for the back camera: its sensor is mounted at 90
 * degrees, so held upright it is 90, turned to landscape with the top on the left 0.
 */
public class SensorHelper implements SensorEventListener
{
	private SensorManager sensorManager = null;
	private SensorListener listener = null;
	private int mode = SensorManager.SENSOR_DELAY_NORMAL;
	private int orientation = -1;

	public SensorHelper(Activity activity)
	{
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * The rate of sensor events, one of SensorManager's SENSOR_DELAY values.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void register(SensorListener listener)
	{
		unregister();
		this.listener = listener;
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null)
		{
			sensorManager.registerListener(this, accelerometer, mode);
		}
	}

	public void unregister()
	{
		sensorManager.unregisterListener(this);
		// The next registration reports the orientation again.
		orientation = -1;
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Device orientation as the clockwise turn from upright, rounded to a quarter.
		double angle = Math.toDegrees(Math.atan2(event.values[1], -event.values[0]));
		int degrees = (int) ((450 - Math.round(angle)) % 360);
		int quarter = (degrees + 45) / 90 % 4 * 90;
		if (quarter != orientation && listener != null)
		{
			orientation = quarter;
			listener.onSensorChanged((quarter + 90) % 360);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
