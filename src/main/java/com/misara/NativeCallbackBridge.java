/*
 * Bridges a JNI native layer and Java. Native code reports results through dispatchResponse, which
 * hands them to the single static listener installed by setListener, while the many native methods
 * let Java pass values into the native side. Those methods have no Java body, so their library
 * must be loaded before any of them is called.
 */
package com.misara;

import android.util.Log;

import sdk.common.base.text.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class NativeCallbackBridge {
    public interface ResponseListener {
        void onResponse(int responseCode, String jsonResponse, String data);
    }

    /**
     * Shared by all callers; setting a new listener replaces the old one, and null leaves
     * responses to be logged instead.
     */
    private static ResponseListener listener;


    public static void setListener(ResponseListener listenerParam) {
        listener = listenerParam;
    }

    // Forwards a response to the registered listener, or logs an error when none is set.
    public static void dispatchResponse(int responseCode, String jsonResponse, String data) {
        // Reading the field once into a local means a setListener(null) on another thread between
        // the check and the call cannot cause a NullPointerException.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(responseCode, jsonResponse, data);
        } else {
            Log.e(StringDecryptor.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 46));
        }
    }

    /**
     * Calling any of these before the implementing library is loaded throws UnsatisfiedLinkError.
     */
    public static native void QAIfL(int value);

    public static native void RFGqPZcUvuHxuCWPuJ(String jsonString);

    public static native void HZTYvNycur(String jsonString);

    public static native void yPNPVy();

    public static native void JlZylfyrWp(String key, String method, String data, String signedData);

    public static native void LvLbvk();

    public static native void ustVbcVuwPPKJbQIeq();

    public static native void ATzxFyZjGC(int purchaseId, String orderId, int paymentMethod);

    public static native void WoPELJtLlVBEtbbTODD(String productId, String productName, float price);

    public static native void DzLVURyTKkCGl();

    public static native void toSSXflYkSDpyCu(String productId, int productName, float price);

    public static native void BduOmV(String orderId, int count, float amount);

    public static native void lUTznPZm();

    public static native void OfpXPt(String transactionId, int quantity, float unitPrice);

    public static native void bpvRlvDTgvPbf();

    public static native void vJGpmyuRr(String adType, String userId, String royaltyType, String code);

    public static native void tAsvlS(String taskId, float completionPercentage);

    public static native void eyFTcc(String levelId, String missionDescription, float playTime);

    public static native void brLnJq(String expansionMissionId, String revivePoints);
}
