/*
 * Shows a non-focusable popup near the bottom of an Activity with a prompt line built around an
 * app label and a second action line; tapping anywhere on it opens that app's launch intent. The
 * constructor builds a vertical LinearLayout with two TextViews and wraps it in a PopupWindow
 * once. show() fills in the texts, displays the window and schedules auto-dismissal through the
 * Handler after DEFAULT_SHOW_TIME milliseconds. cancel() dismisses the window and clears pending
 * messages. The package to open is kept in mAppPkg between show() and the click, so a tap only has
 * a target after show() has run.
 */
package com.vivo.mobilead.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import stringprotect.runtime.internal.codec.impl.StringDecoder2;

public class PromptPop {

    private static final int POP_PADDING = 10;
    private static final int POP_MARGIN = 16;
    private static final int POP_MARGIN_BOTTOM = 45;
    private static final int POP_PROMPT_TEXT_SIZE = 14;
    private static final int POP_OPEN_TEXT_SIZE = 14;
    private static final int DEFAULT_SHOW_TIME = 3000;
    private static final int POP_TOP = 4;

    private static final String POP_BG_COLOR = null;
    private static final String POP_PROMPT_TEXT_COLOR = null;

    private static final String POP_OPEN_TEXT_COLOR = null;

    private static final String PROMPT_TEXT = null;

    private static final String PROMPT_TEXT_2 = null;
    private static final String PROMPT_OPEN = null;
    // Dismisses the popup once the delayed message arrives
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message dismisses the window; show() posts the only one, and cancel() and show()
            // both clear the queue, so an old timer cannot close a later showing early.
            popupWindow.dismiss();
            return false;
        }
    });
    private Activity mContext;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt;
    private TextView mTvPopOpen;
    private PopupWindow popupWindow;
    /**
     * Set by show() and read by the click listener; it stays null until the first show().
     */
    private String mAppPkg;

    public PromptPop(Activity context) {
        mContext = context;
        mLlPop = new LinearLayout(context);
        mLlPop.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 73)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        // The 10 dp padding is converted to pixels once and used on all four sides.
        int paddingPix = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(paddingPix, paddingPix, paddingPix, paddingPix);

        mTvPopPrompt = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvPopPrompt.setLayoutParams(textParams);
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 197)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);

        mTvPopOpen = new TextView(context);
        LinearLayout.LayoutParams textParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(mContext, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 243)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(textParams2);

        // The listener is on the whole layout, so a tap on either text line or on the padding
        // opens the app.
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mAppPkg);
            }
        });

        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        DisplayMetrics metric = mContext.getResources().getDisplayMetrics();
        // Popup width is the screen width minus a 16 dp margin on each side; for example, if
        // dip2px turns 16 dp into 48 px on a 1080 px wide screen, the width is 1080 - 96 = 984 px.
        int width = metric.widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN) * 2;
        popupWindow = new PopupWindow(mLlPop, width, ActionBar.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The window takes no input focus, so the Activity underneath keeps receiving key events
        // while the prompt is visible.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launchable activity, and then
     * nothing is started; the popup is cancelled in both cases.
     */
    private void startActivity(String packageName) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            mContext.startActivity(intent);
        }
        cancel();
    }

    public void cancel() {
        popupWindow.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }

    public void show(String packageName, String label) {
        mAppPkg = packageName;
        // Clearing the pending dismissal restarts the timer; for example, show() at 0 ms and again
        // at 2000 ms closes the popup at 5000 ms, not 3000 ms.
        handler.removeCallbacksAndMessages(null);
        mTvPopPrompt.setText(StringDecoder2.client(new byte[]{}, 127) + label + StringDecoder2.client(new byte[]{}, 92));
        mTvPopOpen.setText(StringDecoder2.client(new byte[]{}, 75));
        // Anchored at bottom centre and raised 45 dp from the bottom edge of the window.
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER, 0,
                DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }

}
