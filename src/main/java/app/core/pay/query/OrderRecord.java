package app.core.pay.query;

/**
 * A paid order kept until the pay service hears that it was delivered: the game's order id and the pay service's number.
 */
public class OrderRecord {
    private final String orderId;
    private final String transNo;

    private OrderRecord(Builder builder) {
        this.orderId = builder.orderId;
        this.transNo = builder.transNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTransNo() {
        return transNo;
    }

    public static class Builder {
        private String orderId;
        private String transNo;

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setTransNo(String transNo) {
            this.transNo = transNo;
            return this;
        }

        public OrderRecord build() {
            return new OrderRecord(this);
        }
    }
}
