/*
 * Declares a callback with two no-argument outcomes, confirm and cancel.
 */
package app.hook.login;

public interface LoginTipListener {

    void onConfirm();

    void onCancel();
}
