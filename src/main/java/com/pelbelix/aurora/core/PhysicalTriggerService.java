/*
 * The service registers itself as the accelerometer listener at UI rate in onCreate and
 * unregisters in onDestroy, so shakes are watched only while it runs. Each reading is turned into
 * g units, and its overall magnitude, not any single axis, is compared with the threshold.
 * lastShake is the only state kept between readings.
 */
package com.pelbelix.aurora.core;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * Opens MainActivity when the device is shaken, read from the accelerometer.
 */
public class PhysicalTriggerService extends Service implements SensorEventListener {

	// A shake is an acceleration above 2.5 g; one shake opens Aurora once, so further shakes
	// within two seconds are ignored.
	private static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
	private static final long SHAKE_INTERVAL_MS = 2000;

	private SensorManager sensorManager;
	/**
	 * Starting at minus the interval lets the very first shake through: at an elapsed time of 0, 0
	 * - (-2000) = 2000, which meets the >= test.
	 */
	private long lastShake = -SHAKE_INTERVAL_MS;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Dividing by standard gravity turns m/s² into g, and a phone lying still reads about 1 g.
		// A reading of (30, 5, 9.81) gives about (3.06, 0.51, 1.00), a magnitude near 3.26, which
		// is above 2.5.
		float x = event.values[0] / SensorManager.GRAVITY_EARTH;
		float y = event.values[1] / SensorManager.GRAVITY_EARTH;
		float z = event.values[2] / SensorManager.GRAVITY_EARTH;
		// elapsedRealtime counts from boot and does not jump when the wall clock is changed.
		long now = SystemClock.elapsedRealtime();
		if (Math.sqrt(x * x + y * y + z * z) > SHAKE_THRESHOLD_GRAVITY && now - lastShake >= SHAKE_INTERVAL_MS) {
			lastShake = now;
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}
}
