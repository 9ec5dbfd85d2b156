package app.core.pay.callback;

import app.core.pay.query.QueryResult;
import app.core.pay.query.QueryStatus;

/**
 * Hears the answer of an order query (AgentManager).
 */
public interface QueryCallback {
    void onResult(QueryStatus status, QueryResult result);
}
