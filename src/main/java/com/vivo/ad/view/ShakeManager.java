/*
 * Listens to the accelerometer between start and stop and turns each reading into a speed, the
 * size of the acceleration minus gravity, and a tilt angle from the device's z axis. The largest
 * speed and angle seen so far are kept. Each reading that reaches both thresholds reports those
 * maxima, not the current reading, to the listener. Nothing is reported until
 * setViewEffective(true) and a listener are set. One shake can report many times unless the
 * listener stops the manager.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer while a shake call-to-action is on screen: a shake faster than the speed threshold
 * (m/s², gravity taken off) is told to the listener with the largest speed and tilt angle seen.
 */
public class ShakeManager implements SensorEventListener {

    /** Hears a shake that passed the thresholds. */
    public interface OnShakeListener {
        void onShake(double speed, double angle);
    }

    private final SensorManager sensorManager;
    private OnShakeListener listener;
    private int type;
    /**
     * Defaults to 15 m/s²; setSpeedThreshold keeps the current value when given zero or a negative
     * number.
     */
    private double speedThreshold = 15;
    private double angleThreshold;
    private double backSpeedThreshold;
    private double backAngleThreshold;
    private int speedSamplingInterval;
    private int angleSamplingInterval;
    private boolean viewEffective;
    /**
     * Maxima since the manager was created; neither start nor stop resets them.
     */
    private double maxSpeed;
    private double maxAngle;

    public ShakeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpeedThreshold(double speedThreshold) {
        if (speedThreshold > 0) {
            this.speedThreshold = speedThreshold;
        }
    }

    public void setAngleThreshold(double angleThreshold) {
        this.angleThreshold = angleThreshold;
    }

    public void setBackSpeedThreshold(double backSpeedThreshold) {
        this.backSpeedThreshold = backSpeedThreshold;
    }

    public void setBackAngleThreshold(double backAngleThreshold) {
        this.backAngleThreshold = backAngleThreshold;
    }

    public void setSpeedSamplingInterval(int speedSamplingInterval) {
        this.speedSamplingInterval = speedSamplingInterval;
    }

    public void setAngleSamplingInterval(int angleSamplingInterval) {
        this.angleSamplingInterval = angleSamplingInterval;
    }

    public void setViewEffective(boolean viewEffective) {
        this.viewEffective = viewEffective;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public double getMaxAngle() {
        return maxAngle;
    }

    public void start() {
        // With no sensor service or no accelerometer, nothing is registered and no shake is
        // reported.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // At rest the magnitude is about 9.81, so speed is near 0; x=20, y=0, z=9.81 gives about
        // 22.28 - 9.81 = 12.47, under the default 15.
        double speed = Math.abs(Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH);
        // The angle between the acceleration and the z axis: lying flat (z=9.81) gives 0°,
        // standing upright (z=0) gives 90°. The 0.001 floor avoids dividing by zero, and the clamp
        // keeps rounding errors inside the range acos accepts.
        double angle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, z / Math.max(0.001, Math.sqrt(x * x + y * y + z * z))))));
        maxSpeed = Math.max(maxSpeed, speed);
        maxAngle = Math.max(maxAngle, angle);
        if (viewEffective && listener != null && speed >= speedThreshold && angle >= angleThreshold) {
            listener.onShake(maxSpeed, maxAngle);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
