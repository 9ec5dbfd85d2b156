package app.core.pay.query;

/**
 * Whether an order query found its order.
 */
public class QueryStatus {
    private final boolean success;

    public QueryStatus(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
