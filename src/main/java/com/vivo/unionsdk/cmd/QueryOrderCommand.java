/*
 * Command under key 10022 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class QueryOrderCommand extends BaseCommand {
    public static final int KEY = 10022;

    public QueryOrderCommand() {
        super(KEY);
    }
}
