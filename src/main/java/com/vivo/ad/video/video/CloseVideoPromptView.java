package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The prompt over a video that closing it now gives no reward.
 */
public class CloseVideoPromptView extends TextView {

    public CloseVideoPromptView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setBackgroundColor(0x99000000);
        setGravity(Gravity.CENTER);
        setText(com.jh.xckp.vivo.R.string.vivo_ad_reward_wait);
    }
}
