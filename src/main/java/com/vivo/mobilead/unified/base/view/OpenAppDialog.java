/*
 * Shows a modal dialog that asks whether to open an app, with the app name in the prompt and
 * Cancel/Confirm buttons. The constructor builds the dialog: it sets up an OpenAppView as the
 * content, sizes the window, and wires both buttons. Cancel only dismisses the dialog. Confirm
 * dismisses it and then passes the package name to CommonHelper.activeOpenApp. show() and
 * dismiss() act only while the context is an Activity that is not finishing.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import obfuscator.runtime.strings.decoder.impl.StringDecoder;
import obfuscator.runtime.strings.decoder.impl.StringDecoder2;

public class OpenAppDialog {
    private OpenAppView openAppView;
    private Dialog dialog;
    private Context context;
    private String pkgName;

    public OpenAppDialog(Context context, String appName, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        // A Dialog is created even when context is not an Activity, but show() and dismiss() will
        // then never act on it.
        dialog = new Dialog(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window window = dialog.getWindow();
        // getWindow() can return null; in that case the dialog keeps the default background and
        // size.
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams params = window.getAttributes();
            if (params != null) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // The width is fixed at 328dp converted to pixels and the height follows the
                // content, so a long two-line hint makes the dialog taller, not wider.
                params.width = DensityUtils.dip2px(context, 328f);
                // The attributes are only applied to the window once they are passed back through
                // setAttributes.
                window.setAttributes(params);
            }
        }
        // Touches outside the dialog are ignored, so the user has to choose a button; the dialog
        // stays cancelable in other ways because setCancelable is not changed.
        dialog.setCanceledOnTouchOutside(false);
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the app is opened. Because dismiss() is guarded,
                // activeOpenApp still runs when the Activity is finishing and the dialog was left
                // open.
                dismiss();
                // Uses the constructor parameter captured by the listener, which holds the same
                // value as the pkgName field.
                CommonHelper.activeOpenApp(pkgName);
            }
        });
    }

    /**
     * Does nothing unless context is an Activity that is not finishing, so no window operation
     * runs against a closing Activity; for a non-Activity context this method never dismisses.
     */
    public void dismiss() {
        if (dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * The isShowing check makes repeated calls harmless. Like dismiss(), it requires a
     * non-finishing Activity context, so with any other context the dialog never appears.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing() && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Dialog body laid out vertically: a bold centred hint on top, then a horizontal row holding
     * Cancel, a 1dp divider, and Confirm.
     */
    public static class OpenAppView extends LinearLayout {
        private static final String HINT = null;
        private static final String HINT_MORE = null;
        private TextView tvHint;
        private TextView tvCancel;
        private TextView tvConfirm;
        private LinearLayout llConfirm;

        private String appHint;

        /**
         * The three standard constructors do not call initView, so every child view stays null and
         * the listener setters have no effect.
         */
        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Only this constructor builds the children. appHint must be set before initView runs,
         * because initView copies it into tvHint.
         */
        public OpenAppView(Context context, String appName) {
            this(context);
            // A null or empty appName selects the fixed prompt; otherwise appName is substituted
            // into a format string.
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.timer(new byte[] {  }, 26);
            } else {
                appHint = String.format(StringDecoder2.client(new byte[] {  }, 252), appName);
            }
            initView(context);
        }

        private void initView(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.WHITE);
            tvHint = new TextView(context);
            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(LinearLayout.HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            final int defaultPadding = DensityUtils.dip2px(context, 26.67f);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(StringDecoder.timer(new byte[] {  }, 250)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            tvHint.setPadding(defaultPadding, DensityUtils.dip2px(context, 32f), defaultPadding, DensityUtils.dip2px(context, 20f));
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            // Limits the hint to two lines and truncates the end with an ellipsis, so a long app
            // name cannot stretch the dialog without bound.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            // Insertion order sets the vertical order: the hint first, then the button row beneath
            // it.
            addView(tvHint);
            addView(llConfirm);
            // Both buttons share these params. With equal weight and MATCH_PARENT width, the two
            // buttons split the space left after the 1dp divider into equal halves.
            final LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            btnParams.weight = 1;
            final int btnPadding = DensityUtils.dip2px(context, 17.3f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder2.client(new byte[] {  }, 105)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder2.client(new byte[] {  }, 16));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, btnPadding, 0, btnPadding);
            llConfirm.addView(tvCancel, btnParams);
            View divideView = new View(context);
            divideView.setBackgroundColor(Color.parseColor(StringDecoder.timer(new byte[] {  }, 121)));
            // The divider is 1dp wide and 20dp tall, aligned to the bottom with a 16dp margin, so
            // it sits roughly at the height of the button text instead of spanning the row.
            LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            divideParams.gravity = Gravity.BOTTOM;
            divideParams.bottomMargin = DensityUtils.dip2px(context, 16);
            llConfirm.addView(divideView, divideParams);
            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(StringDecoder.timer(new byte[] {  }, 225)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder.timer(new byte[] {  }, 208));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, btnPadding, 0, btnPadding);
            llConfirm.addView(tvConfirm, btnParams);
        }

        /**
         * The null check covers views built through the standard constructors, where tvCancel is
         * never created.
         */
        public void setCancelListener(View.OnClickListener cancelListener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(cancelListener);
            }
        }

        /**
         * Same guard as the cancel setter: without initView there is no tvConfirm and the listener
         * is dropped.
         */
        public void setConfirmListener(View.OnClickListener confirmListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(confirmListener);
            }
        }
    }

}
