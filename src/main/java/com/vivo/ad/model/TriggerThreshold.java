/*
 * Reads the thresholds for a shake, slide or wipe action from JSON. It scales the distance and
 * speed by a modulus that callers set after construction. Until setModulus is called the modulus
 * is 1, so getDistance and getConvertedSpeed return the raw JSON values. The angles, the back
 * values and the sampling intervals are never scaled.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The thresholds of a shake, slide or wipe call-to-action; speeds and distances in dp, converted by setModulus.
 */
public class TriggerThreshold implements Serializable {
    private int distance;
    private double angle;
    private double angleBack;
    private double speed;
    private double speedBack;
    private int angleSamplingInterval;
    private int speedSamplingInterval;
    private float modulus = 1f;

    public TriggerThreshold(JSONObject json) {
        // distance falls back to 10 when absent; every other threshold falls back to 0.
        distance = json.optInt("distance", 10);
        angle = json.optDouble("angle", 0);
        angleBack = json.optDouble("angleBack", 0);
        speed = json.optDouble("speed", 0);
        speedBack = json.optDouble("speedBack", 0);
        angleSamplingInterval = json.optInt("angleSamplingInterval", 0);
        speedSamplingInterval = json.optInt("speedSamplingInterval", 0);
    }

    public void setModulus(float modulus) {
        this.modulus = modulus;
    }

    public int getDistance() {
        // The product is truncated toward zero; for example, distance 10 with modulus 2.75 gives
        // 27.5, returned as 27.
        return (int) (distance * modulus);
    }

    public double getAngle() {
        return angle;
    }

    public double getAngleBack() {
        return angleBack;
    }

    public double getConvertedSpeed() {
        // Unlike getDistance, the result is not truncated; for example, speed 3.0 with modulus 2.5
        // gives 7.5.
        return speed * modulus;
    }

    public double getSpeedBack() {
        return speedBack;
    }

    public int getAngleSamplingInterval() {
        return angleSamplingInterval;
    }

    public int getSpeedSamplingInterval() {
        return speedSamplingInterval;
    }
}
