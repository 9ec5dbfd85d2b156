package app.hook.login;

public interface LoginTipListener {

    void onShow();

    void onHide();
}
