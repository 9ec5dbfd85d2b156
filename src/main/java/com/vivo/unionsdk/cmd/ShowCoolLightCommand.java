/*
 * Command under key 10009 carrying one level, sent as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class ShowCoolLightCommand extends BaseCommand {
    public static final int KEY = 10009;

    public ShowCoolLightCommand() {
        super(KEY);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
