/*
 * Contract for supplying the package name attached to each id request.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface PackageSource {
    String getPackageName();
}
