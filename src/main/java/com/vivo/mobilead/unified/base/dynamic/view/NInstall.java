/*
 * Binds an ad action button to a virtual-view template. The setAttribute and setRPAttribute
 * overloads collect the label, style, size and per-state background values parsed from the
 * template. Literal strings are stored in fields, while expression values are handed to the view
 * cache for later binding. After parsing, onParseValueFinished applies scaled sizes, radii, paint
 * flags, gravity and line spacing to the wrapped InstallView. setText(ADItemData) then picks a
 * label from the ad's button code, applies the first-state background colour or image, and passes
 * the label through setRealText. The label strings must be set before setText can find them.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import com.vivo.secboxsdk.strings.StringDecryptor;
import obfuscation.support.strings.codec.impl.StringDecoder;

public class NInstall extends NativeViewBase {
    private InstallView mInstallView;
    private String mText;
    private String mTypeface;
    private int mTextSize;
    /**
     * Opaque black, kept when the template sets no text colour.
     */
    private int mTextColor = 0xff000000;
    private int mTextStyle;
    private int mState1BgImgId;
    private int mState2BgImgId;
    private String mState1BgImg;
    private String mState2BgImg;
    private int mState1BgId;
    private int mState2BgId;
    /**
     * A colour of 0 counts as unset; setText then substitutes a fixed parsed colour.
     */
    private int mState1Bg;
    private int mState2Bg;
    private int mLines;
    /**
     * Index into TextUtils.TruncateAt values, applied only when zero or greater, so the default 0
     * is applied too.
     */
    private int mEllipsize;
    private int mDetailId;
    private int mOpenId;
    private int mDownloadId;
    private int mAppointmentId;
    private String mDetail;
    private String mOpen;
    private String mDownload;
    private String mAppointment;
    private boolean mSupportHtmlStyle = false;

    private ADItemData mAdItemData;
    /**
     * The line height default NaN means no fixed line height, and setRealText then sets plain text
     * without the spannable builder.
     */
    private float mLineSpaceMultipiler = 1.0F;
    private float mLineSpaceExtra = 0.0F;
    private float mLineHeight = Float.NaN;
    public NativeText.VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
    /**
     * Integer.MAX_VALUE and -1 are the unset markers checked in onParseValueFinished; a set maxEms
     * takes precedence over both max width and max height.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    private int mMaxEms = -1;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, looked up in onParseValueFinished.
     */
    public int mScaleType = 1;


    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8007;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NInstall(context, cache);
        }

    }


    public NInstall(VafContext c, ViewCache viewCache) {
        super(c, viewCache);
        // The native view is built from the view-construction context and published as __mNative,
        // so the base class works on it as the rendered view.
        mInstallView = new InstallView(c.forViewConstruction());
        __mNative = mInstallView;
        StringLoader sl = c.getStringLoader();
            // Resolves the integer ids of the background and label attribute names once per
            // instance; because these ids are fields rather than constants, setAttribute compares
            // against them with if/else.
            mState1BgImgId = sl.getStringId(StringDecoder.client(new byte[]{}, 208), false);
            mState2BgImgId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 255), false);
            mState1BgId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 139), false);
            mState2BgId = sl.getStringId(StringDecoder.client(new byte[]{}, 223), false);
            mDetailId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 12), false);
            mOpenId = sl.getStringId(StringDecoder.client(new byte[]{}, 249), false);
            mDownloadId = sl.getStringId(StringDecoder.client(new byte[]{}, 125), false);
            mAppointmentId = sl.getStringId(StringDecryptor.decrypt(new byte[]{}, 196), false);
    }

    /**
     * With HTML support on, the raw string is parsed into styled text first. With a line height
     * set, the text goes through a builder with that height times mScaleFactor; for example, 20 px
     * at factor 1.5 gives 30 px lines.
     */
    public void setRealText(String realText) {
        CharSequence text = realText;
        if (mSupportHtmlStyle) {
            text = Html.fromHtml(realText);
        }

        if (!Float.isNaN(mLineHeight)) {
            // Created lazily on first use and reused by later calls.
            if (mSpannableStringBuilder == null) {
                mSpannableStringBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            mSpannableStringBuilder.setContent(text, mLineHeight * mScaleFactor);
            mInstallView.setText(mSpannableStringBuilder);
        } else {
            mInstallView.setText(text);
        }
    }

    /**
     * Returns without changes for a null ad; the ad is recorded before the checks for a missing
     * framework context or view-construction context, which also return early.
     */
    public void setText(ADItemData adItemData) {
        if (null == adItemData) {
            return;
        }
        mAdItemData = adItemData;
        if (null == mContext) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (null == context) {
            return;
        }

        String text;
        // Button code picks the label: 1 detail, 2 open, 3 download, 4 appointment, and any other
        // code gives an empty label.
        int code = AdItemDataUtil.getBtnCode(context, adItemData);
        if (code == 1) {
            text = mDetail;
        } else if (code == 2) {
            text = mOpen;
        } else if (code == 3) {
            // For downloads, a non-empty install text from the ad config replaces the template
            // label, but only when isVivo accepts the config; otherwise mDownload is used.
            AdConfig adConfig = adItemData.getAdConfig();
            text = "";
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    String installText = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(installText)) {
                        text = installText;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(text)) {
                text = mDownload;
            }
        } else if (code == 4) {
            text = mAppointment;
        } else {
            text = "";
        }
        // Kept so that a later onParseValueFinished re-applies this label.
        mText = text;
        String bgImg = mState1BgImg;
        int bg = mState1Bg;
        // A zero colour falls back to a fixed colour parsed here.
        if (bg == 0) {
             bg = ColorUtil.parseColor(StringDecryptor.decrypt(new byte[]{}, 229));
        }
        // Without an image URL, the colour is applied at once. Otherwise the image loads
        // asynchronously and the colour is used only if loading fails.
        if (com.vivo.advv.TextUtils.isEmpty(bgImg)) {
            mInstallView.setTvBg(bg);
        } else {
            // Copied into a final local so the anonymous listener can read it.
            final int fallbackBg = bg;
            VivoImageloader.get().loadImage(bgImg, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String s, Bitmap bitmap) {
                    super.onSuccess(s, bitmap);
                    // Both success callbacks clear the colour background with 0 before setting the
                    // image, whether it arrives as a bitmap or as bytes with a file.
                    mInstallView.setTvBg(0);
                    mInstallView.setPicBg(bitmap);

                }

                @Override
                public void onSuccess(String s, byte[] bytes,File file) {
                    super.onSuccess(s, bytes, file);
                    mInstallView.setTvBg(0);
                    mInstallView.setPicBg(bytes,file);

                }

                @Override
                public void onFail(VivoAdError vivoAdError) {
                    mInstallView.setTvBg(fallbackBg);
                }
            });
        }

        // The label is applied right away, without waiting for the image load.
        setRealText(text);
    }

    /**
     * 当所有值设置之后
     */
    @Override
    public void onParseValueFinished(float factor) {
        super.onParseValueFinished(factor);

        // RTL gravity is resolved before the bit mapping below, so mirrored flags are the ones
        // translated.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        // An index outside the scale-type list depends on what IMAGE_SCALE_TYPE.get returns for
        // it.
        mInstallView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(mScaleType));

        if (mMaxEms != -1) {
            mInstallView.setMaxEms(mMaxEms);
        } else {
            if (mMaxWidth != Integer.MAX_VALUE) {
                mInstallView.setMaxWidth((int) (mMaxWidth * mScaleFactor));
            }

            if (mMaxHeight != Integer.MAX_VALUE) {
                mInstallView.setMaxHeight((int) (mMaxHeight * mScaleFactor));
            }
        }

        // mTextSize is already in pixels from the dp or rp conversion and is scaled here; for
        // example, 14 px at factor 2 gives 28 px.
        mInstallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize * mScaleFactor);
        mInstallView.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        mInstallView.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        mInstallView.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        mInstallView.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        mInstallView.setTextColor(mTextColor);
        // style bits: 1 bold, 2 italic, 4 underline, 8 strike-through
        int paintFlags = (mTextStyle & 1) != 0 ? Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG : Paint.ANTI_ALIAS_FLAG;
        if ((mTextStyle & 4) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((mTextStyle & 8) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        mInstallView.setPaintFlags(paintFlags);

        if ((mTextStyle & 2) != 0) {
            mInstallView.setTypeface(null, Typeface.BOLD_ITALIC);
        }

        // A zero or negative line count leaves the view's own line setting unchanged.
        if (mLines > 0) {
            mInstallView.setLines(mLines);
        }

        // The value indexes TruncateAt.values(), so 0 is START; an index past the last constant
        // throws ArrayIndexOutOfBoundsException.
        if (mEllipsize >= 0) {
            mInstallView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
        }

        // The horizontal part takes the first set bit among 1, 2 and 4, and the vertical part the
        // first among 8, 0x10 and 0x20. For example, 0x24 gives CENTER_HORIZONTAL |
        // CENTER_VERTICAL, and no bits gives gravity 0.
        int gravity = 0;
        if ((mGravity & 1) != 0) {
            gravity = Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity = Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity = Gravity.CENTER_HORIZONTAL;
        }

        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }

        mInstallView.setGravity(gravity);

        // Extra spacing comes first and the multiplier second, matching TextView.setLineSpacing.
        mInstallView.setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler);

        // Re-applies the stored label so the scaled size and line height take effect; a null or
        // empty label becomes an empty string.
        if (!TextUtils.isEmpty(mText)) {
            setRealText(mText);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // The base class gets the first chance, so keys it accepts never reach the branches below;
        // returning false tells the caller the key is unknown here.
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (3556653 == key) {
            // An expression value is deferred to the view cache under type 2 for data binding,
            // while a literal is stored directly.
            if (Utils.isEL(value)) {
                mViewCache.put(this, 3556653, value, 2);
            } else {
                mText = value;
            }
        } else if (-675792745 == key) {
            mTypeface = value;

        } else if (-1003668786 == key) {
            // Size, colour, style and line height given as strings are always deferred to the view
            // cache, each with its own type number.
            mViewCache.put(this, -1003668786, value, 1);

        } else if (-1063571914 == key) {
            mViewCache.put(this, -1063571914, value, 3);

        } else if (-1048634236 == key) {
            mViewCache.put(this, -1048634236, value, 8);

        } else if (-515807685 == key) {
            mViewCache.put(this, -515807685, value, 1);


        }
        else if (mState1BgImgId == key) {
            // The state image keys and the label keys below follow the same rule as the text:
            // expressions go to the cache, literals go to their fields.
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mState1BgImg = value;
            }
        }
        else if (mState2BgImgId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mState2BgImg = value;
            }
        }
        else if (mState1BgId == key) {
            // State colours given as strings are always deferred with type 3, the same type as the
            // text colour.
            mViewCache.put(this, key, value, 3);
        }
        else if (mState2BgId == key) {
            mViewCache.put(this, key, value, 3);
        }
        else  if (mDetailId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mDetail = value;
            }
        } else if (mOpenId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mOpen = value;
            }
        } else if (mDownloadId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mDownload = value;
            }
        } else  if (mAppointmentId == key) {
            if (Utils.isEL(value)) {
                mViewCache.put(this, key, value, 2);
            } else {
                mAppointment = value;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Dimensions are converted from dp to pixels at parse time; counts, flags and colours
            // are stored raw.
            mTextSize = Utils.dp2px(value);

        } else if (-1063571914 == key) {
            mTextColor = value;

        } else if (-1048634236 == key) {
            mTextStyle = value;
        } else if (102977279 == key) {
            mLines = value;

        } else if (1554823821 == key) {
            mEllipsize = value;

        } else if (506010071 == key) {
            // Any positive value turns HTML parsing on, and zero or a negative value turns it off.
            mSupportHtmlStyle = value > 0;
        } else if (-667362093 == key) {
            mLineSpaceMultipiler = (float) value;
        } else if (-1118334530 == key) {
            mLineSpaceExtra = (float) value;
        } else if (390232059 == key) {
            // Max lines goes straight to the view instead of waiting for onParseValueFinished.
            mInstallView.setMaxLines(value);
        } else if (-515807685 == key) {
            mLineHeight = Utils.dp2px(value);
        } else if (400381634 == key) {
            mMaxWidth = Utils.dp2px(value);
        } else if (-906066005 == key) {
            mMaxHeight = Utils.dp2px(value);
        } else if (-1081163577 == key) {
            mMaxEms = value;
        } else if (-1877911644 == key) {
            mScaleType = value;
        }  else  if (mState1BgId == key) {
            // Integer state colours fill the fields that setText reads.
            mState1Bg = value;
        } else  if (mState2BgId == key) {
            mState2Bg = value;
        }
        else {
            return false;
        }

        return true;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Text size is rounded to whole dp before conversion, so 13.6 becomes 14 dp, while
            // line height keeps its fraction.
            mTextSize = Utils.dp2px(Math.round(value));

        } else if (506010071 == key) {
            mSupportHtmlStyle = value > 0;
        } else if (-667362093 == key) {
            mLineSpaceMultipiler = value;
        } else if (-1118334530 == key) {
            mLineSpaceExtra = value;
        } else if (-515807685 == key) {
            mLineHeight = Utils.dp2px((float) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // These are the same dimension keys in rp units, converted with rp2px; whichever call
            // comes last overwrites the earlier dp or rp value.
            mTextSize = rp2px(value);

        } else if (400381634 == key) {
            mMaxWidth = rp2px(value);

        } else if (-906066005 == key) {
            mMaxHeight = rp2px(value);

        } else if (-515807685 == key) {
            mLineHeight = rp2px(value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        if (super.setRPAttribute(key, value)) {
            return true;
        }

        if (-1003668786 == key) {
            // Float rp values are limited to text size and line height; other keys return false
            // unless the base class accepts them.
            mTextSize = rp2px(value);

        } else if (-515807685 == key) {
            mLineHeight = rp2px((float) value);
        } else {
            return false;
        }
        return true;
    }

}
