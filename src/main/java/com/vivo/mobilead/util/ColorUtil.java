package com.vivo.mobilead.util;

import android.graphics.Color;

/**
 * Parses the server's colours; a colour that does not parse is white.
 */
public class ColorUtil {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.WHITE;
        }
    }
}
