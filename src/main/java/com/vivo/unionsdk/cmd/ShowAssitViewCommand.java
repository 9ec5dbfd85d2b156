/*
 * Command under key 10006 carrying x, y and the full-screen flag as strings, e.g. true becomes
 * "true", plus the from label.
 */
package com.vivo.unionsdk.cmd;

public class ShowAssitViewCommand extends BaseCommand {
    public static final int KEY = 10006;

    public ShowAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("from", from);
    }
}
