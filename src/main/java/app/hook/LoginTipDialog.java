/*
 * Shows a centered, modal login prompt with a confirm and a cancel button whose clicks are
 * reported to a LoginTipListener. Back presses and outside touches are ignored, so the dialog
 * closes only when cancel is tapped with a listener set, or when other code dismisses it.
 */
package app.hook;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;

import app.hook.login.LoginTipListener;

public class LoginTipDialog extends Dialog implements View.OnClickListener {
    /**
     * Public and also set through setListener; while null, both buttons do nothing, and cancel
     * does not dismiss.
     */
    public LoginTipListener listener;

    public LoginTipDialog(@NonNull Context context) {
        this(context, R.style.x1k);
    }

    public LoginTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.activity_login_tip);
        findViewById(R.id.i6y).setOnClickListener(this);
        findViewById(R.id.ygk).setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    }

    /**
     * The empty body keeps the back key from closing the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Confirm does not dismiss; the dialog stays open unless the listener or other code closes
        // it.
        if (v.getId() == R.id.i6y) {
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v.getId() == R.id.ygk) {
            if (listener != null) {
                listener.onCancel();
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    public void setListener(LoginTipListener listener) {
        this.listener = listener;
    }
}
