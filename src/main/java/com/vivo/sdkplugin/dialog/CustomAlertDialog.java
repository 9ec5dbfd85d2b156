package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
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

    public CustomAlertDialog(Context context2) {
        super(context2);
        this.context = context2;
        setCanceledOnTouchOutside(false);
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
            findViewById(getContext().getResources().getIdentifier(StringDecoder2.client(new byte[]{}, 50), null, null)).setBackgroundColor(0);
        } catch (Exception ee) {
        }
    }

    public void setContentText(String str) {
        if (this.contentView != null) {
            this.contentView.setText(Html.fromHtml(str));
        }
    }

    public TextView setLeftButtonText(String str) {
        this.leftButton.setText(str);
        return this.leftButton;
    }

    public void initDialogView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogContentView dialogContentView = new DialogContentView(this.context);
        setContentView(dialogContentView, dialogContentView.getDefaultLayoutParams());
        this.dialogView = dialogContentView;
    }

    public void clearDismissRequest() {
        this.dismissRequested = false;
    }

    public View getContentView() {
        return this.contentView;
    }

    public Context getDialogContext() {
        return this.context;
    }

    public void setTitleText(String str) {
        if (this.titleView != null) {
            this.titleView.setText(Html.fromHtml(str));
        }
    }

    public TextView setRightButtonText(String str) {
        this.rightButton.setText(str);
        return this.rightButton;
    }
}
