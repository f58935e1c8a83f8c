/*
 * Turns accelerometer readings into a shake that brings the float menu back. onResume keeps the
 * context and registers for events, onPause unregisters, so onSensorChanged runs only between the
 * two.
 */
package com.cs.csgamesdk.util.v2;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.widget.floatview.FloatMenuManager;

/**
 * Listens to the accelerometer while the game is in front: a shake brings a hidden float menu
 * back.
 */
public class ShakeManager implements SensorEventListener {

    /** Acceleration, beyond gravity, that counts as a shake, in m/s². */
    static final float SHAKE_THRESHOLD = 12f;

    private SensorManager sensorManager;
    private Context context;

    public void onResume(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer, nothing registers and no shake is ever seen.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A device at rest gives about 0 here: readings (20, 10, 5) give sqrt(525) ≈ 22.9, minus
        // 9.81 ≈ 13.1, which is a shake; (15, 10, 9.81) give about 10.7, which is not.
        double beyondGravity = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        if (beyondGravity > SHAKE_THRESHOLD) {
            FloatMenuManager.getInstance().setFloatGlobalShow(true);
            // Without a login only the global flag changes; the menu is shown in the stored
            // context just for a logged-in user.
            if (CSGameSDK.isLogined) {
                FloatMenuManager.getInstance().showFloatMenu(context);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
