package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded solid backgrounds for the ads' buttons.
 */
public class DynamicUtil {

    private static int parse(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.GRAY;
        }
    }

    public static Drawable getDynamicDrawable(Context context, float radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(parse(color));
        return drawable;
    }

    public static Drawable createDrawableByColor(Context context, float radius, String color) {
        return getDynamicDrawable(context, radius, color);
    }

    /** A background with its normal colour and its pressed colour. */
    public static Drawable createStateListDrawable(Context context, float radius, String normalColor, String pressedColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDynamicDrawable(context, radius, pressedColor));
        drawable.addState(new int[]{}, getDynamicDrawable(context, radius, normalColor));
        return drawable;
    }
}
