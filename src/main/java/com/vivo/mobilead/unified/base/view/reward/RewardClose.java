package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The reward video's top corner: the seconds left until the reward, then the close button.
 */
public class RewardClose extends LinearLayout {
    private final TextView rewardView;
    private final TextView closeView;
    private boolean closeEnable = true;

    public RewardClose(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        rewardView = new TextView(context);
        rewardView.setTextColor(Color.WHITE);
        addView(rewardView);
        closeView = new TextView(context);
        closeView.setTextColor(Color.WHITE);
        closeView.setText(R.string.vivo_ad_close);
        closeView.setPadding(DensityUtils.dp2px(context, 8), 0, 0, 0);
        closeView.setVisibility(GONE);
        addView(closeView);
    }

    public void setCloseListener(final OnClickListener listener) {
        closeView.setOnClickListener(v -> {
            if (closeEnable && listener != null) {
                listener.onClick(v);
            }
        });
    }

    /** The seconds left until the reward (countDown seconds to watch, currentSecond watched). */
    public void updateReward(int countDown, int currentSecond) {
        rewardView.setVisibility(VISIBLE);
        rewardView.setText(getContext().getString(R.string.vivo_ad_reward_countdown, Math.max(0, countDown - currentSecond)));
    }

    /** The reward is granted: only the close button stays. */
    public void showClose() {
        rewardView.setText(R.string.vivo_ad_reward_got);
        closeView.setVisibility(VISIBLE);
    }

    /** The video may be closed before its reward: the time left and the close button. */
    public void showRewardAndClose() {
        closeView.setVisibility(VISIBLE);
    }

    public void showJustClose() {
        rewardView.setVisibility(GONE);
        closeView.setVisibility(VISIBLE);
    }

    public void setCloseEnable(boolean enable) {
        closeEnable = enable;
    }

    public boolean isCloseShown() {
        return closeView.getVisibility() == View.VISIBLE;
    }

    public void setTextColor(String color) {
        try {
            int parsed = Color.parseColor(color);
            rewardView.setTextColor(parsed);
            closeView.setTextColor(parsed);
        } catch (Exception e) {
            // not a color: the text keeps its own
        }
    }
}
