/*
 * Names the two ways to handle an error, discard or recover, which LogDispatcher lookups return.
 */
package app.logging.core;

public enum ErrorPolicy {
    OnErrorDiscard,
    OnErrorRecover
}
