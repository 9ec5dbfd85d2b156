package sdk.callback;

/**
 * Interface for callback.
 */

public interface FinishCallback {

	/**
	 * Callback method for finishing the operation.
	 */
	void onFinish();
}
