package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

// Asks the service app to open one of its pages (login, pay, exit, ...) with the given params.
public class JumpCommand extends BaseCommand {
    public static final int KEY = 10030;
    public static final String JUMP_TYPE = "jumpType";
    public static final String ORIENTATION = "orientation";

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        setParams(params);
        addParam(JUMP_TYPE, String.valueOf(jumpType));
        if (activity != null) {
            addParam(ORIENTATION, String.valueOf(activity.getResources().getConfiguration().orientation));
        }
    }
}
