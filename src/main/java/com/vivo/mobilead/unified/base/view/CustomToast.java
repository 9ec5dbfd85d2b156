package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The ad screens' short messages; a new one replaces the one on screen.
 */
public class CustomToast {
    private final Context context;
    private Toast toast;

    public CustomToast(Context context) {
        this.context = context;
    }

    public void showToast(String message) {
        cancel();
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
