/*
 * Command under key 10013 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int KEY = 10013;

    public QueryVibrateEnableStatusCommand() {
        super(KEY);
    }
}
