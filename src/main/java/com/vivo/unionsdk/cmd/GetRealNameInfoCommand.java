/*
 * Command under key 10020 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class GetRealNameInfoCommand extends BaseCommand {
    public static final int KEY = 10020;

    public GetRealNameInfoCommand() {
        super(KEY);
    }
}
