package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.view.View;

// The dialog body with one button (the right one) or two.
public class CustomAlertDialogView extends DialogContentView {
    public enum BUTTON_MODE {
        SINGLE, DOUBLE
    }

    public CustomAlertDialogView(Context context, BUTTON_MODE mode) {
        super(context);
        if (mode == BUTTON_MODE.SINGLE) {
            leftButton.setVisibility(View.GONE);
        }
    }
}
