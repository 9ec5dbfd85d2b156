package app.core.sdk.api.account.module;

import sdk.callback.account.ResultListener;

/**
 * Account service: hands a listener on to the account result (implemented by app.bridge.RequestRouter).
 */
public interface ModuleKey {
    void handle(ResultListener listener);
}
