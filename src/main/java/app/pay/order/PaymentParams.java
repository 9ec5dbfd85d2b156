/*
 * Holds the settings and result of one payment order in mutable public fields and converts them to
 * and from a flat map of strings. The map constructor sends each entry whose key it recognizes to
 * the matching setter, parsing numbers where needed, and keeps every other non-null entry in
 * extras. toMap does the reverse: it writes each field under its own key and then copies extras
 * over the result. copyPayInfo fills the pay type and pay attribute from a PayChannel, and
 * applyErrorCode keeps errorCode and errorMessage in step for the codes it knows.
 */
package app.pay.order;

import app.core.common.strings.StringKeys;
import com.O.oo.pay.PayChannel;

import java.util.HashMap;
import java.util.Map;

public class PaymentParams {
    public int level = 1;  // 级别
    public int payType = 0;  // 支付方式
    /**
     * Stays -1 until copyPayInfo runs, because no setter exists for it and the map constructor
     * never assigns it.
     */
    public int payAttribute = -1;
    public String notifyUrl = "";
    public int retryCount = 0;
    public String returnUrl = "";
    public String merchantId = "";
    /**
     * The default -4 is not one of the codes applyErrorCode maps to a message, so a new object has
     * an error code and an empty message.
     */
    public int errorCode = -4;
    public String productName = "";
    public String errorMessage = "";
    public String subject = "";
    public int amount = 0;
    public float rate = 0;
    /**
     * Scale starts at 1 and rate at 0. Both are stored exactly as given, with no range check.
     */
    public float scale = 1;
    public String remark = "";
    public String body = "";
    /**
     * Gets every constructor entry that matches no known field, plus whatever putExtra adds. toMap
     * writes these entries last.
     */
    public HashMap<String, String> extras = new HashMap<>();

    /**
     * Keeps every field at its initializer value.
     */
    public PaymentParams() {
    }

