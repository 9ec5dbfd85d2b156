/*
 * Builds and drives the end screen of a reward ad from a virtual-view tree. attach looks up named
 * nodes under the root, keeps them in fields and hides both end layouts. setData stores the ad
 * data and may start blurring the video preview image in the background. showEndCard or showWeb
 * then reveal the end layer with either a card background or the web node. The render methods fill
 * in the rating, download count, tag and button. The lifecycle methods are passed on to the web
 * node. Every view field is null-checked, but setData must run before showEndCard, because
 * showEndCard reads mAdItemData without a check.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import app.assets.config.Logger;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import obfuscator.runtime.strings.codec.decoder.StringDecoder;
import obfuscator.runtime.strings.codec.decoder.StringDecoder2;

/**
 * The node fields are filled only by attach, and any of them stays null when the template has no
 * matching node. blurBitmapGlobal is the only state shared between the blur callback and
 * showEndCard.
 */
public class RewardEndManager {
    public static final String TAG = null;

    /**
     * Used for the screen-orientation checks, for loading assets and, when it is an Activity, for
     * the finishing check in the blur callback.
     */
    private Context mContext;
    private ADItemData mAdItemData;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;
    private int interfaceVersion;
    private int renderType;
    /**
     * Web node of the end screen; when it is null, every call passed on to it silently does
     * nothing.
     */
    private NWeb mNWeb;

    public NativeText mClose2NText;
    private NInstall mAdBtn2;
    /**
     * 满意度
     */
    private NRating mRating2;
    /**
     * 评分
     */
    private NativeText mRatingNum2NText;
    /**
     * 下载量
     */
    private NativeText mDownloadNum2NText;

    /**
     * 下载图标
     */
    private NativeImage mdownloadIcon2NImage;

    /**
     * 满意度中的分隔符
     */
    private ViewBase mRatingDivider2ViewBase;

    private boolean mSmartH5;

    /**
     * 是否处于用户交互状态中
     */
    private boolean mIsInteract;

    private String adReportType;

    private NativeText mTagText2NText;
    private NativeImage mTag2Image;


    /**
     * Outer end layer; its visibility alone decides isEndShown.
     */
    private ViewBase mEndLay;
    /**
     * Card layout that gets the preview background in showEndCard and is set GONE by showWeb.
     */
    private ViewBase mEndCardLay;
    /**
     * Written only by the blur callback and read by showEndCard; it stays null until a blur
     * succeeds.
     */
    private Bitmap blurBitmapGlobal;



    public RewardEndManager(Context context) {
        mContext = context;
    }

    /**
     * Blurs only when the image orientation differs from the screen orientation. Example: on a
     * landscape screen a 1080x1920 image passes because 1080 <= 1920. A square image passes on
     * both orientations. It also returns early for a null or recycled bitmap, for missing app info
     * and for direction 0.
     */
    private void fastBlurInner(Bitmap srcBitmap) {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return;
        }

        if (this.mAdItemData.getNormalAppInfo() == null) {
            return;
        }

        if (this.mAdItemData.getNormalAppInfo().getDirection() == 0) {
            return;
        }

        boolean is_landscape = DeviceInfo.isLandscape(mContext);
        int src_width = srcBitmap.getWidth();
        int src_height = srcBitmap.getHeight();
        // 图片方向与屏幕方向不一致时才需要模糊
        boolean can_fast_blur;
        if (is_landscape) {
            can_fast_blur = src_width <= src_height;
        } else {
            can_fast_blur = src_width >= src_height;
        }

