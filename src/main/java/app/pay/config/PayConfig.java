/*
 * Holds the fields of one payment request and converts them to and from a string-keyed map. The
 * map constructor starts from the defaults in the no-argument constructor, then routes each
 * recognised key to its setter and keeps every other key in extraParams. toMap goes the other way:
 * it writes a fixed set of keys and then adds the extras on top. A status code of -1, -2 or -3
 * also overwrites subject, so the order in which fields are set affects the result.
 */
package app.pay.config;

import com.client.pay.model.PayInfo;

import app.strings.ByteTextReader;
import app.strings.ByteTextTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PayConfig {

    public int version;
    //支付类型
    public int payType;
    public int payAttribute;
    //订单产品的名称
    public String productName;
    //产品的购买数量
    public int count;
    public String orderId;

    public String notifyUrl;
    //状态码
    public int statusCode;
    public String returnUrl;
    //产品名称信息
    public String subject;
    public String body;
    public int timeout;

    //优惠
    public float discount;
    public float scale;

    public String token;
    //签名
    public String sign;


    public HashMap<String, String> extraParams;

    /**
     * Defaults: version 1, payAttribute -1, statusCode -4, scale 1.0, and empty strings rather
     * than null for every text field.
     */
    public PayConfig() {
        this.token = "";
        extraParams = new HashMap<>();
        version = 1;
        payType = 0;
        payAttribute = -1;
        productName = "";
        count = 0;
        orderId = "";
        notifyUrl = "";
        statusCode = -4;
        returnUrl = "";
        subject = "";
        body = "";
        timeout = 0;
        discount = 0.0f;
        scale = 1.0f;
        token = "";
        sign = "";
    }


    /**
     * The keys are read in HashMap order, which is not fixed. If the map holds both a subject and
     * a status code of -1 to -3, the subject kept depends on which entry comes last.
     */
    public PayConfig(HashMap<String, String> hashMap) {
        this();
        Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with a null key or null value are dropped and are not kept as extras either.
            if (key == null || value == null) {
                continue;
            }
            if (key.equals(ByteTextReader.decode(new byte[]{}, 183))) {
                this.setSign(value);
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 128))) {
                this.setReturnUrl(value);
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 88))) {
                this.setSubject(value);
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 233))) {
                // Numeric keys are parsed directly. A value such as "abc" throws
                // NumberFormatException, and construction stops partway through.
                this.setStatusCode(Integer.parseInt(value));
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 143))) {
                this.setOrderId(value);
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 119))) {
                this.setNotifyUrl(value);
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 41))) {
                this.setPayType(Integer.parseInt(value));
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 42))) {
                this.setTimeout(Integer.parseInt(value));
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 184))) {
                this.setDiscount(Float.parseFloat(value));
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 65))) {
                this.setToken(value);
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 68))) {
                this.setProductName(value);
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 248))) {
                this.setScale(Float.parseFloat(value));
            } else if (key.equals(ByteTextReader.decode(new byte[]{}, 250))) {
                this.setBody(value);
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 213))) {
                this.setCount(Integer.parseInt(value));
            } else if (key.equals(ByteTextTable.decode(new byte[]{}, 188))) {
                this.setVersion(Integer.parseInt(value));
            } else {
                // Unrecognised keys are not lost; toMap writes them back out.
                this.putExtra(key, value);
            }
        }
    }

    /**
     * The map is built as an anonymous HashMap subclass whose initializer reads payConfig.
     */
    public static HashMap<String, String> toMap(PayConfig payConfig) {
        HashMap<String, String> params = new HashMap<String, String>() {{
            String value;
            value = String.valueOf(payConfig.getVersion());
            put(ByteTextReader.decode(new byte[]{}, 227), value);

            value = String.valueOf(payConfig.getPayType());
            put(ByteTextReader.decode(new byte[]{}, 146), value);

            value = String.valueOf(payConfig.getPayAttribute());
            put(ByteTextReader.decode(new byte[]{}, 19), value);

            // String.valueOf turns a null String field into the text "null". The fields put
            // without it (notifyUrl, returnUrl, body, token, sign) can go into the map as real
            // null values.
            value = String.valueOf(payConfig.getProductName());
            put(ByteTextReader.decode(new byte[]{}, 154), value);

            value = String.valueOf(payConfig.getCount());
            put(ByteTextTable.decode(new byte[]{}, 120), value);

            value = String.valueOf(payConfig.getOrderId());
            put(ByteTextTable.decode(new byte[]{}, 247), value);

            value = payConfig.getNotifyUrl();
            put(ByteTextTable.decode(new byte[]{}, 219), value);

            value = String.valueOf(payConfig.getStatusCode());
            put(ByteTextTable.decode(new byte[]{}, 107), value);

            value = payConfig.getReturnUrl();
            put(ByteTextReader.decode(new byte[]{}, 254), value);

            value = String.valueOf(payConfig.getSubject());
            put(ByteTextReader.decode(new byte[]{}, 149), value);

            value = payConfig.getBody();
            put(ByteTextReader.decode(new byte[]{}, 76), value);

            value = String.valueOf(payConfig.getTimeout());
            put(ByteTextTable.decode(new byte[]{}, 236), value);

            value = String.valueOf(payConfig.getDiscount());
            put(ByteTextTable.decode(new byte[]{}, 31), value);

            value = String.valueOf(payConfig.getScale());
            put(ByteTextReader.decode(new byte[]{}, 236), value);

            value = payConfig.getToken();
            put(ByteTextTable.decode(new byte[]{}, 237), value);

            value = payConfig.getSign();
            put(ByteTextReader.decode(new byte[]{}, 171), value);

        }};
        // extra entries with a non-empty key are added on top of the fixed ones
        HashMap<String, String> extraParams = payConfig.getExtraParams();
        // Extras are added after the fixed keys, so an extra whose key matches a fixed key
        // replaces the fixed value in the result.
        Iterator<Map.Entry<String, String>> iterator = extraParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            if (key != null && !key.equals("") && value != null) {
                params.put(key, value);
            }
        }
        return params;
    }


    public int getStatusCode() {
        return statusCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getBody() {
        return body;
    }

    public int getPayAttribute() {
        return payAttribute;
    }

    /**
     * Returns the live map, so changes made by callers show up in later toMap calls.
     */
    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public void setBody(String body) {
        // Only setBody, setReturnUrl and setSubject turn null into ""; the other string setters
        // store null as given.
        this.body = body == null ? "" : body;
    }

    public void putExtra(String key, String value) {
        this.extraParams.put(key, value);
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public int getCount() {
        return count;
    }


    public String getToken() {
        return token;
    }

    public int getVersion() {
        return version;
    }


    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl == null ? "" : returnUrl;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubject() {

        return subject;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getTimeout() {
        return timeout;
    }


    public String getOrderId() {
        return orderId;
    }


    /**
     * This is the only path that sets payAttribute; the map constructor has no key for it.
     */
    public void applyPayInfo(PayInfo payInfo) {
        this.payType = payInfo.getPayType();
        this.payAttribute = payInfo.getPayAttribute();
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }


    public String getSign() {
        return sign;
    }


    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getPayType() {
        return payType;
    }

    public void setSubject(String subject) {
        this.subject = subject == null ? "" : subject;
    }

    public float getScale() {
        return scale;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public float getDiscount() {
        return discount;
    }


    /**
     * Codes other than -1, -2 and -3, including the default -4, leave subject unchanged. Calling
     * this after setSubject with one of those three codes discards the subject that was set.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        // the error codes -1, -2 and -3 also replace the subject with their message
        switch (statusCode) {
            case -1:
                this.subject = ByteTextTable.decode(new byte[]{}, 41);
                break;
            case -2:
                this.subject = ByteTextReader.decode(new byte[]{}, 27);
                break;
            case -3:
                this.subject = ByteTextReader.decode(new byte[]{}, 178);
                break;
        }
    }

    public String getProductName() {
        return productName;
    }
}
