package app.core.pay.query;

/**
 * The answer of an order query: the pay service's number of the order.
 */
public class QueryResult {
    private final String transNo;

    public QueryResult(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
