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

    /** Which corners of a background are rounded. */
    public enum HalfType {
        ALL, NONE, LEFT, TOP
    }

    /** A gradient of the colors from the top right to the bottom left, with rounded corners. */
    public static Drawable getGradientTRBLDrawable(Context context, float radius, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                colors == null || colors.length < 2 ? new int[]{Color.GRAY, Color.GRAY} : colors);
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        return drawable;
    }

    /** The bitmap with the corners that the half type names rounded by the radius. */
    public static android.graphics.Bitmap getRoundCornerImage(android.graphics.Bitmap bitmap, int radius, HalfType halfType) {
        if (bitmap == null || halfType == HalfType.NONE) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        android.graphics.Bitmap out = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(out);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, width, height), radius, radius, paint);
        // the corners that stay square are filled back in
        if (halfType == HalfType.TOP) {
            canvas.drawRect(0, height / 2f, width, height, paint);
        } else if (halfType == HalfType.LEFT) {
            canvas.drawRect(width / 2f, 0, width, height, paint);
        }
        paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** A rounded background of the fill color with a stroke of the stroke color and width (dp). */
    public static Drawable getDynamicDrawable(Context context, int radiusDp, String fillColor, String strokeColor, float strokeDp) {
        GradientDrawable drawable = new GradientDrawable();
        float density = context.getResources().getDisplayMetrics().density;
        drawable.setCornerRadius(radiusDp * density);
        drawable.setColor(parse(fillColor));
        drawable.setStroke(Math.max(1, (int) (strokeDp * density)), parse(strokeColor));
        return drawable;
    }

    /** A background of the colour with its top-left and top-right corners rounded by the radius (dp). */
    public static Drawable getGradientTopLeftTopRightDrawable(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(parse(color));
        drawable.setCornerRadii(topCorners(context, radiusDp));
        return drawable;
    }

    /** As above, the colour fading from the top to transparent at the bottom. */
    public static Drawable getGradientTopLeftTopBottomDrawable(Context context, int radiusDp, String color) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{parse(color), Color.TRANSPARENT});
        drawable.setCornerRadii(topCorners(context, radiusDp));
        return drawable;
    }

    private static float[] topCorners(Context context, int radiusDp) {
        float r = radiusDp * context.getResources().getDisplayMetrics().density;
        return new float[]{r, r, r, r, 0, 0, 0, 0};
    }
}
