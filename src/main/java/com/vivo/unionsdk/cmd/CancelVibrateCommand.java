/*
 * Command with key 10012 and no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class CancelVibrateCommand extends BaseCommand {
    public static final int KEY = 10012;

    public CancelVibrateCommand() {
        super(KEY);
    }
}
