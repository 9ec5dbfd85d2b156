/*
 * Command under key 10018 carrying a callback id and a params string, both added unchanged.
 */
package com.vivo.unionsdk.cmd;

public class VivoUnionCommand extends BaseCommand {
    public static final int KEY = 10018;

    public VivoUnionCommand() {
        super(KEY);
    }

    public void setCommandParams(String callbackId, String params) {
        addParam("callbackId", callbackId);
        addParam("params", params);
    }
}
