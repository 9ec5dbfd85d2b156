/*
 * Holds the device values as a plain bean with no checks and no synchronisation. Every String
 * field starts as null, so a reader must handle values that were never set.
 */
package com.vivo.mobilead.model;

/**
 * The device values SensitiveParamsHelper read once and keeps.
 */
public class SensitiveParams {
    /**
     * No setter validates its value: a null or an empty string is kept exactly as given, and a
     * later set replaces the earlier value.
     */
    private String mac;
    private String ip;
    private String androidId;
    private String location;
    private String oaid;
    private String vaid;
    /**
     * Starts at -1 rather than 0, so a status that was never set can be told apart from a status
     * of 0 that a reader stored.
     */
    private int oaidStatus = -1;
    private String ua;
    private String imei;
    private String mncmcc;
    private String carrier;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public int getOaidStatus() {
        return oaidStatus;
    }

    public void setOaidStatus(int oaidStatus) {
        this.oaidStatus = oaidStatus;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMncmcc() {
        return mncmcc;
    }

    public void setMncmcc(String mncmcc) {
        this.mncmcc = mncmcc;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }
}
