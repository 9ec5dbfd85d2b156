package sdk.callback.account;

/**
 * Interface for callback.
 */

public interface GenericCallback<T> {


}
