package com.vivo.mobilead.model;

/**
 * A location the media hands to the SDK instead of the device's.
 */
public class VLocation {
    private double longitude;
    private double latitude;

    public VLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
