/*
 * Static helpers for dynamic ad templates. They read a click-area value from a view's JSON action
 * parameter and compute a width scale ratio against the portrait screen width in dp. They also
 * look up per-style minimum layout sizes and parse a four-part area string into an AreaSize.
 * getExpressScaleRatio takes its lower width bound from getMinSize, and toAreaSize calls rp2px for
 * one of its unit suffixes. The class keeps no state, and its private constructor prevents
 * instances.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

import stringcodec.runtime.internal.text.decoder.StringDecoder;
import stringcodec.runtime.internal.text.decoder.StringDecoder2;

public final class DynamicStyleUtil {

    public static final String TAG = null;


    private DynamicStyleUtil() {}

    /**
     * 解析 actionParam 并读取其中的点击区域值
     */
    public static String getClickArea(ViewBase viewBase) {
        // A null view, an empty action parameter, malformed JSON or any parsing exception all
        // yield an empty string, never null.
        if (viewBase == null) {
            return "";
        }
        String actionParam = viewBase.getActionParam();
        if (TextUtils.isEmpty(actionParam) || com.vivo.advv.TextUtils.isEmpty(actionParam)) {
            return "";
        }
        try {
            JSONObject vObj = new JSONObject(actionParam);
            // The catch covers both JSON construction and the key lookup, so any failure falls
            // through to the empty-string return.
            return JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 241), vObj);
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * 获取动态模板的放大的倍数，用于parser中获取的真实的宽高*倍数
     */
    public static float getExpressScaleRatio(AdParams adParams, Context context, int adStyle) {
        // The ratio stays 1 when params or context are missing or the screen width in dp is zero;
        // the zero check also guards the division at the end.
        float ratio = 1f;
        if (adParams == null || context == null) {
            return ratio;
        }
        int width = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));
        if (width == 0) {
            return ratio;
        }
        int[] minSize = getMinSize(adStyle);
        // 如果 dpWidth 能够从应用方透传过来，则直接使用；
        // 否则，取默认宽度 360dp。
        int dpWidth = 360;
        // A value of -1 means the app passed no width, so 360dp is used.
        if (adParams.getNativeExpressWidth() != -1) {
            dpWidth = adParams.getNativeExpressWidth();
        }
        // The screen clamp is checked first, so a minimum wider than the screen wins. Screen
        // 400dp, request 300: 300/400 = 0.75. Request 500: clamped to 400, giving 1.0. Screen 200,
        // request 100, style 1: raised to 240, giving 1.2.
        if (dpWidth > width) {
            // 若申请空间 > 渲染空间，则按照渲染空间
            dpWidth = width;
        } else if (dpWidth < minSize[0]) {
            // 若申请空间 < 最小空间，则按照最小空间
            dpWidth = minSize[0];
        }
        ratio = dpWidth / ((float) width);
        return ratio;
    }

    // 按样式返回布局的最小尺寸
    public static int[] getMinSize(final int adStyle) {
        // Index 0 is compared against dp widths by getExpressScaleRatio. Any style not listed
        // keeps the 240 by 210 default, which styles 5 and 6 also set. Style 7 is the only
        // narrower, taller-than-wide entry.
        int[] minSize = new int[2];
        // 左：布局的宽 右：布局的高
        minSize[0] = 240;
        minSize[1] = 210;
        switch (adStyle) {
            case 1:
                minSize[0] = 240;
                minSize[1] = 173;
                break;
            case 2:
                minSize[0] = 240;
                minSize[1] = 125;
                break;
            case 3:
                minSize[0] = 240;
                minSize[1] = 100;
                break;
            case 4:
                minSize[0] = 240;
                minSize[1] = 100;
                break;
            case 5:
                minSize[0] = 240;
                minSize[1] = 210;
                break;
            case 6:
                minSize[0] = 240;
                minSize[1] = 210;
                break;
            case 7:
                minSize[0] = 131;
                minSize[1] = 292;
                break;
        }
        return minSize;
    }

    /**
     * Without a context or view manager, the value is only truncated to int and not converted.
     */
    public static int rp2px(VafContext context, double value) {
        if(context == null){
            return (int) value;
        }
        ViewManager viewManager = context.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(value);
        }
        return (int) value;
    }

    /**
     * Returns null for null input, for a missing prefix or suffix, for a part count other than
     * four, or when any part fails to parse; otherwise the parts become x, y, width and height in
     * that order.
     */
    public static AreaSize toAreaSize(VafContext context, String area) {
        if (area == null) {
            return null;
        }

        // Trimming first stops surrounding whitespace from failing the prefix and suffix check.
        area = area.trim();
        if (!(area.startsWith(StringDecoder2.client(new byte[]{}, 241))
                && area.endsWith(StringDecoder.decode(new byte[]{}, 15)))) {
            VVLog.e(StringDecoder2.client(new byte[]{}, 105), StringDecoder2.client(new byte[]{}, 132));
            return null;
        }

        // Removes exactly the first and last character before splitting.
        area = area.substring(1, area.length() - 1);
        String[] split = area.split(StringDecoder.decode(new byte[]{}, 179));

        if (split.length != 4) {
            VVLog.e(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 158) + split.length);
            return null;
        }

        float[] fs = new float[split.length];
        // i is declared outside the loop so that after an exception it still holds the index of
        // the part that failed.
        int i = 0;

        try {
            for (; i < split.length; i++) {
                // 按单位后缀分别换算
                if(split[i].endsWith(StringDecoder2.client(new byte[]{}, 120))){
                    fs[i] = Float.parseFloat(split[i].substring(0, split[i].length() - StringDecoder2.client(new byte[]{}, 120).length()));
                }else if(split[i].endsWith(StringDecoder.decode(new byte[]{}, 232))){
                    fs[i] = rp2px(context, Float.parseFloat(split[i].substring(0, split[i].length() - StringDecoder.decode(new byte[]{}, 232).length())));
                }else{
                    fs[i] = Utils.dp2px(Float.parseFloat(split[i]));
                }
            }
        } catch (Exception ex) {
            // 解析失败时 i 停在出错位置
        }

        // A partial parse leaves i short of the length, so null is returned instead of an AreaSize
        // with leftover zeros.
        if (i != split.length) {
            return null;
        }

        AreaSize areaSize = new AreaSize();
        areaSize.setPosX(fs[0]);
        areaSize.setPosY(fs[1]);
        areaSize.setWidth(fs[2]);
        areaSize.setHeight(fs[3]);

        return areaSize;
    }



}
