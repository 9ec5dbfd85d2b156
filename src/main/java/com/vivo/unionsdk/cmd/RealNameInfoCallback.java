/*
 * Callback for key 20004 that parses the isAdult and age params and hands both to the SDK manager.
 */
package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;

// The service app's answer to GetRealNameInfoCommand; age -1 means it has none.
public class RealNameInfoCallback extends Callback {
    public static final int KEY = 20004;
    public static final String IS_ADULT = "isAdult";
    public static final String AGE = "age";

    public RealNameInfoCallback() {
        super(KEY);
    }

    @Override
    public void doExec(Context context, boolean success) {
        // false and -1 are passed to Helpers as the defaults for isAdult and age.
        UnionSdkManager.getInstance().onRealNameInfo(Helpers.stringToBoolean(getParam(IS_ADULT), false),
                Helpers.stringToInt(getParam(AGE), -1));
    }
}
