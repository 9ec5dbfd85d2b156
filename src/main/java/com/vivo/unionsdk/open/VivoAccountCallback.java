/*
 * Receives account login data, logout with a code, and login cancellation from the client.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String nickName, String authToken);
    void onVivoAccountLogout(int code);
    void onVivoAccountLoginCancel();
}
