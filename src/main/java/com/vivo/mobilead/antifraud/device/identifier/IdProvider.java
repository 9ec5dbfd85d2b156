package com.vivo.mobilead.antifraud.device.identifier;

/**
 * One way of reading the phone maker's device identifier; "" when it can't be had.
 */
public abstract class IdProvider {
    public abstract String getIdentifier();
}
