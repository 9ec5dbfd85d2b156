/*
 * Command under key 10010 carrying one effect id, sent as its decimal string.
 */
package com.vivo.unionsdk.cmd;

public class GameVibrateCommand extends BaseCommand {
    public static final int KEY = 10010;

    public GameVibrateCommand() {
        super(KEY);
    }

    public void setEffectID(int effectId) {
        addParam("effectId", String.valueOf(effectId));
    }
}
