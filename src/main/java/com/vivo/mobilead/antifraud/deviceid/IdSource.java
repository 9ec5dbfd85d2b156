/*
 * Contract for supplying the id payload that a request task sends.
 */
package com.vivo.mobilead.antifraud.deviceid;

public interface IdSource {
    String getIdByFlags();
}
