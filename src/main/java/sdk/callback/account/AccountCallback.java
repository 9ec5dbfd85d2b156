/*
 * Reports whether an account operation succeeded, or failed with an error code and message.
 */
package sdk.callback.account;

public interface AccountCallback {
	void onSuccess();

	void onFailure(int errorCode, String errorMessage);
}
