/*
 * Applies e-commerce corner marks from an ad's config to three parts of an ad view. Target type 1
 * puts an image span in front of the ad label text, type 2 draws a gradient background bitmap with
 * a mark near its top right, and type 3 gives a mark bitmap to the install button. Each part
 * checks for a mark URL: with one it downloads through VivoImageloader and falls back to an
 * AssetsTool bitmap on failure, and without one it uses that asset directly. Bitmaps are scaled to
 * fixed sizes, and source bitmaps that get replaced are recycled. putReportECommercel separately
 * flattens the configured marks into two report fields.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

import secure.strings.codec.runtime.decode.StringDecoder;
import secure.strings.codec.runtime.decode.StringDecoder2;

/**
 * 描述：ECommerce工具类
 */
public class ADECommerceMarkUtils {

    /**
     * Recycles tBitmap only when it is a different object from sBitmap. When imageScale returns
     * its input unchanged, the bitmap still in use is therefore not recycled.
     */
    public static void equalsRecycleBitmap(Bitmap sBitmap, Bitmap tBitmap) {
        if (sBitmap != tBitmap) {
            recycleBitmap(tBitmap);
        }
    }

    /**
     * Clears the drawable's callback so it no longer refers to a view, then recycles both bitmaps.
     * Either bitmap may be null or already recycled.
     */
    private static void recycleBitmap(Drawable drawable, Canvas drawCanvas, Bitmap toRoundBitmap, Bitmap lastBitmap) {
        if (drawable != null) {
            drawable.setCallback(null);
        }
        recycleBitmap(toRoundBitmap);
        recycleBitmap(lastBitmap);
    }

