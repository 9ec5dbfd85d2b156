/*
 * Passes back a single result as one string through onResult.
 */
package sdk.callback.account;

public interface ResultListener {
	void onResult(String allUserInfo);
}
