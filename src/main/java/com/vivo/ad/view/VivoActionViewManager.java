/*
 * Builds the call-to-action view for an ad and routes user gestures on it to listeners. The
 * constructor picks one of two views. One is an animated CustomLottieAnimationView driven by the
 * ad's ActiveButton. The other is a BtnAdTextView, styled from getSplashBtnConfig, built for ad
 * type 2 or whenever the animated setup throws. The animated view's touch listener sorts gestures
 * into slides, reported to InteractionListener.onSlide, and taps inside the click area, reported
 * to OnADWidgetItemClickListener; shake types also get a ShakeManager. Callers read getActionView,
 * may attach an ISlideManager, a render type and an intercept flag, and drive pause, resume and
 * release of the animation.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

import secure.strings.runtime.codec.decode.StringDecoder;
import secure.strings.runtime.codec.decode.StringDecoder2;

public class VivoActionViewManager {
    private static final String TAG = "VivoActionViewManager";
    private Context mContext;
    /**
     * Holds whichever view the constructor built; stays null when neither branch runs, so
     * getActionView then returns null and isDefaultActionView returns true.
     */
    private View mActionView;
    private ADItemData mADItemData;
    private InteractionListener mInteractionListener;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private ShakeManager mShakeManager;
    private ShakeListenerImpl listener;
    private ISlideManager mSlideManager;
    /**
     * Read on every touch event, so a change through interceptAction takes effect on the next
     * event without rebuilding the view.
     */
    private boolean isIntercept;
    /**
     * -1 means no render type has been set; the touch listener only compares it with 2.
     */
    private int mRenderType = -1;

    /**
     * Builds the view right away. If the button is neither usable for animation nor a type 2 ad,
     * no view is created at all.
     */
    public VivoActionViewManager(Context context, ADItemData adItemData, OnADWidgetItemClickListener onADWidgetClickListener, InteractionListener interactionListener) {
        this.mContext = context;
        this.mADItemData = adItemData;
        this.mOnADWidgetClickListener = onADWidgetClickListener;
        this.mInteractionListener = interactionListener;
        ActiveButton activeButton = adItemData.getActiveButton();
        // The animated path needs a usable ActiveButton whose URL
        // MaterialHelper.isActionButtonDownload accepts; otherwise only ad type 2 gets the plain
        // text button.
        if (activeButton != null && activeButton.isUsable() && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl()))
            setCustomLottieAnimationView(activeButton, adItemData);
        else if (mADItemData.getAdType() == 2)
            createDefaultClickBtn(adItemData);
    }

    /**
     * Starts from built-in defaults, then overlays the per-kind entry from the strategy's
     * splashBtnMap under outer key 2. Ad kinds are checked in a fixed order: web or rpk, then
     * appointment, then deeplink, then all other kinds. A missing outer map or missing key 2 falls
     * back to setDefaultSplashBtnConfig, which re-checks installation itself and ignores
     * isInstall.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean isInstall) {
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        SplashBtnConfig btnConfig = new SplashBtnConfig(); //返回配置
        // Defaults cover font color, 18 for size, 16 for vertical spacing and 24 for horizontal
        // spacing, so any branch that only sets the sure text still yields a styled button.
        btnConfig.setFontColor(StringDecoder.decode(new byte[]{}, 5)); //设置字体默认颜色
        btnConfig.setFontSize(DEFAULT_CLICK_FONT_SIZE);    //设置字体默认大小
        btnConfig.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud); //设置点击按钮的上下间距
        btnConfig.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);//设置点击按钮的左右间距
        if (splashBtnMap != null) {
            HashMap<String, SplashBtnConfig> splashBtnConfigMap = splashBtnMap.get(2);
            if (splashBtnConfigMap != null) {
                // Web and rpk ads copy the spacing, size and color directly and have no
                // installed/uninstalled split. Only the uninstalled text is used, with a built-in
                // fallback when it is empty.
                if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                    SplashBtnConfig config = splashBtnConfigMap.get(StringDecoder2.client(new byte[]{}, 228));
                    if (config != null) {
                        btnConfig.setCopyWritingSpacingLr(config.getCopyWritingSpacingLr());
                        btnConfig.setCopyWritingSpacingUd(config.getCopyWritingSpacingUd());
                        btnConfig.setFontSize(config.getFontSize());
                        btnConfig.setFontColor(config.getFontColor());
                        if (TextUtils.isEmpty(config.getUninstalledText())) {
                            btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 205));
                        } else
                            btnConfig.setSureText(config.getUninstalledText());
                    } else
                        btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 115));
                } else {
                    if (adItemData.isAppointmentAd()) {
                        SplashBtnConfig config = splashBtnConfigMap.get(StringDecoder2.client(new byte[]{}, 34));
                        if (config != null) {
                            if (TextUtils.isEmpty(config.getInstalledText())) {
                                // Fills empty texts into the config object held by the strategy
                                // map itself, so later calls see these values already set.
                                config.setInstalledText(StringDecoder2.client(new byte[]{}, 72));
                            }
                            if (TextUtils.isEmpty(config.getUninstalledText())) {
                                config.setUninstalledText(StringDecoder.decode(new byte[]{}, 4));
                            }
                            // Copies the now-complete entry and picks the installed or uninstalled
                            // text by isInstall.
                            setDownloadSplashBtnConfig(btnConfig, config, isInstall);
                        } else if (isInstall)
                            btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 67));
                        else
                            btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 10));
                    } else if (adItemData.isDeeplink()) {
                        SplashBtnConfig config = splashBtnConfigMap.get(StringDecoder2.client(new byte[]{}, 100));
                        if (config != null) {
                            if (TextUtils.isEmpty(config.getInstalledText())) {
                                config.setInstalledText(StringDecoder.decode(new byte[]{}, 208));
                            }
                            if (TextUtils.isEmpty(config.getUninstalledText())) {
                                config.setUninstalledText(StringDecoder.decode(new byte[]{}, 216));
                            }
                            setDownloadSplashBtnConfig(btnConfig, config, isInstall);
                        } else if (isInstall)
                            btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 150));
                        else
                            btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 227));
                    } else {
                        SplashBtnConfig config = splashBtnConfigMap.get(StringDecoder2.client(new byte[]{}, 136));
                        if (config != null) {
                            if (TextUtils.isEmpty(config.getInstalledText())) {
                                config.setInstalledText(StringDecoder.decode(new byte[]{}, 193));
                            }
                            if (TextUtils.isEmpty(config.getUninstalledText())) {
                                config.setUninstalledText(StringDecoder2.client(new byte[]{}, 76));
                            }
                            setDownloadSplashBtnConfig(btnConfig, config, isInstall);
                        } else if (isInstall)
                            btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 248));
                        else
                            btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 225));
                    }
                }
            } else
                setDefaultSplashBtnConfig(adItemData, btnConfig);
        } else
            setDefaultSplashBtnConfig(adItemData, btnConfig);
        return btnConfig;
    }

    /**
     * Any exception thrown during this setup is caught at the end and replaced by the plain text
     * button. Because of that, setNewActiveButton(true) only runs when the whole animated setup
     * succeeds.
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData adItemData) {
        try {
            CustomLottieAnimationView customLottieAnimationView = new CustomLottieAnimationView(mContext);
            mActionView = customLottieAnimationView;
            String path = MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl());
            customLottieAnimationView.setAnimationFromLocal(path, activeButton.getUrl());
            // Type 7 plays its animation once; every other type loops.
            if (activeButton.getType() == 7)
                customLottieAnimationView.loop(false);
            else
                customLottieAnimationView.loop(true);
            // The text delegate is attached with text caching turned on before any gesture
            // handling is set up.
            TextDelegate textDelegate = new TextDelegate(customLottieAnimationView);
            customLottieAnimationView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            final AreaSize area = activeButton.getButtonArea();
            final AreaSize clickArea = activeButton.getClickArea();
            final AreaSize slideArea = activeButton.getSlideArea();
            final TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();
            //兼容不同 density
            float density = DensityUtils.getModules(mContext);
            if (area != null)
                area.setModules(density);
            if (clickArea != null)
                clickArea.setModules(density);
            if (slideArea != null)
                slideArea.setModules(density);
            if (triggerThreshold != null)
                triggerThreshold.setModulus(density);
            customLottieAnimationView.setType(activeButton.getType());
            // Touch handling sorts each gesture into a slide or a tap by how far the finger moved
            // between ACTION_DOWN and ACTION_UP.
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                // Down position in screen coordinates, kept on the listener between events of one
                // gesture.
                public float startRawX;
                public float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false lets types 5 and 6, and type 3 outside ad type 2, pass
                    // touches through untouched.
                    if (activeButton.getType() == 5 || activeButton.getType() == 6 || (activeButton.getType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    } else {
                        if (isIntercept) {
                            return false;
                        }
                        // For ad type 5 rendered with render type 2, button types 7 and 4 also
                        // pass touches through.
                        if (mADItemData.getAdType() == 5) {
                            if (mRenderType == 2) {
                                if (activeButton.getType() == 7 || activeButton.getType() == 4) {
                                    return false;
                                }
                            }
                        }
                        // Each new gesture clears the slide manager's path and seeds it with the
                        // down point. Returning true at the end of this event is what makes the
                        // later MOVE and UP events arrive.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startRawX = event.getRawX();
                            startRawY = event.getRawY();
                            if (mSlideManager != null) {
                                mSlideManager.clearCoordinateArray();
                                mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                            }
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            float raw2X = event.getRawX();
                            float raw2Y = event.getRawY();
                            if (mSlideManager != null) {
                                mSlideManager.addCoordinateArray(new Pair<>(raw2X, raw2Y));
                            }
                            // Movement over 24 pixels counts as a slide and is always consumed
                            // without a click. Example: down at (100,200) and up at (115,218)
                            // gives sqrt(225+324) ≈ 23.4, so that gesture goes on to the click
                            // check instead.
                            if (Math.sqrt(Math.pow((raw2X - startRawX), 2) + Math.pow((raw2Y - startRawY), 2)) > 24.0) {
                                if (activeButton.isSlideType()) {
                                    if (mSlideManager != null) {
                                        // onSlide fires only for slide-type buttons with a slide
                                        // manager attached whose maximum path distance reaches its
                                        // threshold; direction is 1 for types 1 and 2 and -1 for
                                        // every other type.
                                        double maxDistance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                        if (mSlideManager.isSlideDistanceReached(maxDistance)) {
                                            int direction = -1;
                                            if (activeButton.getType() == 1 || activeButton.getType() == 2) {
                                                direction = 1;
                                            }
                                            if (mInteractionListener != null) {
                                                Analysis analysis = new Analysis().setDirection(direction).setDistance(maxDistance).setRawX((int) event.getRawX())
                                                        .setRawY((int) event.getRawY()).setX((int) event.getX()).setY((int) event.getY()).setNative(v);
                                                mInteractionListener.onSlide(v, analysis);
                                            }
                                            return true;
                                        }
                                    }
                                }
                                return true;
                            }
                            // A tap clicks only inside the click rectangle, clipped by the button
                            // area's size. Example: click area at posX 10 and width 100 with
                            // button area width 80 accepts x from 10 to 80.
                            if (activeButton.allowClick() && clickArea != null && area != null) {
                                float x = event.getX();
                                float y = event.getY();
                                if (y < clickArea.getConvertedPosY() || y > area.getConvertedHeight() || y > clickArea.getConvertedHeight() + clickArea.getConvertedPosY()) {
                                    return true;
                                }
                                if (x < clickArea.getConvertedPosX() || x > area.getConvertedWidth() || x > clickArea.getConvertedWidth() + clickArea.getConvertedPosX()) {
                                    return true;
                                }
                                if (mOnADWidgetClickListener != null) {
                                    Analysis analysis = new Analysis().setRawX((int) event.getRawX()).setRawY((int) event.getRawY())
                                            .setX((int) event.getX()).setY((int) event.getY()).setBtnClick(true).setTriggerAction(Constants.TriggerAction.CLICK).setNative(v);
                                    mOnADWidgetClickListener.onClick(mActionView, analysis);
                                }
                                // Taps outside the rectangle and accepted taps are both consumed.
                                // When allowClick is false or an area is missing, the UP event
                                // falls through and is still consumed.
                                return true;
                            }
                        }
                        // Move points extend the slide path that isSlideDistanceReached later
                        // measures.
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float raw2X = event.getRawX();
                            float raw2Y = event.getRawY();
                            if (mSlideManager != null) {
                                mSlideManager.addCoordinateArray(new Pair<>(raw2X, raw2Y));
                            }
                        }
                        return true;
                    }
                }
            });
            // Shake detection is set up only for shake-type buttons; the thresholds keep
            // ShakeManager's own values when no trigger threshold is given.
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }
                // The shake listener receives the intercept value as it stands now, false during
                // construction. interceptAction keeps it in sync later.
                listener = new ShakeListenerImpl(mContext, mShakeManager, customLottieAnimationView, mInteractionListener, null, null, isIntercept);
                mShakeManager.setOnShakeListener(listener);
                customLottieAnimationView.setShakeManager(mShakeManager);
            }
            // Size comes from the density-converted button area.
            RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams((int) area.getConvertedWidth(), (int) area.getConvertedHeight());
            // Layout 1 centers horizontally; any other layout pins the view bottom-left. Both use
            // the area's X and Y as left and bottom margins.
            if (activeButton.getLayout() == 1)
                rLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            else {
                rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            rLayoutParams.leftMargin = (int) area.getConvertedPosX();
            rLayoutParams.bottomMargin = (int) area.getConvertedPosY();
            mActionView.setLayoutParams(rLayoutParams);
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            createDefaultClickBtn(adItemData);
        }
    }

    /**
     * Used when the strategy holds no button entries. It sets only the sure text, so font and
     * spacing keep the defaults from getSplashBtnConfig.
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig btnConfig) {
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 7));
        } else {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            // A missing app info is checked as an empty package name rather than skipped.
            boolean isInstall = CommonHelper.isAppInstalled(mContext, appAdInfo == null ? "" : appAdInfo.getAppPackage());
            if (adItemData.isAppointmentAd()) {
                //预约包
                if (isInstall)
                    btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 82));
                else
                    btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 200));
            } else if (adItemData.isDeeplink()) {
                //唤端
                if (isInstall)
                    btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 161));
                else
                    btnConfig.setSureText(StringDecoder.decode(new byte[]{}, 68));
            } else {
                if (isInstall)
                    btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 73));
                else
                    btnConfig.setSureText(StringDecoder2.client(new byte[]{}, 75));
            }
        }
    }

    /**
     * Copies every styling and text field from the server entry into the returned config, then
     * picks one of the two texts as the sure text.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig btnConfig, SplashBtnConfig config, boolean isInstall) {
        btnConfig.setCopyWritingSpacingLr(config.getCopyWritingSpacingLr());
        btnConfig.setCopyWritingSpacingUd(config.getCopyWritingSpacingUd());
        btnConfig.setFontSize(config.getFontSize());
        btnConfig.setFontColor(config.getFontColor());
        btnConfig.setUninstalledText(config.getUninstalledText());
        btnConfig.setInstalledText(config.getInstalledText());
        if (isInstall) {
            btnConfig.setSureText(config.getInstalledText());
        } else {
            btnConfig.setSureText(config.getUninstalledText());
        }
    }

    private static final String DEFAULT_CLICK_FONT_COLOR = StringDecoder2.client(new byte[]{}, 221);
    private static final String CLICK_BTN_COLOR = StringDecoder.decode(new byte[]{}, 209);
    /**
     * Corner radius passed to DynamicUtil for the text button's background.
     */
    private static final float CLICK_BTN_RADIUS = 23.3f;
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final int DEFAULT_CLICK_BG_LR = 24;

    /**
     * Public so it can also serve as the fallback from the animated setup. It replaces mActionView
     * with a new text button each time it is called.
     */
    public void createDefaultClickBtn(ADItemData adItemData) {
        boolean isInstall = false;
        // Web and rpk ads skip the install check and are always treated as not installed.
        if (!adItemData.isWebAd() && !adItemData.isRpkAd()) {
            AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
            isInstall = CommonHelper.isAppInstalled(mContext, appAdInfo == null ? "" : appAdInfo.getAppPackage());
        }
        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(adItemData, isInstall);
        BtnAdTextView btnAdTextView = new BtnAdTextView(mContext);
        mActionView = btnAdTextView;
        btnAdTextView.setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        btnAdTextView.setGravity(Gravity.CENTER);
        btnAdTextView.setMaxLines(1);
        // The filter caps the shown text at 14 characters. The text below is trimmed to 12 before
        // a suffix is appended, so the suffix has room to fit.
        btnAdTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        // A server font size of zero or less falls back to 18 dip.
        if (splashBtnConfig.getFontSize() <= 0)
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        else
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        Drawable drawable = DynamicUtil.getDynamicDrawable(mContext, CLICK_BTN_RADIUS, StringDecoder2.client(new byte[]{}, 136));
        btnAdTextView.setBackground(drawable);
        RelativeLayout.LayoutParams rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Config spacing is in dp and is converted to pixels, so the same values serve left/right
        // and top/bottom padding.
        int lrpx = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int udpx = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        btnAdTextView.setPadding(lrpx, udpx, lrpx, udpx);
        // The button sits 33.3 dp above the parent's bottom edge, centered horizontally.
        rLayoutParams.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        btnAdTextView.setLayoutParams(rLayoutParams);
        String btnText = "";
        // Installed apps, web, rpk and appointment ads always use the config's sure text. Other
        // ads first try the install text from the ad config, when the AdItemDataUtil check on it
        // passes.
        if (isInstall || adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            //使用默认文案
        } else {
            AdConfig config = adItemData.getAdConfig();
            if (AdItemDataUtil.isVivo(config)) {
                if (config != null) {
                    btnText = config.getInstallText();
                }
            }
        }
        if (TextUtils.isEmpty(btnText))
            btnText = splashBtnConfig.getSureText();
        // Example: a 15-character text becomes its first 12 characters before the suffix is added.
        if (!TextUtils.isEmpty(btnText) && btnText.length() > 12)
            btnText = btnText.substring(0, 12);
        btnText += StringDecoder.decode(new byte[]{}, 174);
        btnAdTextView.setText(btnText);

        // The arrow is added to the right of the text at 6 by 10 dp, only when the asset loads.
        Drawable arrow = AssetsTool.getDrawable(mContext, StringDecoder.decode(new byte[]{}, 145));
        if (arrow != null) {
            arrow.setBounds(0, 0, DensityUtils.dip2px(mContext, 6), DensityUtils.dip2px(mContext, 10));
            btnAdTextView.setCompoundDrawables(null, null, arrow, null);
        }
        // Taps on this button go straight to the widget click listener, unlike the animated view's
        // area checks.
        btnAdTextView.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    public View getActionView() {
        return mActionView;
    }

    /**
     * Peak shake speed seen so far, or 0 when the button has no shake detection.
     */
    public double getSpeed() {
        if (mShakeManager != null)
            return mShakeManager.getMaxSpeed();
        return 0;
    }

    /**
     * Recomputes the maximum slide distance from the current path, or returns 0 when no slide
     * manager is attached.
     */
    public double getDistance() {
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();
            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        }
        return 0;
    }

    /**
     * Peak shake angle, or 0 without shake detection.
     */
    public double getAngel() {
        if (mShakeManager != null)
            return mShakeManager.getMaxAngle();
        return 0;
    }

    /**
     * Blocks or allows gestures on both paths: the touch listener reads the field and the shake
     * listener gets its own copy.
     */
    public void interceptAction(boolean isIntercept) {
        this.isIntercept = isIntercept;
        if (listener != null) {
            listener.setIntercept(isIntercept);
        }
    }

    /**
     * True for the text button and also when no view was built, since instanceof fails on null.
     */
    public boolean isDefaultActionView() {
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * Animation controls act only on the animated view and do nothing for the text button.
     */
    public void resumeAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView)
            ((CustomLottieAnimationView) actionView).resumeAnimation();
    }

    public void pauseAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView)
            ((CustomLottieAnimationView) actionView).pauseAnimation();
    }

    public void release() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView)
            ((CustomLottieAnimationView) actionView).release();
    }

    /**
     * Only consulted for ad type 5, where render type 2 makes button types 7 and 4 ignore touches.
     */
    public void setRenderType(int renderType) {
        this.mRenderType = renderType;
    }

    /**
     * May be set after construction because the touch listener reads the field on each event.
     * Without it, slides over 24 pixels are consumed but never reported.
     */
    public void setSlideManager(ISlideManager slideManager) {
        mSlideManager = slideManager;
    }
}
