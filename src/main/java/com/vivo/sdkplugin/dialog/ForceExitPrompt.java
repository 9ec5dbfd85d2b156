/*
 * Shows a modal prompt that leaves the app by ending its own process. createDialog reads an
 * optional message from params and builds a ForceExitDialog around it. That dialog has a title,
 * the message (or a default text when the message is empty), and one button that kills the current
 * process. Back presses do nothing, so the button is the only way out. shouldIntercept answers
 * true on every call, and getDialogType reports 1.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import protection.guard.runtime.strings.decoder.StringDecoder;
import protection.guard.runtime.strings.decoder.StringDecoder2;

public class ForceExitPrompt extends BaseDialog {

    public ForceExitPrompt(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void onShow() {
        super.onShow();
        String tag = StringDecoder.decrypt(new byte[]{}, 138);
        String message = StringDecoder2.client(new byte[]{}, 117);
        LOG.d(tag, message);
    }

    @Override
    public void createDialog() {
        super.createDialog();
        // The params key comes from StringDecoder2. If the entry is missing or empty, the dialog
        // falls back to its default text.
        String message = params.get(StringDecoder2.client(new byte[]{}, 240));
        new ForceExitDialog(activity, message).show();
    }

    @Override
    public boolean shouldIntercept() {
        String tag = StringDecoder.decrypt(new byte[]{}, 125);
        String message = StringDecoder.decrypt(new byte[]{}, 26);
        LOG.d(tag, message);
        // This returns true on every call, with no check. PayDialog, by contrast, leaves the
        // decision to BaseDialog.
        return true;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    public static class ForceExitDialog extends CustomAlertDialog {
        public String message;

        public ForceExitDialog(Context context, String message) {
            super(context);
            this.message = message;
            // initViews runs after the field is assigned because it reads message. The superclass
            // constructor runs before message is set, so views can only be filled here.
            initViews();
        }

        @Override
        public void initDialogView() {
            // The window background is made transparent, so only the custom view's own background
            // is visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            CustomAlertDialogView dialogView = new CustomAlertDialogView(context, CustomAlertDialogView.BUTTON_MODE.SINGLE);
            setContentView(dialogView, dialogView.getDefaultLayoutParams());
            this.dialogView = dialogView;
        }

        public void initViews() {
            String title = StringDecoder.decrypt(new byte[]{}, 59);
            setTitleText(title);
            // TextUtils.isEmpty is true for both null and "", so either case switches to the
            // default text.
            if (TextUtils.isEmpty(message)) {
                String defaultMessage = StringDecoder.decrypt(new byte[]{}, 94);
                message = defaultMessage;
            }
            setContentText(message);
            View contentView = getContentView();
            if (contentView instanceof TextView) {
                // Only the left side gets padding, 16dp converted to pixels. For example, at a
                // display density of 2.0 this is 32 px. The other sides are set to 0.
                contentView.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics()), 0, 0 ,0);
            }
            String buttonText = StringDecoder.decrypt(new byte[]{}, 116);
            setRightButtonText(buttonText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The process ends here, so the dialog is never dismissed.
                    Helpers.killCurrentProcess();
                }
            });
        }

        // Back press is ignored; the dialog is only left through its button
        @Override
        public void onBackPressed() {}

    }

}
