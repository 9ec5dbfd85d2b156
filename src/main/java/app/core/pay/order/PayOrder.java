package app.core.pay.order;

import app.pay.order.PaymentParams;

/**
 * A pay order as the game places it: the pay code (fee item id), the game's order id, its extra text and its price,
 * on top of the pay model. Result code and message are the model's error code and message, the price its amount
 * and the description its body.
 */
public class PayOrder extends PaymentParams {
    private String payId = "";
    private String orderId = "";
    private String extraInfo = "";

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId == null ? "" : payId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId == null ? "" : orderId;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo == null ? "" : extraInfo;
    }

    public int getPrice() {
        return getAmount();
    }

    public void setPrice(int price) {
        setAmount(price);
    }

    public void setProductDesc(String desc) {
        setBody(desc);
    }

    public void setResultCode(int code) {
        applyErrorCode(code);
    }

    public void setResultMessage(String message) {
        setErrorMessage(message);
    }
}
