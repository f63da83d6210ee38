/*
 * Listens to the accelerometer from service start and turns each reading into a total acceleration
 * in g. The first reading above the threshold shows the crack, and OverlayService.showCrack
 * ignores every later one. The listener is removed in onDestroy before the base class removes the
 * overlays.
 */
package com.cybero.crack.screen.prank.Services;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake mode: the crack appears when the phone is shaken hard.
 */
public class Crack_Service extends OverlayService implements SensorEventListener {
    /**
     * Total acceleration, in g, above which a reading counts as a shake. At rest it reads 1.
     */
    private static final double SHAKE_THRESHOLD = 2.5;

    private SensorManager sensorManager;

    @Override
    void startWatching() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // SENSOR_DELAY_UI delivers readings at a moderate rate, often enough to catch a shake.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Length of the three-axis vector divided by standard gravity. Lying flat, with z at about
        // 9.81, gives about 1.0, and about 24.5 m/s² is needed to pass 2.5.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (gForce > SHAKE_THRESHOLD) {
            showCrack();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // sensorManager is set in startWatching, which OverlayService.onCreate always calls, so it
        // is not null here.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }
}
