/*
 * Builds an Android dialog that a touch outside does not cancel, with a DialogContentView as its
 * content and setters for the title, body and two button labels. The constructor runs a fixed
 * sequence: it creates and installs the content view, caches that view's child text views, then
 * makes one view found by resource name transparent. The setters act on that cached state.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import obfuscation.strings.runtime.decoder.impl.StringDecoder2;

public class CustomAlertDialog extends Dialog {
    private TextView contentView;
    public boolean dismissRequested = false;
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;
    public DialogContentView dialogView;
    public Context context;

    public CustomAlertDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // initDialogView must run first, because bindViews reads dialogView, which stays null
        // until initDialogView assigns it.
        initDialogView();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        if (this.dialogView != null) {
            this.titleView = this.dialogView.getTitleTextView();
            this.contentView = this.dialogView.getContentView();
            this.leftButton = this.dialogView.getLeftButton();
            this.rightButton = this.dialogView.getRightButton();
        }
    }

    // Makes a view looked up by resource name transparent; failures are ignored.
    private void clearBackground() {
        try {
            findViewById(getContext().getResources().getIdentifier(StringDecoder2.client(new byte[]{}, 50), null, null)).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception ee) {
        }
    }

    public void setContentText(String text) {
        if (this.contentView != null) {
            // The text is parsed as HTML, so markup in it renders as formatting; if bindViews
            // found no content view, the call does nothing.
            this.contentView.setText(Html.fromHtml(text));
        }
    }

    public TextView setLeftButtonText(String text) {
        // Returns the same button view so the caller can keep configuring it; this relies on
        // bindViews having set leftButton, as there is no null check here.
        this.leftButton.setText(text);
        return this.leftButton;
    }

    public void initDialogView() {
        // A transparent window background lets the custom view draw its own shape in place of the
        // default dialog backdrop.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogContentView dialogContentView = new DialogContentView(this.context);
        setContentView(dialogContentView, dialogContentView.getDefaultLayoutParams());
        this.dialogView = dialogContentView;
    }

    public void clearDismissRequest() {
        // Within this class dismissRequested is only ever reset to false here; nothing shown sets
        // it to true.
        this.dismissRequested = false;
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getDialogContext() {
        return this.context;
    }

    public void setTitleText(String text) {
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(text));
        }
    }

    public TextView setRightButtonText(String text) {
        this.rightButton.setText(text);
        return this.rightButton;
    }
}
