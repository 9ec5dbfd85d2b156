/*
 * Receives the result code and error message of a paySign request.
 */
package com.vivo.unionsdk.open;

public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String errorMsg);
}
