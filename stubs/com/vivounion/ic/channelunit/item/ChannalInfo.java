// Stand-in for the vivo union channel library (com.vivounion.ic): the channel read from an APK.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    public Exception mException;
    private final String channel;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
