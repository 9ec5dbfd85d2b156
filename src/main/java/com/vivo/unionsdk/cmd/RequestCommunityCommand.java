/*
 * Command under key 10016 that carries no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class RequestCommunityCommand extends BaseCommand {
    public static final int KEY = 10016;

    public RequestCommunityCommand() {
        super(KEY);
    }
}
