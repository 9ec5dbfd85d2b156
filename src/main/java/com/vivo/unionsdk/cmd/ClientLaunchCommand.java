/*
 * Command with key 10001 that carries the channel and version strings; a null value for either is
 * sent as an empty string.
 */
package com.vivo.unionsdk.cmd;

public class ClientLaunchCommand extends BaseCommand {
    public static final int KEY = 10001;

    public ClientLaunchCommand() {
        super(KEY);
    }

    public void setParams(String channel, String version) {
        addParam("channel", channel);
        addParam("version", version);
    }
}
