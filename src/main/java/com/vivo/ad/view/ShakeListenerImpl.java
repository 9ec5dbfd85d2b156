/*
 * Bridges ShakeManager to an ad's InteractionListener: each shake the manager reports becomes an
 * Analysis carrying the shake trigger, speed, angle and view, unless interception is on or the
 * view is not on screen.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

/**
 * Turns a shake into the ad's shake click, unless the ad intercepts its actions.
 */
public class ShakeListenerImpl implements ShakeManager.OnShakeListener {
    private final ShakeManager shakeManager;
    private final View view;
    private final InteractionListener interactionListener;
    private boolean intercept;

    public ShakeListenerImpl(Context context, ShakeManager shakeManager, View view, InteractionListener interactionListener,
                             String sourceAppend, String extra, boolean intercept) {
        this.shakeManager = shakeManager;
        this.view = view;
        this.interactionListener = interactionListener;
        this.intercept = intercept;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public void onShake(double speed, double angle) {
        // isShown is false when the view or any ancestor is not visible, or when the view is
        // detached, so shakes are ignored while the ad is hidden.
        if (intercept || interactionListener == null || view == null || !view.isShown()) {
            return;
        }
        // The sensor is stopped first, so the stream of events from one shake is reported only
        // once; start must be called again to listen anew.
        shakeManager.stop();
        Analysis analysis = new Analysis().setSpeed(speed).setTriggerAction(Constants.TriggerAction.SHAKE).setNative(view);
        analysis.angle = angle;
        interactionListener.onShake(analysis);
    }
}
