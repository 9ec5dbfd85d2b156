/*
 * Loads asset images as a Bitmap or Drawable, giving null instead of failing.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * The SDK's pictures in the app's assets; a picture that is not there is null.
 */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        // The stream is closed on every path; a missing asset or a decode error returns null, and
        // decodeStream may itself return null.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
