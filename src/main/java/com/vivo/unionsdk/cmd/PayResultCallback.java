/*
 * Callback for key 20003 that wraps the transaction number, order number and price into an
 * OrderResultInfo and routes it by result code.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;

// The service app's answer to a payment: code 0 is paid, any other code is not.
public class PayResultCallback extends Callback {
    public static final int KEY = 20003;
    public static final String TRANS_NO = "transNo";
    // under the keys that PayCallback reads an order's number and amount
    public static final String CP_ORDER_NUMBER = protect.strings.runtime.codec.text.StringDecoder2.client(new byte[]{}, 80);
    public static final String PRICE = protect.strings.runtime.codec.text.StringDecoder.decode(new byte[]{}, 84);
    public static final String RESULT_CODE = "resultCode";

    public PayResultCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        String cpOrderNumber = getParam(CP_ORDER_NUMBER);
        // resultCode is never set on the info, so it keeps 0 in both branches; the raw code
        // travels separately.
        OrderResultInfo info = new OrderResultInfo.Builder().transNo(getParam(TRANS_NO))
                .cpOrderNumber(cpOrderNumber).productPrice(getParam(PRICE)).build();
        // True only for a non-empty order number; a null or "" param gives false.
        boolean byCpOrder = !TextUtils.isEmpty(cpOrderNumber);
        String code = getParam(RESULT_CODE);
        // Only the exact string "0" takes the paid branch; "00", " 0" or a missing code go to
        // onPayResultWithCode with the code as received.
        if (String.valueOf(0).equals(code)) {
            UnionSdkManager.getInstance().onPayResultByTransNo(info, byCpOrder);
        } else {
            UnionSdkManager.getInstance().onPayResultWithCode(info, code, byCpOrder);
        }
    }
}
