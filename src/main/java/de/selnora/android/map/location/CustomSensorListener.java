/*
 * Adds an onUnregister callback to the Android sensor event listener; the two sensor methods are
 * redeclared unchanged from the parent interface.
 */
package de.selnora.android.map.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public interface CustomSensorListener extends SensorEventListener{

	public void onUnregister();

	public void onAccuracyChanged(Sensor sensor, int accuracy);

	public void onSensorChanged(SensorEvent event);

	
	
}
