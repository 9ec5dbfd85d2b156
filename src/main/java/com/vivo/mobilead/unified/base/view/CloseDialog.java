/*
 * Builds the reward video's close prompt in code: a white rounded panel with a message and two
 * equal buttons. The press position of a touch is saved in dispatchTouchEvent. A button's click
 * dismisses the dialog and reports its area type, with that position, to the area listener set
 * through VDialog. The dialog takes no ad data.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The reward video's "stay?" dialog: closing now loses the reward (area 501), or the video goes on (502).
 */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {
    private DialogAreaClickListener areaClickListener;
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    public CloseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither the back key nor a touch outside dismisses it; only the two
        // buttons close it.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = DensityUtils.dp2px(context, 20);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(context, 12));
        root.setBackground(bg);
        TextView prompt = new TextView(context);
        prompt.setText(R.string.vivo_ad_close_prompt);
        prompt.setTextColor(Color.BLACK);
        prompt.setGravity(Gravity.CENTER);
        root.addView(prompt);
        LinearLayout buttons = new LinearLayout(context);
        Button close = new Button(context);
        close.setText(R.string.vivo_ad_close);
        close.setOnClickListener(v -> click(501));
        Button resume = new Button(context);
        resume.setText(R.string.vivo_ad_continue);
        resume.setOnClickListener(v -> click(502));
        // A width of 0 with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(close, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(resume, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
        // A transparent window background lets the panel's rounded corners show instead of the
        // window's default frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Dismisses first, then reports; with a null listener the dialog just closes. The position is
     * the last press saved by dispatchTouchEvent, or all zeros if none was seen.
     */
    private void click(int type) {
        dismiss();
        if (areaClickListener != null) {
            areaClickListener.onAreaClickListener(type, new CoordinateInfo(rawX, rawY, x, y), Constants.TriggerAction.CLICK);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the press is recorded: a button's click fires on the release, and by then these
        // fields hold where the finger went down. rawX and rawY are screen coordinates; x and y
        // are relative to the dialog's window.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * No ad data is shown, so binding does nothing.
     */
    @Override
    public void bindData(ADItemData data) {
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        areaClickListener = listener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener listener) {
        setOnShowListener(listener);
    }
}
