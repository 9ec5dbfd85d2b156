package sdk.callback;

/**
 * Interface for callback.
 */

public interface EmptyCallback {


}