    /**
     * The isRecycled check makes repeated calls harmless, which the out-of-memory path in
     * mergeECommerceBackgroup relies on when it recycles the same bitmap twice.
     */
    public static void recycleBitmap(Bitmap lastBitmap) {
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
        }
    }

    /**
     * True only when the list exists and holds no entries. A null item, config or list gives
     * false, so callers still need their own null check afterwards.
     */
    private static boolean isADECommerceEmpty(ADItemData adItemData) {
        return adItemData != null && adItemData.getAdConfig() != null
                && adItemData.getAdConfig().getECommerceList() != null
                && adItemData.getAdConfig().getECommerceList().size() == 0;
    }

    /**
     * Returns null when the item or its config is missing. The map is keyed by target type.
     */
    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData adItemData) {
        HashMap<Integer, ECommerce> eCommerceHashMap = null;
        if (adItemData != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {
                eCommerceHashMap = adConfig.getECommerceList();
            }
        }
        return eCommerceHashMap;
    }

    /**
     * Looks up the single entry for targetType, or returns null when the map is missing or empty.
     */
    private static ECommerce getECommerce(ADItemData adItemData, int targetType) {
        HashMap<Integer, ECommerce> eCommerceHashMap = getECommerceList(adItemData);
        if (eCommerceHashMap != null && eCommerceHashMap.size() != 0) {
            return eCommerceHashMap.get(targetType);
        }
        return null;
    }

    /**
     * Uses rounded corners on all sides (HalfType.ALL) and background corner type 1.
     */
    public static void setECommerceMark(Context context, ADItemData adItemData, TextView tvAdType, String tips,
                                        AdInstallView btnState, View bg) {
        setECommerceMark(context, adItemData, tvAdType, tips, btnState, bg, DynamicUtil.HalfType.ALL, 1);
    }

    public static void setECommerceMark(Context context, ADItemData adItemData, TextView tvAdType,
                                        String tips,
                                        AdInstallView btnState,
                                        View bg,
                                        DynamicUtil.HalfType halfType,
                                        int adBackgroupCornerType) {
        // Returns early on a missing context or a present but empty mark map. A null map is caught
        // by the check below.
        if (context == null || isADECommerceEmpty(adItemData)) {
            return;
        }
        HashMap<Integer, ECommerce> eCommerceHashMap = getECommerceList(adItemData);
        if (eCommerceHashMap == null || eCommerceHashMap.size() == 0) {
            return;
        }
        // Keys 1, 2 and 3 are applied in turn. Only the background (key 2) uses halfType and the
        // corner type, so the other two calls pass null and 0. Absent keys are skipped inside
        // setECommerceTargetType.
        setECommerceTargetType(context, eCommerceHashMap.get(1), tvAdType, tips, btnState, bg, null,
                0);
        setECommerceTargetType(context, eCommerceHashMap.get(2), tvAdType, tips, btnState, bg,
                halfType, adBackgroupCornerType);
        setECommerceTargetType(context, eCommerceHashMap.get(3), tvAdType, tips, btnState, bg, null,
                0);
    }

    /**
     * Writes nothing when there are no non-null marks. Otherwise it puts the joined target types
     * and the first mark's type under two decoded keys.
     */
    public static void putReportECommercel(ADItemData adItemData, Map<String, String> dataMap) {
        String[] ecommercel = getECommercel(adItemData);
        if (ecommercel != null) {
            dataMap.put(StringDecoder2.client(new byte[]{}, 61),
                    ecommercel[0]);
            dataMap.put(StringDecoder.timer(new byte[]{}, 35),
                    ecommercel[1]);
        }
    }

    /**
     * Appends each non-null mark's target type followed by a decoded separator, then drops the
     * final character. The type is taken only from the first non-null entry visited. HashMap
     * iteration order is unspecified, so the order of the joined types may vary. Returns null when
     * nothing was appended.
     */
    private static String[] getECommercel(ADItemData adItemData) {
        StringBuilder ecommercePrice = new StringBuilder();
        StringBuilder ecommercePriceType = new StringBuilder();

        if (adItemData != null && adItemData.getAdConfig() != null
                && adItemData.getAdConfig().getECommerceList() != null) {
            HashMap<Integer, ECommerce> eCommerce = adItemData.getAdConfig().getECommerceList();
            for (ECommerce e : eCommerce.values()) {
                if (e == null) {
                    continue;
                }
                ecommercePrice.append(e.getTargetType()).append(StringDecoder.timer(new byte[]{}, 244));
                if (ecommercePriceType.length() == 0) {
                    ecommercePriceType.append(e.getType());
                }
            }
            if (ecommercePrice.length() != 0) {
                ecommercePrice.deleteCharAt(ecommercePrice.length() - 1);
            }
        }
        return ecommercePrice.length() != 0 ? new String[]{ecommercePrice.toString(),
                ecommercePriceType.toString()} : null;
    }

    private static void setECommerceTargetType(Context context, ECommerce eCommerce, TextView tvAdType,
                                               String tips, AdInstallView btnState, View bg,
                                               DynamicUtil.HalfType halfType,
                                               int adBackgroupCornerType) {
        // Dispatches on the mark's own target type rather than on the map key it came from. A
        // target type other than 1, 2 or 3 does nothing.
        if (eCommerce == null) {
            return;
        }
        if (eCommerce.getTargetType() == 1) {
            setECommerceTextView(context, eCommerce, tvAdType, tips);
        } else if (eCommerce.getTargetType() == 2) {
            setECommerceViewGroup(context, eCommerce, bg, halfType, adBackgroupCornerType);
        } else if (eCommerce.getTargetType() == 3) {
            setECommerceButton(context, eCommerce, btnState);
        }
    }

    public static void setECommerceTextView(Context context, ADItemData adItemData, TextView tvAdType, String tips) {
        setECommerceTextView(context, getECommerce(adItemData, 1), tvAdType, tips);
    }

    public static void setECommerceTextView(Context context, final ECommerce eCommerce, final TextView tvAdType,
                                            final String tips) {
        // Nothing happens without a view or tips text. The plain tips are set first, so the label
        // shows text while the image loads and keeps it if no mark can be built.
        if (tvAdType == null || TextUtils.isEmpty(tips)) {
            return;
        }
        setText(tvAdType, tips);
        if (eCommerce == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceTextViewDefault(context, eCommerce, tvAdType, tips);
        } else {
            // The span image is 31 dp wide for type 2 and 27.34 dp otherwise. It is 15 dp high
            // with a 4 dp stretch, the same sizes the asset fallback uses.
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    setText(tvAdType, getADCornerMarkSpannable(context, tips, bitmap, eCommerce.getType() == 2 ? 31.0f : 27.34f, 15.0f, 0.0f, 4.0f));
                }

                @Override
                public void onFail(VivoAdError adError) {
                    setECommerceTextViewDefault(context, eCommerce, tvAdType, tips);
                }
            });
        }
    }

    private static void setECommerceTextViewDefault(Context context, ECommerce eCommerce, TextView tvAdType,
                                                    String tips) {
        // Only mark types 1 and 2 have a bundled asset, so any other type keeps the plain text
        // already set.
        if (eCommerce == null || !(eCommerce.getType() == 1 || eCommerce.getType() == 2)) {
            return;
        }
        String path = eCommerce.getType() == 1 ? (StringDecoder2.client(new byte[]{}, 112))
                : (StringDecoder2.client(new byte[]{}, 149));
        setText(tvAdType, getADCornerMarkSpannable(context, tips, AssetsTool.getBitmap(context, path), eCommerce.getType() == 2 ? 31.0f : 27.34f, 15.0f, 0.0f, 4.0f));
    }

    private static void setText(TextView tvAdType, CharSequence tips) {
        // Null or empty text is ignored. A failed getADCornerMarkSpannable, which returns null,
        // therefore leaves the previous text in place.
        if (tvAdType != null && !TextUtils.isEmpty(tips)) {
            tvAdType.setText(tips);
        }
    }

    /**
     * Replaces null or empty colors with an empty array, so later getColors calls return a
     * non-null array.
     */
    private static void checkECommerceColors(ECommerce eCommerce) {
        int[] colors = eCommerce.getColors();
        if (colors == null || colors.length == 0) {
            eCommerce.setColors(new int[]{});
        }
    }

    public static void setECommerceViewGroup(Context context, ECommerce eCommerce, View bg) {
        setECommerceViewGroup(context, eCommerce, bg, DynamicUtil.HalfType.ALL, 1);
    }

    public static void setECommerceViewGroup(Context context, ADItemData adItemData,
                                             View bg) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), bg);
    }

    public static void setECommerceViewGroup(Context context, ADItemData adItemData,
                                             View bg, DynamicUtil.HalfType halfType, int adBackgroupCornerType) {
        setECommerceViewGroup(context, getECommerce(adItemData, 2), bg, halfType,
                adBackgroupCornerType);
    }

    public static void setECommerceViewGroup(final Context context, final ECommerce eCommerce, final View bg,
                                             final DynamicUtil.HalfType halfType,
                                             final int adBackgroupCornerType) {
        // Needs the view itself, because the background is drawn at the view's current size.
        if (eCommerce == null || context == null || bg == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceViewGroupBackgroupDefault(context, eCommerce, bg, halfType, adBackgroupCornerType);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {

                @Override
                public void onFail(VivoAdError adError) {
                    setECommerceViewGroupBackgroupDefault(context, eCommerce, bg, halfType, adBackgroupCornerType);
                }

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The downloaded mark is passed with a 16 corner radius, which is then used
                    // only when halfType is ALL.
                    setADBackgroupCornerMarkView(context, eCommerce, bg, bitmap, 16.0f, halfType, adBackgroupCornerType);
                }
            });
        }
    }

    /**
     * Returns the mark's {right inset, top offset} in pixels, converted from dp. Type 2 with
     * corner type 2 uses 30 dp and 23 dp, while corner types 0 and 1 use about 21 dp and 11 dp.
     * Any other type or corner type leaves {0, 0}.
     */
    private static int[] getADECommercialLT(Context context, ECommerce eCommerce, int adBackgroupCornerType) {
        int[] ints = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == adBackgroupCornerType) {
                ints[0] = DensityUtils.dip2px(context, 30);
                ints[1] = DensityUtils.dip2px(context, 23);
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                ints[0] = DensityUtils.dip2px(context, 20.79f);
                ints[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == adBackgroupCornerType) {
                ints[0] = DensityUtils.dip2px(context, 25);
                ints[1] = DensityUtils.dip2px(context, 24);
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                ints[0] = DensityUtils.dip2px(context, 20.77f);
                ints[1] = DensityUtils.dip2px(context, 11.0f);
            }
        }
        return ints;
    }

    /**
     * Returns the mark's target {width, height}. Unlike the offsets, these values are used as
     * pixels directly without a dp conversion. Types and corner types outside the cases below
     * leave {0, 0}.
     */
    private static int[] getADECommercialWH(ECommerce eCommerce, int adBackgroupCornerType) {
        int[] ints = new int[2];
        if (eCommerce.getType() == 2) {
            if (2 == adBackgroupCornerType) {
                ints[0] = 285;
                ints[1] = 127;
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                ints[0] = 206;
                ints[1] = 90;
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == adBackgroupCornerType) {
                ints[0] = 285;
                ints[1] = 127;
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                ints[0] = 207;
                ints[1] = 90;
            }
        }
        return ints;
    }

    /**
     * Selects the bundled mark asset by mark type and corner type. Any other combination falls
     * through to an empty path.
     */
    private static String getADECommercialPath(ECommerce eCommerce, int adBackgroupCornerType) {
        if (eCommerce.getType() == 2) {
            if (2 == adBackgroupCornerType) {
                return (StringDecoder2.client(new byte[]{}, 103));
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                return (StringDecoder2.client(new byte[]{}, 79));
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == adBackgroupCornerType) {
                return (StringDecoder.timer(new byte[]{}, 87));
            } else if (1 == adBackgroupCornerType
                    || adBackgroupCornerType == 0) {
                return (StringDecoder.timer(new byte[]{}, 36));
            }
        }
        return "";
    }

    private static void setADBackgroupCornerMarkView(Context context, ECommerce eCommerce,
                                                     View bg, Bitmap bitmap, float cornerR,
                                                     DynamicUtil.HalfType halfType,
                                                     int adBackgroupCornerType) {
        // A negative radius or an unusable bitmap leaves the view's background unchanged.
        if (context == null || bg == null || bitmap == null || bitmap.isRecycled() || cornerR < 0f) {
            return;
        }
        int[] adECommercialWH = getADECommercialWH(eCommerce, adBackgroupCornerType);
        // The download is scaled to the fixed size, for example from 412x180 to 206x90 for type 2
        // with corner type 1. The original is recycled unless imageScale returned it as it was.
        Bitmap replace = imageScale(bitmap, adECommercialWH[0], adECommercialWH[1]);
        equalsRecycleBitmap(replace, bitmap);
        checkECommerceColors(eCommerce);
        // Corners are rounded inside the gradient only for ALL. For the half cases they are drawn
        // square here and cut afterwards by getRoundCornerImage, so they are not rounded twice.
        Bitmap gradientBitmap = mergeECommerceBackgroup(context, bg, halfType == DynamicUtil.HalfType.ALL ? cornerR : 0.0f, eCommerce, replace,
                adBackgroupCornerType);
        if (gradientBitmap == null) {
            return;
        }
        Bitmap toBitmap = null;
        if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
            bg.setBackground(new BitmapDrawable(gradientBitmap));
        } else {
            // The rounded copy replaces the square gradient bitmap, which is recycled because the
            // view never receives it.
            toBitmap = DynamicUtil.getRoundCornerImage(gradientBitmap, DensityUtils.dip2px(context, 16f),
                    halfType);
            recycleBitmap(gradientBitmap);
            bg.setBackground(new BitmapDrawable(toBitmap));
        }
    }

    private static void setECommerceViewGroupBackgroupDefault(Context context, ECommerce eCommerce,
                                                              View bg,
                                                              DynamicUtil.HalfType halfType,
                                                              int adBackgroupCornerType) {
        if (context == null || eCommerce == null || bg == null) {
            return;
        }
        checkECommerceColors(eCommerce);
        // Follows the same steps as setADBackgroupCornerMarkView, but with no downloaded image, so
        // the merge loads the asset for this type and corner type.
        Bitmap gradientBitmap = mergeECommerceBackgroup(context, bg, halfType == DynamicUtil.HalfType.ALL ? 16.0f : 0.0f, eCommerce,
                adBackgroupCornerType);
        if (gradientBitmap == null) {
            return;
        }
        Bitmap toBitmap = null;
        if (halfType == DynamicUtil.HalfType.ALL || halfType == DynamicUtil.HalfType.NONE) {
            bg.setBackground(new BitmapDrawable(gradientBitmap));
        } else {
            toBitmap = DynamicUtil.getRoundCornerImage(gradientBitmap, DensityUtils.dip2px(context, 16f),
                    halfType);
            recycleBitmap(gradientBitmap);
            bg.setBackground(new BitmapDrawable(toBitmap));
        }
    }

    /**
     * Passes a null mark so that the asset chosen by getADECommercialPath is drawn instead.
     */
    private static Bitmap mergeECommerceBackgroup(final Context context, View bg, float cornerR,
                                                  ECommerce eCommerce,
                                                  int adBackgroupCornerType) {
        return mergeECommerceBackgroup(context, bg, cornerR, eCommerce, null, adBackgroupCornerType);
    }

    private static Bitmap mergeECommerceBackgroup(final Context context, View bg, float cornerR,
                                                  ECommerce eCommerce, Bitmap commercial,
                                                  int adBackgroupCornerType) {
        if (context == null || eCommerce == null || bg == null) {
            return null;
        }
        Drawable backgroupDrawable = null;
        Canvas drawCanvas = null;
        Bitmap toRoundBitmap = null;
        try {
            int width = bg.getWidth(), height = bg.getHeight();
            // A view not laid out yet reports a zero size, and no background is built in that
            // case.
            if (width <= 0 || height <= 0) {
                return null;
            }
            backgroupDrawable = DynamicUtil.getGradientTRBLDrawable(context, cornerR,
                    eCommerce.getColors(), width, height);
            // The gradient is drawn on an ARGB_8888 bitmap the same size as the view.
            toRoundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(toRoundBitmap);
            backgroupDrawable.setBounds(0, 0, width, height);
            backgroupDrawable.draw(drawCanvas);
            if (commercial == null) {
                commercial = AssetsTool.getBitmap(context,
                        getADECommercialPath(eCommerce, adBackgroupCornerType));
            }
            if (commercial != null && !commercial.isRecycled()) {
                int[] adECommercialLT = getADECommercialLT(context, eCommerce, adBackgroupCornerType);
                // The mark is right-aligned with an inset. For example, with a view 1000 px wide,
                // a mark 206 px wide and an inset of 62 px, the mark is drawn at x = 732 and y
                // equals the top offset.
                drawCanvas.drawBitmap(commercial, width - commercial.getWidth() - adECommercialLT[0],
                        adECommercialLT[1], null);
            }
            return toRoundBitmap;
        } catch (OutOfMemoryError e) {
            // out of memory: also release the partly drawn result
            recycleBitmap(backgroupDrawable, drawCanvas, toRoundBitmap, commercial);
            System.gc();
        } finally {
            // The mark bitmap, downloaded or loaded from assets, is recycled once it has been
            // drawn into the result. The result bitmap itself is kept and returned.
            recycleBitmap(backgroupDrawable, drawCanvas, null, commercial);
        }
        return null;
    }

    private static void setECommerceButtonDefault(Context context, ECommerce eCommerce,
                                                  AdInstallView tvInstallState) {
        if (eCommerce == null || tvInstallState == null) {
            return;
        }
        // Types other than 1 and 2 have no default asset, so the button is left unchanged.
        if (eCommerce.getType() == 1 || eCommerce.getType() == 2) {
            String path = eCommerce.getType() == 1 ? StringDecoder2.client(new byte[]{}, 82) :
                    StringDecoder2.client(new byte[]{}, 27);
            Bitmap content = AssetsTool.getBitmap(context, path);
            tvInstallState.setECommercialType(eCommerce.getType(), content);
            tvInstallState.invalidate();
        }
    }

    public static void setECommerceButton(Context context, ECommerce eCommerce,
                                          final AdInstallView tvInstallState) {
        if (eCommerce == null || tvInstallState == null) {
            return;
        }
        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceButtonDefault(context, eCommerce, tvInstallState);
        } else {
            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {

                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    // The downloaded bitmap is handed to the button unscaled. invalidate makes the
                    // button redraw with the mark.
                    tvInstallState.setECommercialType(eCommerce.getType(),
                            bitmap);
                    tvInstallState.invalidate();
                }

                @Override
                public void onFail(VivoAdError adError) {
                    setECommerceButtonDefault(context, eCommerce, tvInstallState);
                }
            });
        }
    }

    public static void setECommerceButton(Context context, ADItemData adItemData,
                                          AdInstallView tvInstallState) {
        setECommerceButton(context, getECommerce(adItemData, 3), tvInstallState);
    }

    /**
     * Every download in this class goes through this shared VivoImageloader instance. Results come
     * back through the listener.
     */
    private static void loadImage(String url, ImageLoadLoadListener simpleImageLoadLoadListener) {
        VivoImageloader.get().loadImage(url, simpleImageLoadLoadListener);
    }

    /**
     * Returns null when an input is unusable. Otherwise a decoded prefix is placed before the
     * content, and its first character is replaced by the scaled mark image through a span
     * covering index 0 to 1. The sizes are given in dp and converted to pixels before scaling.
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(Context context, String content,
                                                                   Bitmap bitmap, float imageWidth, float imageHeight, float imageT2T, float imageHStretch) {
        if (context == null || TextUtils.isEmpty(content) || bitmap == null || bitmap.isRecycled() || imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        String signsText = StringDecoder.timer(new byte[]{}, 246);
        SpannableStringBuilder builder = new SpannableStringBuilder(signsText + content);
        Bitmap scale = imageScale(bitmap, DensityUtils.dp2px(context, imageWidth),
                DensityUtils.dp2px(context, imageHeight));
        // The unscaled source is recycled when scaling produced a new bitmap, so only the copy
        // inside the span stays alive.
        equalsRecycleBitmap(scale, bitmap);
        CornerMarkImageSpan adCornerMarkImageSpan = new CornerMarkImageSpan(context, scale,
                DensityUtils.dp2px(context, imageT2T), DensityUtils.dp2px(context, imageHStretch));
        builder.setSpan(adCornerMarkImageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Scales each axis independently to the exact target, without keeping the aspect ratio. For
     * example, 100x50 scaled to 200x100 gives factors 2 and 2.
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {
        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();
        // The int source size is compared with the float target. An exact match returns the same
        // object, which the callers' equalsRecycleBitmap checks then leave alone.
        if (src_w == dst_w && src_h == dst_h) {
            return bitmap;
        }
        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;
        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        // Filtering is on, so the resized pixels are smoothed rather than taken from the nearest
        // source pixel.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }

}
