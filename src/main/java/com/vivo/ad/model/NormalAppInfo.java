/*
 * Reads the details of an app ad's app out of the server's JSON when it is constructed, after the
 * superclass has read its own fields from the same object. Every field here is filled only in the
 * constructor and read afterwards through getters. Missing string keys become empty strings and
 * missing numbers become 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/**
 * The app an ad promotes, with what its download card shows.
 */
public class NormalAppInfo extends AppAdInfo {
    private String downloadUrl;
    private String appointmentPackage;
    private int jumpH5;
    private String developer;
    private String versionName;
    private String privacyPolicyUrl;
    private float score;
    private String downloadCount;
    private long size;
    private int direction;
    private boolean to2Google;
    /**
     * Starts empty, so getPermissionList returns an empty list, never null, when the JSON has no
     * permissions.
     */
    private java.util.List<Permission> permissionList = new java.util.ArrayList<>();

    public NormalAppInfo(JSONObject json) {
        super(json);
        downloadUrl = json.optString("downloadUrl");
        appointmentPackage = json.optString("appointmentPackage");
        jumpH5 = json.optInt("jumpH5");
        developer = json.optString("developer");
        versionName = json.optString("versionName");
        privacyPolicyUrl = json.optString("privacyPolicyUrl");
        // A missing or non-numeric score reads as 0. The double is narrowed to float, so it keeps
        // only float precision.
        score = (float) json.optDouble("score", 0d);
        downloadCount = json.optString("downloadCount");
        // Read as a long, so large sizes are not cut to int range; a missing size is 0.
        size = json.optLong("size");
        direction = json.optInt("direction");
        to2Google = json.optBoolean("to2Google");
        org.json.JSONArray permissions = json.optJSONArray("permissions");
        // The null check sits in the loop condition, so a missing or non-array permissions key
        // adds nothing instead of throwing.
        for (int i = 0; permissions != null && i < permissions.length(); i++) {
            permissionList.add(new Permission(permissions.optJSONObject(i)));
        }
    }

    public String getAppointmentPackage() {
        return appointmentPackage;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public float getScore() {
        return score;
    }

    public String getDownloadCount() {
        return downloadCount;
    }

    public long getSize() {
        return size;
    }

    /** The app is downloaded through the Google store, not the SDK. */
    public boolean is2Google() {
        return to2Google;
    }

    public java.util.List<Permission> getPermissionList() {
        return permissionList;
    }

    public int getDirection() {
        return direction;
    }

    /** 1: a click on the app's H5 ad opens its page while the app is not installed. */
    public int getJumpH5() {
        return jumpH5;
    }
}
