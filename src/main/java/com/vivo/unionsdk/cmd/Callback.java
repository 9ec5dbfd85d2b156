package com.vivo.unionsdk.cmd;

import android.content.Context;

// A command the service app sends back; CommandClient fills its params and runs it.
public abstract class Callback extends BaseCommand {
    public Callback(int commandKey) {
        super(commandKey);
    }

    public abstract void doExec(Context context, boolean success);
}
