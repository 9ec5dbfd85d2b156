/*
 * Describes a click button's size, touch hot area, font, background color and texts, parsed from
 * JSON into the nested DeployBtnInfo. Sizes are stored as raw dp floats. The getters that take a
 * Context turn positive sizes into pixels with DensityUtils.dip2px and pass zero or negative sizes
 * through as plain ints. Callers can check isMiss, fill gaps with setDefault or override single
 * fields with setters before reading, while getCloseRect works on the raw stored values.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

import decoding.decoding.decoding.strings.strings.StringDecoder;
import decoding.decoding.decoding.strings.strings.StringDecoder2;

public class DeployClickBtnInfo implements Serializable {
    public static class DeployBtnInfo implements Serializable {
        private float width;
        private float height;
        private float hotAreaWidth;
        private float hotAreaHeight;
        private String fontColor;
        private float fontSize;
        private String bgColor;
        private String installedText;
        private String uninstalledText;
        private String text;

        public DeployBtnInfo(JSONObject jsonObject) {
            this.bgColor = JsonParserUtil.getString(StringDecoder2.client(new byte[]{}, 92), jsonObject);
            this.fontColor = JsonParserUtil.getString(StringDecoder2.client(new byte[]{}, 238), jsonObject);
            // Read through getInt and then widened to the float field.
            this.fontSize = JsonParserUtil.getInt(StringDecoder2.client(new byte[]{}, 6), jsonObject, 0);
            this.height = JsonParserUtil.getFloat(StringDecoder.timer(new byte[]{}, 146), jsonObject, (float) 0);
            this.width = JsonParserUtil.getFloat(StringDecoder2.client(new byte[]{}, 244), jsonObject, (float) 0);
            this.hotAreaHeight = JsonParserUtil.getFloat(StringDecoder.timer(new byte[]{}, 38), jsonObject, (float) 0);
            this.hotAreaWidth = JsonParserUtil.getFloat(StringDecoder2.client(new byte[]{}, 200), jsonObject, (float) 0);
            this.installedText = JsonParserUtil.getString(StringDecoder.timer(new byte[]{}, 240), jsonObject);
            this.uninstalledText = JsonParserUtil.getString(StringDecoder2.client(new byte[]{}, 88), jsonObject);
            this.text = JsonParserUtil.getString(StringDecoder.timer(new byte[]{}, 9), jsonObject);
        }

        public int getHeight(Context context) {
            // Positive heights are converted from dp to pixels, while zero and negative ones are
            // returned as they are: 40 becomes dip2px(40) and -2 stays -2.
            return height > 0 ? DensityUtils.dip2px(context, height) : (int) height;
        }

        public int getWidth(Context context) {
            return width > 0 ? DensityUtils.dip2px(context, width) : (int) width;
        }

        public int getWidth(Context context, float def) {
            // A zero width counts as unset, so the caller's def is used under the same rule: def
            // 60 gives dip2px(60) and def -1 gives -1. Any nonzero stored width wins over def.
            if (width == 0) {
                return def > 0 ? DensityUtils.dip2px(context, def) : (int) def;
            }
            return width < 0 ? (int) width : DensityUtils.dip2px(context, width);
        }

        public int getHeight(Context context, float def) {
            // Same fallback as getWidth(Context, float), applied to the height.
            if (height == 0) {
                return def > 0 ? DensityUtils.dip2px(context, def) : (int) def;
            }
            return height < 0 ? (int) height : DensityUtils.dip2px(context, height);
        }

        public float getHotAreaWidth(Context context) {
            // Converts like getWidth, but the int result is widened back to float.
            return hotAreaWidth > 0 ? DensityUtils.dip2px(context, hotAreaWidth) : (int) hotAreaWidth;
        }

        /**
         * Unlike the width counterpart, this returns the stored value with no dp conversion.
         */
        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getFontColor() {
            return fontColor;
        }

        public float getFontSize() {
            return fontSize;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Any nonzero pair counts as complete, negative values included.
         */
        public boolean isHotAreaComplete() {
            return hotAreaHeight != 0 && hotAreaWidth != 0;
        }

        /**
         * True as soon as any of the five style values is zero or empty; the text fields are not
         * checked. setDefault does not fill bgColor, so an empty bgColor keeps this true after
         * defaults are applied.
         */
        public boolean isMiss() {
            return width == 0 || height == 0 || fontSize == 0 || TextUtils.isEmpty(fontColor) || TextUtils.isEmpty(bgColor);
        }

        /**
         * Fills only the gaps: a field that is zero or empty takes the argument, and a field
         * already set keeps its value. For example, a stored width of 0 and height of 48 with
         * arguments 100 and 60 give width 100 and height 48.
         */
        public void setDefault(int width, int height, float fontSize, String fontColor) {
            setWidth(this.width == 0 ? (float) width : +this.width);
            setHeight(this.height == 0 ? (float) height : this.height);
            setFontSize(this.fontSize == 0 ? fontSize : this.fontSize);
            setFontColor(!TextUtils.isEmpty(this.fontColor) ? this.fontColor : fontColor);
        }

        /**
         * Returns {max(minWidth, width), max(height, minHeight), hotAreaWidth, hotAreaHeight},
         * each truncated to int and kept in stored units, not pixels. For example, width 20.5 with
         * minWidth 30 gives 30, and width 45.7 gives 45.
         */
        public int[] getCloseRect(int minWidth, int minHeight) {
            int[] res = new int[4];
            float rectWidth = width;
            float rectHeight = height;
            int closeRectW = (int) Math.max(minWidth, rectWidth);
            int closeRectH = (int) Math.max(rectHeight, minHeight);
            res[0] = closeRectW;
            res[1] = closeRectH;
            res[2] = (int) hotAreaWidth;
            res[3] = (int) hotAreaHeight;
            return res;
        }

        public String getText() {
            return text;
        }

        public String getInstalledText() {
            return installedText;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        @NonNull
        @Override
        public String toString() {
            // Joins a label before each value into one string for debugging.
            return StringDecoder.timer(new byte[]{}, 96) + width +
                    StringDecoder.timer(new byte[]{}, 143) + width +
                    StringDecoder2.client(new byte[]{}, 100) + hotAreaWidth +
                    StringDecoder.timer(new byte[]{}, 79) + hotAreaHeight +
                    StringDecoder.timer(new byte[]{}, 214) + fontColor +
                    StringDecoder.timer(new byte[]{}, 208) + fontSize +
                    StringDecoder2.client(new byte[]{}, 166) + bgColor +
                    StringDecoder.timer(new byte[]{}, 4) + installedText +
                    StringDecoder2.client(new byte[]{}, 177) + uninstalledText +
                    StringDecoder.timer(new byte[]{}, 170) + text;
        }
    }
}
