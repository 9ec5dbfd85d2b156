/*
 * Command under key 10007 carrying a timeout as a decimal string, e.g. 3000 becomes "3000", plus
 * the from label.
 */
package com.vivo.unionsdk.cmd;

public class HideAssitViewCommand extends BaseCommand {
    public static final int KEY = 10007;

    public HideAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(long timeout, String from) {
        addParam("timeout", String.valueOf(timeout));
        addParam("from", from);
    }
}
