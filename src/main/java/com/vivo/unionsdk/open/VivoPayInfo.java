package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

// One order as the game gives it to the SDK; toMapParams gives the fields under their own names.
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
    private String callbackKey;
    private String cpAgreementNo;
    private boolean pushBySdk;
    private boolean withHoldPay;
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

    public String getCallbackKey() {
        return callbackKey;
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
        return extUid != null && uid != null && !extUid.equals(uid);
    }

    // Old service apps take the amount in yuan instead of fen.
    public void unitConvert() {
        try {
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // an amount that is no number stays as it is
        }
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(extraMap);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "notifyUrl", notifyUrl);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "appId", appId);
        put(map, "extInfo", extInfo);
        put(map, "extUid", extUid);
        put(map, "expireTime", expireTime);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        put(map, "pushBySdk", String.valueOf(pushBySdk));
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return toMapParams().toString();
    }

    public static class Builder {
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
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
