/*
 * Receives whether the secretary feature is on, with a reason code, and changes in message count.
 */
package com.vivo.unionsdk.open;

public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int reason);
    void onMessageCountChanged(int count);
}
