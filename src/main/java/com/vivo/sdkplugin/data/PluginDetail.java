/*
 * Extends PluginInfo with an enabled flag, a nickname and channel and product fields, and converts
 * to and from a string map. fromMap and toMap handle their own two fields and pass the rest to
 * PluginInfo.readFromMap and writeToMap, so the base fields share the same map. The identity
 * accessors are built from the inherited token, parentId and label.
 */
package com.vivo.sdkplugin.data;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import shield.strings.runtime.codec.decoder.StringDecoder;
import shield.strings.runtime.codec.decoder.StringDecoder2;

public class PluginDetail extends PluginInfo {

	public boolean enabled = false;
	private String nickname;
    private String channel;
    private String productName;
    private String productId;
    private String price;
    private String transNo;

    public static PluginDetail fromMap(Map<String, String> values) {
        // A null or empty map is logged and yields null, so callers must check the result.
        if (values == null || values.size() <= 0) {
            LOG.e(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 113));
            return null;
        }

        PluginDetail info = new PluginDetail();
        String tmp = values.get(StringDecoder2.client(new byte[]{}, 189));
        if (!TextUtils.isEmpty(tmp)) {
            // Only the string "1" sets enabled to true. Any other non-empty value sets it to
            // false, and a missing or empty value leaves the default false.
            info.setEnabled(String.valueOf(1).equals(tmp));
        }

        tmp = values.get(StringDecoder.decode(new byte[]{}, 88));
        if (!TextUtils.isEmpty(tmp)) {
            info.setNickname(tmp);
        }

        readFromMap(values, info);
		return info;
    }

    public boolean hasParent() {
        return !TextUtils.isEmpty(parentId);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Map<String, String> toMap() {
        Map<String, String> values = new HashMap<String, String>();
        // enabled is always written, as "1" or "0", which matches the "1" that fromMap tests for.
        String tmpStr = String.valueOf(enabled ? 1 : 0);
        values.put(StringDecoder2.client(new byte[]{}, 205), tmpStr);
        if (!TextUtils.isEmpty(nickname)) {
            values.put(StringDecoder.decode(new byte[]{}, 121), nickname);
        }
        writeToMap(values);
        return values;
    }

    /**
     * A child plugin is identified by its parent's id. With parentId "p1" and token "t1" this
     * returns "p1", and without a parentId it returns "t1". getId and getUserId both go through
     * this method.
     */
    public String getEffectiveId() {
        if (!TextUtils.isEmpty(parentId)) {
            return parentId;
        }
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return label;
    }

    public String getSessionToken() {
        return token;
    }

    public String getId() {
        return getEffectiveId();
    }

    public String getUserId() {
        return getId();
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        // In debug builds the text lists token, parentId, packageName, enabled and title.
        // Otherwise the default Object form is returned.
        if (LOG.DEBUG) {
            return StringDecoder2.client(new byte[]{}, 123)
                    + token + StringDecoder.decode(new byte[]{}, 159)
                    + parentId + StringDecoder.decode(new byte[]{}, 133)
                    + packageName + StringDecoder2.client(new byte[]{}, 103)
                    + enabled + StringDecoder2.client(new byte[]{}, 157) + title +StringDecoder.decode(new byte[]{}, 252);
        } else {
            return super.toString();
        }
    }

}
