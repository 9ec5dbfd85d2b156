package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;

// The service app's list of paid orders that the game has not reported complete.
public class OrderResponseCallback extends Callback {
    public static final int KEY = 20006;
    public static final String DATA = "data";

    public OrderResponseCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        UnionSdkManager.getInstance().onOrderResponse(getParam(DATA));
    }
}
