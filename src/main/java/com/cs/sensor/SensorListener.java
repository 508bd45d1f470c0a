package com.cs.sensor;

/**
 * Receives the orientation that SensorHelper reports, in degrees.
 */
public interface SensorListener {
	void onSensorChanged(int orientation);
}
