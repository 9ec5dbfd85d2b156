/*
 * Asks the server, through HttpRequester, whether the app's channel value is recognised, and turns
 * the reply into a numeric code for ChannelInfoManager. queryChannel sends the channel and package
 * name as request parameters. The DataParser builds a ChannelInfoResponse from the JSON reply, and
 * the DataLoadCallback maps it to a code passed with the server's channel value to the
 * ResultCallback.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import org.json.JSONObject;

import protection.runtime.core.strings.decoder.StringDecoder;
import protection.runtime.core.strings.decoder.StringDecoder2;

/**
 * 发起渠道请求
 *
 */
public class ChannelInfoRequest {

    public static void queryChannel(String packageName, String channel, final ChannelInfoManager.ResultCallback callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder2.client(new byte[]{}, 218), channel);
        params.put(StringDecoder.decode(new byte[]{}, 101), packageName);
        DataLoadCallback loadCallback = new DataLoadCallback() {

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // The cast relies on parseData below, which returns a ChannelInfoResponse on every
                // path it has.
                ChannelInfoResponse channelResponse = (ChannelInfoResponse) response;
                if (channelResponse.isSuccess()) {
                    // A successful reply gives 1 when matched and 0 when not; an unsuccessful
                    // reply gives -2, still with the returned channel value.
                    int state = channelResponse.isMatched() ? 1 : 0;
                    callback.onResult(state, channelResponse.getChannelValue());
                } else {
                    callback.onResult(-2, channelResponse.getChannelValue());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failure carrying a nonzero error code gives -2, while a null error or code 0
                // gives -1; neither passes a channel value.
                if (error != null && error.getCode() != 0) {
                    callback.onResult(-2, null);
                } else {
                    callback.onResult(-1, null);
                }
            }
        };
        DataParser dataParser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject jsonObject) {
                // The result code, channel value and matched flag are each read from the reply by
                // their own key through JsonParser.
                ChannelInfoResponse channelResponse = new ChannelInfoResponse();
                channelResponse.setResultCode(JsonParser.getInt(jsonObject,
                        StringDecoder.decode(new byte[]{}, 107)));
                channelResponse.setChannelValue(JsonParser.getString(jsonObject,
                        StringDecoder2.client(new byte[]{}, 103)));
                channelResponse.setMatched(JsonParser.getBoolean(jsonObject,
                        StringDecoder2.client(new byte[]{}, 74)));
                return channelResponse;
            }
        };
        HttpRequester.request(StringDecoder.decode(new byte[]{}, 250), params, loadCallback, dataParser);
    }

}
