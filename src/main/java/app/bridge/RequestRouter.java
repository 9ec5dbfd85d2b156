/*
 * Passes a result listener to the account manager's shared instance through its fetch call,
 * returning at once when the listener is null so fetch never receives one.
 */
package app.bridge;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.VivoAccountManager;
import sdk.callback.account.ResultListener;
import app.core.sdk.api.account.module.ModuleKey;

@ServiceImpl
public class RequestRouter implements ModuleKey {

    @Override
    public void handle(ResultListener listener) {
        if (listener == null) {
            return;
        }
        // Hands the listener to the shared dispatcher instance
        VivoAccountManager.getInstance().fetch(listener);
    }
}
