package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataResponse;

// The server's check of this app's channel: whether it matched, and the channel it holds.
public class ChannelInfoResponse extends DataResponse {
    private int resultCode;
    private String channelValue;
    private boolean matched;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return resultCode == 200;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
