/*
 * Command identified only by its key, 10004, with no params of its own.
 */
package com.vivo.unionsdk.cmd;

public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int KEY = 10004;

    public ClientReconnectRemoteCommand() {
        super(KEY);
    }
}
