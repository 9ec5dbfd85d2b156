/*
 * Decides whether a slide over an ad counts as a slide click. When the ad's active button is a
 * slide type, addSlideLayerIfNeed lays a full-size touch layer over the ad layout and hands the
 * same manager to the action view's manager. The layer feeds each touch point into the manager and
 * restarts the list on each down. On up it takes the farthest distance in dp from the first point,
 * and if that reaches the threshold it calls the ad view's onSlide.
 */
package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The slide of a slide-type call-to-action: the farthest point from where the finger went down, against the
 * ad's distance threshold (in dp).
 */
public class SlideManager implements ISlideManager {
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private final float density;
    private final int threshold;

    public SlideManager(Context context, TriggerThreshold triggerThreshold) {
        density = context.getResources().getDisplayMetrics().density;
        // A missing trigger threshold means 50 dp. A given threshold is raised to at least 1, so a
        // distance of 0 or less cannot make a plain tap count as a slide.
        threshold = triggerThreshold == null ? 50 : Math.max(1, triggerThreshold.getDistance());
    }

    /**
     * Adds over the ad a layer that follows slides when the ad's call-to-action is a slide, and hands its manager
     * to the action view's manager; gives the layer's id (or the id it was given when none is added).
     */
    public static int addSlideLayerIfNeed(final Object adView, int slideViewId, ADItemData adItemData, Context context,
                                          ViewGroup layout, VivoActionViewManager actionViewManager) {
        final ActiveButton activeButton = adItemData == null ? null : adItemData.getActiveButton();
        if (activeButton == null || !activeButton.isSlideType() || layout == null) {
            return slideViewId;
        }
        // Removes the layer left by an earlier call, found by the id that call returned, so
        // repeated calls do not stack layers.
        View old = layout.findViewById(slideViewId);
        if (old != null) {
            layout.removeView(old);
        }
        final SlideManager manager = new SlideManager(context, activeButton.getTriggerThreshold());
        if (actionViewManager != null) {
            actionViewManager.setSlideManager(manager);
        }
        View layer = new View(context);
        layer.setId(ViewUtils.generateViewId());
        layer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event's point is added, the moves and the up included. A down then clears
                // the list and restarts it at its own point, so the first point is the start of
                // the gesture.
                manager.addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    manager.clearCoordinateArray();
                    manager.addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with density 3, a finger that went 150 px from its start gives
                    // 50 dp, which meets the default threshold of 50.
                    double distance = manager.getCurrentMaxSlideDistance(activeButton);
                    if (manager.isSlideDistanceReached(distance) && adView instanceof InteractionListener) {
                        ((InteractionListener) adView).onSlide(v, new Analysis().setDistance(distance)
                                .setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                                .setTriggerAction(Constants.TriggerAction.SLIDE));
                    }
                }
                // Returning true takes every event, the down included, so the layer keeps
                // receiving the gesture's moves and its up. The views beneath do not get these
                // touches.
                return true;
            }
        });
        layout.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer.getId();
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> point) {
        points.add(point);
    }

    @Override
    public void clearCoordinateArray() {
        points.clear();
    }

    /** The farthest the finger got from its start, in dp. */
    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        if (points.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = points.get(0);
        double max = 0;
        for (Pair<Float, Float> point : points) {
            max = Math.max(max, Math.hypot(point.first - start.first, point.second - start.second));
        }
        // Raw coordinates are in pixels, and dividing by density gives dp to compare with the
        // threshold. Because the maximum covers all points, a slide that goes out and comes back
        // still counts by its farthest point.
        return max / density;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        return distance >= threshold;
    }
}
