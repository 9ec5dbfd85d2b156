package com.vivo.mobilead.listener;

import android.view.View;

/**
 * A click listener that takes one click and ignores the quick repeats after it.
 */
public abstract class ThresholdClickListener implements View.OnClickListener {
    private static final long THRESHOLD = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= THRESHOLD) {
            lastClickTime = now;
            onThreadholdClick(v);
        }
    }

    public abstract void onThreadholdClick(View v);
}
