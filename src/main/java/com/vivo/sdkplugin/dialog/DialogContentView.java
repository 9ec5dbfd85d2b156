/*
 * Builds an alert dialog body entirely in code: a vertical white LinearLayout holding a title, a
 * message and a row of two button TextViews. Subclasses such as CustomAlertDialogView change the
 * protected views directly, while other callers reach them through the getters.
 * getDefaultLayoutParams gives full width and content height for placing the view in a dialog.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// The body of the SDK's alert dialogs, built in code: a title, a message and two buttons.
public class DialogContentView extends LinearLayout {
    protected final TextView titleView;
    protected final TextView contentView;
    protected final TextView leftButton;
    protected final TextView rightButton;

    public DialogContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Padding is 16 dp turned into pixels by the screen density and truncated, so at density
        // 2.75 it is 44 px; the same value pads the message above and below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, pad, 0, pad);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // Buttons go in left then right, and the row's END gravity keeps them at the trailing
        // edge, so a left button set to GONE leaves the right one where it was.
        leftButton = button(context, Color.LTGRAY);
        rightButton = button(context, Color.rgb(0x41, 0x6e, 0xd8));
        buttons.addView(leftButton);
        buttons.addView(rightButton);
        addView(titleView);
        addView(contentView);
        addView(buttons);
    }

    /**
     * Padding is 8 dp top and bottom and twice that at the sides, so density 2.0 gives 16 px and
     * 32 px; the text is white on the given background.
     */
    private static TextView button(Context context, int color) {
        TextView button = new TextView(context);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad * 2, pad, pad * 2, pad);
        button.setBackgroundColor(color);
        button.setTextColor(Color.WHITE);
        return button;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
