/*
 * Command under key 10017 carrying one string under the key channel.
 */
package com.vivo.unionsdk.cmd;

public class SendChannelInfoCommand extends BaseCommand {
    public static final int KEY = 10017;

    public SendChannelInfoCommand() {
        super(KEY);
    }

    public void setParams(String channel) {
        addParam("channel", channel);
    }
}
