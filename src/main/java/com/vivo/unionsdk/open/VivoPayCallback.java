/*
 * Receives a pay result code with its OrderResultInfo from the client's pay and recharge calls.
 */
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
