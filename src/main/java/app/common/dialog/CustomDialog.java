package app.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.ui.TextViewUtils;

/**
 * A dialog of the given style and layout, its window sized in dp (a negative size is a layout constant, e.g. -2 wrap).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, float widthDp, float heightDp, int layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(toPx(context, widthDp), toPx(context, heightDp));
        }
    }

    private static int toPx(Context context, float dp) {
        return dp < 0 ? (int) dp : TextViewUtils.dipToPx(context, dp);
    }
}