        if (!can_fast_blur) {
            return;
        }
        //模糊
        Fastblur.fastBlur(srcBitmap, 1.0f, 20, new Fastblur.FastBlurListener() {
            @Override
            public void onReady(Bitmap bitmap) {
                // Drops the result once the hosting Activity is finishing.
                if (isFinish(mContext)) {
                    return;
                }
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                blurBitmapGlobal = bitmap;
            }

            @Override
            public void onError() {
                // On error only a log entry is written, so blurBitmapGlobal keeps its previous
                // value.
                Logger.e(StringDecoder.timer(new byte[]{}, 152), StringDecoder2.client(new byte[]{}, 170));
            }
        });
    }

    /**
     * A Context that is not an Activity is treated as never finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * The blur is preloaded only when the ad has no render HTML.
     */
    private void preLoadFastBlur() {
        if (TextUtils.isEmpty(this.mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(this.mAdItemData);
        }
    }

    /**
     * Only ad styles 2, 8 and 12 get a blurred preview; any other style, or a missing video,
     * leaves blurBitmapGlobal unset.
     */
    private void preLoadFastBlurImg(ADItemData entity) {
        int style = entity.getAdStyle();
        Video video = entity.getVideo();
        if (video == null) {
            return;
        }
        final String imgUrl = video.getPreviewImgUrl();

        if (style == 2 || style == 8 || style == 12) {
            // With the loader switch on, the image is fetched asynchronously and only a successful
            // load is blurred. Otherwise a bitmap is read synchronously from MaterialHelper, and a
            // null result is ignored by fastBlurInner.
            if (entity.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(imgUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String uri, Bitmap loadedImage) {
                        fastBlurInner(loadedImage);
                    }
                });
            } else {
                Bitmap bitmap = MaterialHelper.from().getBitmap(imgUrl);
                fastBlurInner(bitmap);
            }
        }
    }

    /**
     * 从根视图中查找并绑定结束页的各个元素
     */
    public void attach(DynamicRewardAdView rewardAdView, ViewBase rootViewBase) {
        // A null root leaves every node field unchanged.
        if (rootViewBase == null) {
            return;
        }

        // Both end layouts start INVISIBLE rather than GONE, so they keep their layout space until
        // showEndCard or showWeb reveals them.
        mEndLay = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 60));
        mEndCardLay = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 113));

        if (mEndLay != null) {
            mEndLay.setVisibility(ViewBase.INVISIBLE);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(ViewBase.INVISIBLE);
        }

        // A node whose name matches but whose type is wrong is ignored, so the field keeps its
        // earlier value.
        ViewBase role = rootViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 169));
        if (role instanceof NWeb) {
            mNWeb = (NWeb) role;
        }

        ViewBase tagLayout2ViewBase = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 57));
        // The tag text and logo are searched only inside the tag layout, and one inner node is
        // always hidden here.
        if (tagLayout2ViewBase != null) {
            ViewBase tagText2ViewBase = tagLayout2ViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 46));
            if (tagText2ViewBase instanceof NativeText) {
                mTagText2NText = (NativeText) tagText2ViewBase;
            }
            ViewBase tagLogo2ViewBase = tagLayout2ViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 57));
            if (tagLogo2ViewBase instanceof NativeImage) {
                mTag2Image = (NativeImage) tagLogo2ViewBase;
            }
            ViewBase unActivityDesc2ViewBase = tagLayout2ViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 4));
            if (unActivityDesc2ViewBase != null) {
                unActivityDesc2ViewBase.setVisibility(ViewBase.GONE);
            }
        }

        ViewBase close2ViewBase = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 17));
        if (close2ViewBase instanceof NativeText) {//关闭按钮
            mClose2NText = (NativeText) close2ViewBase;

            final NativeText close2NText = mClose2NText;
            final View close2NativeView = close2NText.getNativeView();
            final DynamicRewardAdView finalRewardAdView = rewardAdView;
            if(close2NativeView != null) {
                // Clickability is read again on every event, so changes made after attach take
                // effect. ACTION_DOWN returns true only when clickable, so the view receives the
                // rest of the gesture only in that case. ACTION_UP then calls endClose. Every
                // other action returns false.
                close2NativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final boolean isClickable = close2NText.isClickable() || close2NText.isClick2();

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            return isClickable;
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isClickable) {
                                if (finalRewardAdView != null) {
                                    finalRewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // The default close text is applied only when the template left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(close2NText.getText())){
                close2NText.setText(StringDecoder2.client(new byte[]{}, 44));
            }
        }

        ViewBase adBtn2ViewBase = rootViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 124));
        if (adBtn2ViewBase instanceof NInstall) {
            mAdBtn2 = (NInstall) adBtn2ViewBase;
        }

        ViewBase rating2ViewBase = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 238));
        if (rating2ViewBase instanceof NRating) {
            mRating2 = (NRating) rating2ViewBase;
        }

        ViewBase rateNumViewBase = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 133));
        if (rateNumViewBase instanceof NativeText) {
            mRatingNum2NText = (NativeText) rateNumViewBase;
        }

        ViewBase downloadNum2ViewBase = rootViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 34));
        if (downloadNum2ViewBase instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNum2ViewBase;
        }

        ViewBase downloadIconViewBase = rootViewBase.findViewBaseByName(StringDecoder.timer(new byte[]{}, 73));
        if (downloadIconViewBase instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) downloadIconViewBase;
        }

        // Stored whatever its type, because only its visibility is ever changed.
        ViewBase ratingDivider2ViewBase = rootViewBase.findViewBaseByName(StringDecoder2.client(new byte[]{}, 236));
        mRatingDivider2ViewBase = ratingDivider2ViewBase;
    }

    /**
     * Requires setData first. The background bitmap is the blurred image if present and not
     * recycled, otherwise the cached preview image, and otherwise a bundled asset. The web node is
     * hidden, so this and showWeb each show just one of card or web.
     */
    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(ViewBase.VISIBLE);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(ViewBase.VISIBLE);
        }

        if (mNWeb != null) {
            mNWeb.setVisibility(ViewBase.GONE);
        }
        Video video = this.mAdItemData.getVideo();
        // An empty URL when there is no video makes the cache lookup below be skipped.
        String videoPreImg = video == null ? "" : video.getPreviewImgUrl();
        Bitmap bitmap = null;
        if (this.blurBitmapGlobal == null || this.blurBitmapGlobal.isRecycled()) {
            if (TextUtils.isEmpty(videoPreImg)) {
                bitmap = null;
            } else {
                bitmap = MaterialHelper.from().getBitmap(videoPreImg);
            }
            if (bitmap == null) {
                //仍然为null,就加载默认的
                bitmap = AssetsTool.getBitmap(mContext, StringDecoder2.client(new byte[]{}, 248));
            }
        } else {
            bitmap = this.blurBitmapGlobal;
        }

        if (bitmap != null) {
            boolean landscape = DeviceInfo.isLandscape(mContext);
            Paint paint = null;
            // Mirrors the blur test: a bitmap whose orientation is at odds with the screen is
            // tiled with a repeating shader, and a matching one is set as a plain background.
            // Example: on a portrait screen 1280x720 gets the shader and 720x1280 gets
            // setBackgroundImg.
            if (landscape) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }

            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            if (mEndCardLay != null) {
                if (paint != null) {
                    mEndCardLay.setShaderPaint(paint);
                } else {
                    mEndCardLay.setBackgroundImg(bitmap);
                }

            }
        }
    }

    public void showClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(ViewBase.VISIBLE);
        }
    }

    public void hideClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(ViewBase.GONE);
        }
    }

    /**
     * Returns false when no close node was found.
     */
    public boolean isCloseShown() {
        return mClose2NText != null && mClose2NText.getVisibility() == ViewBase.VISIBLE;
    }

    /**
     * The INVISIBLE state set by attach counts as not shown.
     */
    public boolean isEndShown() {
        return (mEndLay != null && mEndLay.getVisibility() == ViewBase.VISIBLE);
    }

    /**
     * With app info, the score is clamped to the range 4 to 5 (3.2 becomes 4.0, 6 becomes 5.0) and
     * shown as rate + "", for example "4.0". The text, download count and icon are filled only
     * where the template left them empty. Without app info, the rating, its number, the divider,
     * the download count and the icon are all set GONE.
     */
    public void renderRatingAndDownloadNum(Context context) {
        if (mAdItemData == null) {
            return;
        }
        NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            float rate = 5.f;
            if (normalAppInfo == null) {
                rate = 4.f;
            } else {
                rate = normalAppInfo.getScore();
                if (rate < 4.f) {
                    rate = 4.f;
                }
                if (rate > 5.f) {
                    rate = 5.f;
                }
            }

            if (mRating2 != null) {
                mRating2.setRating(rate);
            }

            if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rate + "");
            }

            if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
                String count = normalAppInfo.getDownloadCount();
                // An empty download count leaves the text untouched; otherwise a fixed suffix is
                // appended to the count.
                if (!com.vivo.advv.TextUtils.isEmpty(count)) {
                    mDownloadNum2NText.setText(count + StringDecoder2.client(new byte[]{}, 230));
                }
            }

            if (mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
                Drawable iconDrawable = AssetsTool.getDrawable(context, StringDecoder.timer(new byte[]{}, 88));
                mdownloadIcon2NImage.setImageDrawable(iconDrawable, true);
            }
        } else {
            if (mRating2 != null) {
                mRating2.setVisibility(ViewBase.GONE);
            }
            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(ViewBase.GONE);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(ViewBase.GONE);
            }
            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(ViewBase.GONE);
            }
            if (mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(ViewBase.GONE);
            }
        }
    }

    /**
     * A null icon hides the tag image. A non-null icon is set without changing visibility, so an
     * image hidden earlier stays hidden. An empty tag keeps the template text.
     */
    public void renderTag(String tag, Bitmap iconBitmap) {
        if(iconBitmap != null){
            if (mTag2Image != null) {
                mTag2Image.setBitmap(iconBitmap);
            }
        }else {
            if(mTag2Image != null){
                mTag2Image.setVisibility(ViewBase.GONE);
            }
        }

        if (!TextUtils.isEmpty(tag)) {
            if (mTagText2NText != null) {
                mTagText2NText.setText(tag);
            }
        }
    }

    public void renderAdBtn() {
        if (mAdBtn2 != null) {
            // Passes the whole ad item so the install button can choose its own label.
            mAdBtn2.setText(mAdItemData);
        }
    }

    public void renderWeb() {
        if (mNWeb != null) {
            // Sends the values stored by setData; before setData it passes nulls and zeros.
            mNWeb.setData(mAdItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }
    }

    /**
     * adItem must not be null, because getAdReportType is called on it. The blur preload starts at
     * the end, after all fields are set.
     */
    public void setData(ADItemData adItem, String sourceAppend, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        this.mAdItemData = adItem;
        this.mAdItemData = adItem;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        adReportType = adItem.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;

        preLoadFastBlur();
    }

    /**
     * pause, resume and destroy only pass the call on to the web node and do nothing when it is
     * absent.
     */
    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    /**
     * Sets only the outer layer GONE; the visibility of the card and the web node is left as it
     * was.
     */
    public void hide() {
        if (mEndLay != null) {
            mEndLay.setVisibility(ViewBase.GONE);
        }
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    /**
     * 是否处于用户交互状态中
     */
    public void setInteract(boolean interact) {
        // The flag is stored before being passed on, so it is kept even without a web node.
        mIsInteract = interact;
        if (mNWeb != null) {
            mNWeb.setInteract(mIsInteract);
        }
    }

    public void setSmartH5(boolean smartH5) {
        mSmartH5 = smartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(smartH5);
        }
    }

    public void setMute(boolean mute) {
        if (mNWeb != null) {
            mNWeb.setMute(mute);
        }
    }

    /**
     * Shows the end layer with the web node and sets the card GONE. The preload flag is reset to 0
     * before the page is told it is displayed.
     */
    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(ViewBase.VISIBLE);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(ViewBase.GONE);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(ViewBase.VISIBLE);
            mNWeb.setPreloadFlag(0);
            mNWeb.notifyPageDisplay();
        }
    }
}
