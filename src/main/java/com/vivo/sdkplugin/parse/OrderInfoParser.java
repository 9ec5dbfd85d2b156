/*
 * Turns an order-info response into an OrderInfo by reading code, transaction number, status,
 * order number, product name, amount and pay type from a nested object, using JsonParser getters.
 */
package com.vivo.sdkplugin.parse;

import com.vivo.sdkplugin.model.OrderInfo;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.utils.JsonParser;

import org.json.JSONObject;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class OrderInfoParser extends DataParser {

    @Override
    public DataResponse parseData(JSONObject object) {
        OrderInfo orderInfo = new OrderInfo();
        // If the nested object is absent, an empty OrderInfo is still returned rather than null,
        // so callers must check its fields.
        JSONObject data = JsonParser.getJSONObject(object, StringDecoder.decode(new byte[]{}, 44));
        if (data != null) {
            orderInfo.setCode(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 1)));
            orderInfo.setTransNo(JsonParser.getString(data, StringDecoder2.client(new byte[]{}, 221)));
            orderInfo.setStatus(JsonParser.getInt(data, StringDecoder2.client(new byte[]{}, 158)));
            orderInfo.setOrderNo(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 250)));
            orderInfo.setProductName(JsonParser.getString(data, StringDecoder.decode(new byte[]{}, 236)));
            orderInfo.setAmount(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 198)));
            orderInfo.setPayType(JsonParser.getInt(data, StringDecoder.decode(new byte[]{}, 16)));
        }
        return orderInfo;
    }
}
