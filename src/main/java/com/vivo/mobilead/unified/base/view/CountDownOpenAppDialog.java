/*
 * Shows a bottom PopupWindow with an app icon, a hint, a countdown line and a cancel button, then
 * opens an app by package name when the countdown runs out. A SafeRunnable runs on the UI thread
 * once per 1000 ms: each run lowers countDown and redraws the number, and when countDown reaches 0
 * it calls CommonHelper.activeOpenApp and dismisses the popup. OpenAppView reports changes in its
 * own visibility through ShowStatusCallback. show reschedules the tick and hide cancels it, so the
 * countdown pauses while the content is not visible. The cancel button stops the tick and
 * dismisses the popup without opening anything.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import stringguard.runtime.internal.decoder.impl.StringDecoder;
import stringguard.runtime.internal.decoder.impl.StringDecoder2;

public class CountDownOpenAppDialog {
    private PopupWindow  popupWindow;
    private OpenAppView openAppView;
    private Context mContext;
    /**
     * Seconds left before the app is opened; it keeps the default of 5 unless the constructor
     * receives a positive value.
     */
    private int countDown = 5;
    /**
     * The runnable field is initialised before this body runs, because Java runs field
     * initialisers first, so the callbacks registered here already refer to a non-null task.
     */
    public CountDownOpenAppDialog(Context context, String icon, String appName, final String pkgName, int countDown) {
        mContext = context;
        this.pkgName = pkgName;
        // Zero or negative input keeps the default; for example, a countDown of 0 still counts
        // down from 5.
        if (countDown > 0) {
            this.countDown = countDown;
        }

        popupWindow = new PopupWindow(context);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(bgDrawable);
        // In portrait the popup fills the width. Otherwise its width is set to the figure from
        // DensityUtils.getScreenHeight.
        if (DensityUtils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(mContext));
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Passes the raw countDown argument; OpenAppView applies the same rule and falls back to 5
        // for non-positive values, so the first number shown matches this.countDown.
        openAppView = new OpenAppView(context, icon, appName, countDown);
        popupWindow.setContentView(openAppView);

        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                // Restarts the tick only while time remains, so becoming visible again after the
                // countdown has ended schedules nothing.
                if (CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000);
                }
            }

            @Override
            public void hide() {
                ThreadUtils.cancelUiExecute(runnable);
            }
        });
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });

    }

    /**
     * One tick per second. Starting from 3, the ticks at 1 s and 2 s show 2 and then 1, and the
     * tick at 3 s reaches 0, opens the app and dismisses the popup. The app therefore opens
     * countDown seconds after the first scheduling.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            CountDownOpenAppDialog.this.countDown--;
            if (CountDownOpenAppDialog.this.countDown <= 0) {
                // Clears any other pending copy of this task before opening the app, so the open
                // happens from this tick only.
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(CountDownOpenAppDialog.this.countDown);
                ThreadUtils.uiExecute(CountDownOpenAppDialog.this.runnable, 1000);
            }
        }
    };
    private String pkgName;

    /**
     * Does nothing unless the context is an Activity that is not finishing, so a popup on a
     * closing Activity is left to the Activity's teardown.
     */
    public void dismiss() {
        if (popupWindow != null && mContext != null && mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (!activity.isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Returns early if the popup is already showing, or if the context is not a live Activity.
     * Otherwise it anchors the popup to the bottom of the decor view with zero offsets
     * (Gravity.NO_GRAVITY is 0) and schedules the first tick one second later.
     */
    public void show() {
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mContext;
        if (activity.isFinishing()) {
            return;
        }
        Window window = activity.getWindow();
        if (window != null && window.getDecorView() != null) {
            popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, Gravity.NO_GRAVITY, 0);
        }
        ThreadUtils.uiExecute(runnable, 1000);
    }


    /**
     * Popup content. Its isShow and hasFocus flags combine view visibility and window visibility,
     * and each change in that combination is reported to a ShowStatusCallback.
     */
    public static class OpenAppView extends FrameLayout {

        private final static String HINT = null;

        private final static String HINT_ENTRA = null;

        private final static String HINT_MORE = null;

        private LinearLayout llContainer;
        private TextView tvHintEntra;
        private TextView tvCancel;

        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Text and icon source captured by the four-argument constructor, before initView reads
         * them.
         */
        private String appHint;
        private String countDownTime;
        private String iconUrl;

        /**
         * Each flag's field initialiser to false runs before this body, so setting both to true at
         * the end marks the view as showing from the start.
         */
        public OpenAppView(Context context, String iconUrl, String appName, int countDown) {
            this(context);
            // A null or empty appName gives a fixed hint; otherwise the name is formatted into the
            // hint text.
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder2.client(new byte[]{} , 130);
            } else {
                appHint = String.format(StringDecoder.client(new byte[]{} , 235), appName);
            }

            if (countDown > 0) {
                countDownTime = String.valueOf(countDown);
            } else {
                countDownTime = String.valueOf(5);
            }
            this.iconUrl = iconUrl;
            initView(context);

            isShow = true;
            hasFocus = true;
        }

        private void initView(Context context) {
            this.setBackgroundColor(Color.TRANSPARENT);

            /*
             *具体的内容框架
             */
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            // The container's background comes from DynamicUtil.getDynamicDrawable with a radius
            // argument of 16f.
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(context, 16f, StringDecoder2.client(new byte[]{} , 239)));
            LayoutParams containerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The 16 dip margins on the left, right and bottom keep the card off the screen edges,
            // since the popup itself is anchored at the bottom with no offset.
            int margin = DensityUtils.dip2px(context, 16f);
            containerParams.leftMargin = margin;
            containerParams.rightMargin = margin;
            containerParams.bottomMargin = margin;

            llContainer.setLayoutParams(containerParams);
            int padding = DensityUtils.dip2px(context, 15f);
            llContainer.setPadding(padding, padding, padding, padding);
            this.addView(llContainer);

            ImageView ivIcon = new RoundImageView(context, DensityUtils.dip2px(context, 12f));

            int iconSize = DensityUtils.dip2px(context, 46f);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            ivIcon.setLayoutParams(iconParams);
            // Uses the bitmap MaterialHelper already holds for iconUrl and falls back to a
            // drawable from AssetsTool when none is returned.
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap == null) {
                ivIcon.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.client(new byte[]{} , 33)));
            } else {
                ivIcon.setImageBitmap(bitmap);
            }
            llContainer.addView(ivIcon);

            LinearLayout llText = new LinearLayout(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int textMargin = DensityUtils.dip2px(context, 11f);
            textParams.leftMargin = textMargin;
            textParams.rightMargin = textMargin;
            // Weight 1 lets the text column take the space left between the fixed 46 dip icon and
            // the cancel button.
            textParams.weight = 1;
            llText.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llText, textParams);

            TextView tvAppHint = new TextView(context);
            tvAppHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            tvAppHint.setTextColor(Color.parseColor(StringDecoder.client(new byte[]{} , 28)));
            tvAppHint.setIncludeFontPadding(false);
            tvAppHint.setText(appHint);
            tvAppHint.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4f));
            // The hint is capped at two lines and ends in an ellipsis, so a long app name cannot
            // grow the card.
            tvAppHint.setMaxLines(2);
            tvAppHint.setEllipsize(TextUtils.TruncateAt.END);
            llText.addView(tvAppHint);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            tvHintEntra.setIncludeFontPadding(false);

            String countDownTimeStr = String.format(StringDecoder2.client(new byte[]{} , 169), countDownTime);
            int countDownTimeStrLength = countDownTimeStr.length();
            SpannableStringBuilder numBuilder = new SpannableStringBuilder(countDownTimeStr);
            // Colours the first countDownTime.length() + 1 characters with one colour and the rest
            // with another. With "5", characters 0 and 1 get the first colour. The formatted text
            // must be at least that long, or setSpan throws IndexOutOfBoundsException.
            numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.client(new byte[]{} , 62))), 0, (countDownTime.length() + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.client(new byte[]{} , 107))), countDownTime.length() + 1, countDownTimeStrLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(numBuilder);

            llText.addView(tvHintEntra);


            // Padding of 14 dip horizontally and 6.5 dip vertically gives the cancel label its
            // pill shape inside a drawable with radius 13.
            tvCancel = new TextView(context);
            int radius = DensityUtils.dip2px(context, 6.5f);
            int padH = DensityUtils.dip2px(context, 14.0f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.client(new byte[]{} , 245)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder2.client(new byte[]{} , 116));
            tvCancel.setPadding(padH,radius,padH,radius);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(context, 13.0f, StringDecoder.client(new byte[]{} , 170)));

            llContainer.addView(tvCancel);


        }

        private boolean isShow = false;
        private boolean hasFocus = false;
        private ShowStatusCallback showStatusCallback;

        /**
         * Sends show when both flags hold and hide otherwise; without a callback, state changes
         * are tracked but not reported.
         */
        private void updateStatus() {
            if (showStatusCallback != null) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        /**
         * 本控件被添加到window
         */
        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        /**
         * 本控件从window 移除
         */
        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Compares the combined state with isShown() before each draw and only reports a
                // mismatch. For example, if the view becomes hidden while the window stays
                // visible, isShow becomes false and hide is sent. Returning true lets the draw go
                // ahead.
                boolean currentShow = isCurrentShow();
                boolean isShown = isShown();
                if (currentShow != isShown) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Window visibility is folded into hasFocus: only VISIBLE counts, so INVISIBLE and
            // GONE both clear it.
            boolean hasFocus = true;
            if (visibility == VISIBLE) {
                hasFocus = true;
            } else {
                hasFocus = false;
            }

            /**
             *状态有改变，才更新
             */
            if (hasFocus != this.hasFocus) {
                this.hasFocus = hasFocus;
                updateStatus();
            }
        }




        /**
         * Ignores a null listener. It also does nothing on views built by the one- to
         * three-argument constructors, because tvCancel is only created in initView.
         */
        public void setCancelListener(View.OnClickListener cancelListener){
            if (tvCancel != null && cancelListener != null){
                tvCancel.setOnClickListener(cancelListener);
            }
        }

        public void setShowCallback(ShowStatusCallback showCallback) {
            this.showStatusCallback = showCallback;
        }


        /**
         * Rebuilds the countdown line and its two colour spans for the new number. For 10, txt is
         * "10" and the first span covers three characters. As in initView, the formatted text must
         * be at least txt.length() + 1 long.
         */
        public void updateCountDown(int countDown) {
            if (tvHintEntra != null) {
                String txt = countDown + "";
                String countDownTimeStr = String.format(StringDecoder2.client(new byte[]{} , 136), countDown + "");
                int countDownTimeStrLength = countDownTimeStr.length();
                SpannableStringBuilder numBuilder = new SpannableStringBuilder(countDownTimeStr);
                numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.client(new byte[]{} , 29))), 0, (txt.length() + 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                numBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.client(new byte[]{} , 184))), (txt.length() + 1), countDownTimeStrLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(numBuilder);
            }
        }
    }

    /**
     * Implemented by the dialog to pause and resume its countdown as the content is hidden and
     * shown again.
     */
    public interface ShowStatusCallback {
        void show();

        void hide();

    }
}