    /**
     * HashMap iteration order is unspecified, but each recognized key writes a separate field, so
     * order matters only where two keys touch the same field.
     */
    public PaymentParams(HashMap<String, String> paramsHashMap) {
        for (Map.Entry<String, String> entry : paramsHashMap.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Entries with a null key or value are dropped entirely, so they never reach extras
            // either.
            if (k == null || v == null) {
                continue;
            }
            // keys are matched by hash code first, then by equality
            int index;
            // Only a key whose hash and text both match a case gets an index from 0 to 14. A key
            // with a matching hash but different text gets -1 and is treated as unknown.
            switch (k.hashCode()) {
                case -1349088399:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0xc0)) ? 0 : -1;
                    break;
                case -1067372129:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0xfe)) ? 1 : -1;
                    break;
                case -934964668:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0x3d)) ? 2 : -1;
                    break;
                case -859355419:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x84)) ? 3 : -1;
                    break;
                case -787923275:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0x16)) ? 4 : -1;
                    break;
                case -787902631:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x70)) ? 5 : -1;
                    break;
                case -787406846:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x3a)) ? 6 : -1;
                    break;
                case -619304987:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0x95)) ? 7 : -1;
                    break;
                case -516318940:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x92)) ? 8 : -1;
                    break;
                case -266011147:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x2d)) ? 9 : -1;
                    break;
                case 106442723:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0x52)) ? 10 : -1;
                    break;
                case 273184065:
                    index = k.equals(StringKeys.StringDecoder.decode(new byte[]{}, 0xc0)) ? 11 : -1;
                    break;
                case 722137681:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0x1a)) ? 12 : -1;
                    break;
                case 1356282241:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0x5d)) ? 13 : -1;
                    break;
                case 1359712126:
                    index = k.equals(StringKeys.StringDecryptor.decode(new byte[]{}, 0xe5)) ? 14 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Numeric fields are parsed here, so a value that is not a number throws
            // NumberFormatException out of the constructor and no object is produced.
            switch (index) {
                case 0:
                    setBody(v);
                    break;
                case 1:
                    setProductName(v);
                    break;
                case 2:
                    setErrorMessage(v);
                    break;
                case 3:
                    // This also replaces errorMessage for codes -1 to -3. If the map holds both
                    // this key and the message key, the final message depends on which entry the
                    // loop visits last.
                    applyErrorCode(Integer.parseInt(v));
                    break;
                case 4:
                    setReturnUrl(v);
                    break;
                case 5:
                    setMerchantId(v);
                    break;
                case 6:
                    setPayType(Integer.parseInt(v));
                    break;
                case 7:
                    setAmount(Integer.parseInt(v));
                    break;
                case 8:
                    setRate(Float.parseFloat(v));
                    break;
                case 9:
                    setRemark(v);
                    break;
                case 10:
                    setNotifyUrl(v);
                    break;
                case 11:
                    setScale(Float.parseFloat(v));
                    break;
                case 12:
                    setSubject(v);
                    break;
                case 13:
                    setRetryCount(Integer.parseInt(v));
                    break;
                case 14:
                    setLevel(Integer.parseInt(v));
                    break;
                default:
                    // Unknown keys keep their original text as the extras key.
                    putExtra(k, v);
            }
        }
    }

    public int getPayType() {
        return payType;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    public String getProductName() {
        return productName;
    }

    public int getLevel() {
        return level;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getBody() {
        return body;
    }

    public String getSubject() {
        return subject;
    }

    public int getAmount() {
        return amount;
    }

    public float getRate() {
        return rate;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Returns the live map, so changes made by the caller show up in this object and in later
     * toMap output.
     */
    public HashMap<String, String> getExtras() {
        return extras;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setErrorMessage(String errorMessage) {
        // Null is stored as an empty string. So are the subject and product name setters, while
        // the other string setters store null as given.
        this.errorMessage = errorMessage != null ? errorMessage : "";
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * The code is always stored. For example, applyErrorCode(-2) sets errorCode to -2 and replaces
     * errorMessage, while applyErrorCode(-4) sets only errorCode and keeps the old message.
     */
    public void applyErrorCode(int errorCode) {
        this.errorCode = errorCode;
        // only the known codes -1, -2 and -3 replace the error message
        String text;
        switch (errorCode) {
            case -1:
                text = StringKeys.StringDecryptor.decode(new byte[]{}, 0x44);
                break;
            case -2:
                text = StringKeys.StringDecryptor.decode(new byte[]{}, 0xb2);
                break;
            case -3:
                text = StringKeys.StringDecoder.decode(new byte[]{}, 0x2d);
                break;
            // Returning here skips the assignment below, so unknown codes never clear an existing
            // message.
            default:
                return;
        }
        errorMessage = text;
    }

    public void setSubject(String subject) {
        this.subject = subject == null ? "" : subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    /**
     * Replaces any earlier value stored under the same key.
     */
    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductName(String productName) {
        this.productName = productName == null ? "" : productName;
    }

    /**
     * Pay type goes through its setter, but the attribute is assigned directly because it has no
     * setter. This is the only method that writes payAttribute.
     */
    public void copyPayInfo(PayChannel payItem) {
        setPayType(payItem.getPayType());
        payAttribute = payItem.getPayAttribute();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Produces a new map each call, so later changes to the result do not affect paymentParams.
     */
    public static HashMap<String, String> toMap(final PaymentParams paymentParams) {
        // The map is an anonymous HashMap subclass filled in its instance initializer, which reads
        // paymentParams through the captured final parameter.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x9d), String.valueOf(paymentParams.getLevel()));
                put(StringKeys.StringDecoder.decode(new byte[]{}, 0x1f), String.valueOf(paymentParams.getPayType()));
                put(StringKeys.StringDecoder.decode(new byte[]{}, 0xdb), String.valueOf(paymentParams.getPayAttribute()));
                // String.valueOf turns a null string into the text "null". The fields put without
                // it, such as merchantId, go in as real null values.
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x30), String.valueOf(paymentParams.getNotifyUrl()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xb1), String.valueOf(paymentParams.getRetryCount()));
                put(StringKeys.StringDecoder.decode(new byte[]{}, 0x93), String.valueOf(paymentParams.getReturnUrl()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xd8), paymentParams.getMerchantId());
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xfe), String.valueOf(paymentParams.getErrorCode()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xa7), paymentParams.getProductName());
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x72), String.valueOf(paymentParams.getErrorMessage()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xdd), paymentParams.getSubject());
                put(StringKeys.StringDecoder.decode(new byte[]{}, 0x19), String.valueOf(paymentParams.getAmount()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x51), String.valueOf(paymentParams.getRate()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0xb0), String.valueOf(paymentParams.getScale()));
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x28), paymentParams.getRemark());
                put(StringKeys.StringDecryptor.decode(new byte[]{}, 0x60), paymentParams.getBody());
            }
        };

        // Extras are copied after the fixed keys, so an extra whose key equals a field key
        // replaces that field's value in the result.
        for (Map.Entry<String, String> entry : paymentParams.getExtras().entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            // Blank or null keys and null values are skipped here, unlike in putExtra, which
            // stores them.
            if (k == null || k.equals("") || v == null) {
                continue;
            }
            map.put(k, v);
        }
        return map;
    }
}
