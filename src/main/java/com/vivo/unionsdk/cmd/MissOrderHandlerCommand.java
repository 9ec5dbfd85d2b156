/*
 * A command under key 10021 that adds no parameters of its own.
 */
package com.vivo.unionsdk.cmd;

public class MissOrderHandlerCommand extends BaseCommand {
    public static final int KEY = 10021;

    public MissOrderHandlerCommand() {
        super(KEY);
    }
}
