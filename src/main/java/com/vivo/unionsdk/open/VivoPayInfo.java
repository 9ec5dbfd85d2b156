/*
 * Holds one game order and turns it into the string map that the pay call sends. The Builder fills
 * the order fields. transNo, uid, token, extUid and pushBySdk can be set later through setters,
 * and unitConvert rescales the amount in place. Extra keys added with appendExtParams go into the
 * same map, beneath the named fields.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

import protect.strings.runtime.codec.text.StringDecoder;
import protect.strings.runtime.codec.text.StringDecoder2;

// One order as the game gives it to the SDK; toMapParams gives the fields under the keys the service's pay command (PayCallback) uses.
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String notifyUrl;
    private String orderAmount;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String expireTime;
    private String transNo;
    private String uid;
    private String token;
    private String accessOpenid;
    private String cpAgreementNo;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Extra parameters from appendExtParams. toMapParams copies them first, so a named field with
     * the same key replaces the extra value.
     */
    private Map<String, String> extraMap = new HashMap<>();

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    /**
     * Returns the same value as getCpOrderNo.
     */
    public String getCpOrderNumber() {
        return cpOrderNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getVivoSignature() {
        return vivoSignature;
    }

    public String getAppId() {
        return appId;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    // The key the pay result comes back under: the game's order number, else the SDK's transNo.
    public String getCallbackKey() {
        // An empty cpOrderNo counts as missing too. With cpOrderNo "" and transNo "T1" the key is
        // "T1". If both are missing the result is null.
        return cpOrderNo != null && !cpOrderNo.isEmpty() ? cpOrderNo : transNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    // A second number is an order paid for another account than the one signed in.
    public boolean hasSecondNum() {
        // False whenever either id is null. For example, extUid "a" with uid "a" gives false, and
        // with uid "b" gives true.
        return extUid != null && uid != null && !extUid.equals(uid);
    }

    // Old service apps take the amount in yuan instead of fen.
    public void unitConvert() {
        try {
            // Moving the point two places divides by 100 without rounding: "1234" becomes "12.34"
            // and "5" becomes "0.05". Each call divides again, so call it once per order. A null
            // amount throws inside the BigDecimal constructor and also stays null.
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // an amount that is no number stays as it is
        }
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public Map<String, String> toMapParams() {
        // Working on a copy keeps extraMap itself unchanged by the puts below.
        Map<String, String> map = new HashMap<>(extraMap);
        // the keys that PayCallback reads these fields under
        put(map, StringDecoder.decode(new byte[]{}, 37), productName);
        put(map, StringDecoder.decode(new byte[]{}, 64), productDesc);
        put(map, StringDecoder2.client(new byte[]{}, 80), cpOrderNo);
        put(map, StringDecoder2.client(new byte[]{}, 229), notifyUrl);
        put(map, StringDecoder.decode(new byte[]{}, 84), orderAmount);
        put(map, StringDecoder2.client(new byte[]{}, 226), vivoSignature);
        put(map, StringDecoder.decode(new byte[]{}, 61), appId);
        put(map, StringDecoder.decode(new byte[]{}, 194), extInfo);
        put(map, StringDecoder.decode(new byte[]{}, 43), extUid);
        put(map, StringDecoder2.client(new byte[]{}, 107), expireTime);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        // pushBySdk is always present, as "true" or "false". withHoldPay, accessOpenid and
        // cpAgreementNo are not part of the map.
        put(map, "pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    /**
     * Null values are skipped, so a field that was never set is absent from the map rather than
     * present as null.
     */
    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // The text is the map that toMapParams builds, so it includes every non-null field, token
        // among them.
        return toMapParams().toString();
    }

    public static class Builder {
        /**
         * The builder fills this one instance in place.
         */
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            // For a repeated key, the last value is kept.
            info.extraMap.put(key, value);
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy, so later setter calls on this builder
         * still change the built order.
         */
        public VivoPayInfo build() {
            return info;
        }
    }
}
