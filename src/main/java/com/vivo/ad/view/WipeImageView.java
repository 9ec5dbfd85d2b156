/*
 * Adds up the path length a finger travels over an image. The first time the total reaches the
 * threshold, it sends the widget listener an Analysis with the wipe trigger, the current point and
 * the distance. Down and move events are consumed here, and other actions go to ImageView.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

/**
 * A scratch-card image: a finger wiped over it farther than the threshold counts as a wipe click.
 */
public class WipeImageView extends ADImageView {
    private int distanceThreshold = 10;
    private float lastX;
    private float lastY;
    private double distance;
    private boolean triggered;

    public WipeImageView(Context context) {
        super(context);
    }

    public void setDistanceThreshold(int distanceThreshold) {
        this.distanceThreshold = distanceThreshold;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the straight segment since the last event: moving from (0,0) to (3,4) and
                // then to (6,8) adds 5 twice, which reaches the default of 10.
                distance += Math.hypot(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                // triggered is never cleared and distance keeps summing across gestures, so at
                // most one wipe is reported for each view.
                if (!triggered && distance >= distanceThreshold && mOnADWidgetClickListener != null) {
                    triggered = true;
                    mOnADWidgetClickListener.onClick(this, Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(),
                            (int) event.getX(), (int) event.getY(), false, Constants.TriggerAction.WIPE).setDistance(distance));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
