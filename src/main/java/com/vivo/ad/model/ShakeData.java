package com.vivo.ad.model;

/**
 * A shake that triggered a click: the thresholds the ad set and what the sensors measured.
 */
public class ShakeData {
    private boolean shakeType;
    private float cfgSpeed;
    private float cfgAngle;
    private float sensorSpeed;
    private float sensorAngle;

    public ShakeData(boolean shakeType, float cfgSpeed, float cfgAngle, float sensorSpeed, float sensorAngle) {
        this.shakeType = shakeType;
        this.cfgSpeed = cfgSpeed;
        this.cfgAngle = cfgAngle;
        this.sensorSpeed = sensorSpeed;
        this.sensorAngle = sensorAngle;
    }

    /** The shake thresholds of the ad's action button; what the sensors measured is set after. */
    public ShakeData(ActiveButton activeButton) {
        this.shakeType = activeButton != null && activeButton.isShakeType();
    }

    public void setSensorSpeed(double sensorSpeed) {
        this.sensorSpeed = (float) sensorSpeed;
    }

    public void setSensorAngle(double sensorAngle) {
        this.sensorAngle = (float) sensorAngle;
    }

    public boolean isShakeType() {
        return shakeType;
    }

    public float getCfgSpeed() {
        return cfgSpeed;
    }

    public float getCfgAngle() {
        return cfgAngle;
    }

    public float getSensorSpeed() {
        return sensorSpeed;
    }

    public float getSensorAngle() {
        return sensorAngle;
    }
}
