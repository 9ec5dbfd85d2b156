/*
 * Implements an install or download ad button on top of TextView. It styles itself from ad data,
 * using a size preset or a server-supplied deploy size, and can run a pulsing scale or a sweeping
 * light bitmap plus a shimmering text gradient. setText(ADItemData) or renderDeployClickView set
 * up its looks, and setBtnAnim and startAnimation choose which animations may run. Attach, detach
 * and aggregated-visibility callbacks then start and stop those animations. onTouchEvent records
 * touch coordinates that onClick packs into an Analysis for the listener, and onDraw paints the
 * shimmer shader, an optional corner icon and the moving light bitmap.
 */
package com.vivo.mobilead.unified.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import obfuscation.runtime.support.strings.decode.StringDecoder;
import obfuscation.runtime.support.strings.decode.StringDecoder2;

public class AdInstallView extends TextView implements View.OnClickListener {

    /**
     * Presets for renderDeployClickView(ADItemData, int); any buttonType other than SMALL, MIDDLE
     * or BIG takes the BIGGER branch.
     */
    public static final int SMALL = 0;//默认
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;

    /**
     * When null, onClick does nothing at all, not even register the download.
     */
    public OnADWidgetItemClickListener mListener;
    public ADItemData mAdItemData;

    /**
     * Length in ms of one mValueAnimator cycle; each repeat moves the shimmer by mDelta pixels, so
     * the default moves it 15 px every 50 ms.
     */
    private static final long TIME_INTERNAL = 50;
    /**
     * Alpha of the middle stop of the shimmer gradient; both ends use the text color unchanged.
     */
    private static final int MIN_ALPHA = 120;

    private ValueAnimator mScaleAnim;

    private ValueAnimator mValueAnimator;
    private Bitmap mCommercialIconTempBitmap;
    private Bitmap mCommercialIconBitmap;
    private RectF mCommercialIconRoundRectF;
    private Path mCommercialIconRoundPath;

    private boolean isRefreshECommercial;

    /**
     * X position of the light bitmap's right edge, in view pixels; the flash animator writes it
     * and onDraw reads it.
     */
    private int mLightTranslationX;
    private ValueAnimator mFlashLightAnim;
    private Matrix mGradientMatrix;
    private LinearGradient mLinearGradient;
    private Paint mPaint;
    private int mCurrentColor;
    /**
     * Span of the gradient and modulus for mTranslateX; while it is 0 the repeat listener skips,
     * so the shimmer stands still.
     */
    private int mViewWidth = 0;

    private int mTranslateX = 0;
    private boolean mAnimating = false;

    private int mDelta = 15;

    /**
     * Set by startAnimation; lets attach and visibility callbacks restart the shimmer.
     */
    private boolean mShouldStart = false;

    //点击坐标
    public int mX;
    /**
     * Filled at ACTION_UP: mX/mY relative to the view, mRawX/mRawY relative to the screen; onClick
     * reports them.
     */
    public int mY;
    public int mRawX;
    public int mRawY;

    private String mText;

    /**
     * 按钮动画，0为静态，1为脉冲，2为流光
     */
    private int mBtnAnim = -1;
    /**
     * Preset chosen by the setBtn* methods (0 to 3), exposed by getMode.
     */
    private int mMode = 0;

    /**
     * Y of ACTION_DOWN, compared with the ACTION_UP Y to detect a drag.
     */
    private float mDownY;

    private int mECommercialType = 0;

    private float mRadius;

    /**
     * True after renderDeployClickView found deploy info; setInstallText then changes only the
     * text and keeps the deploy styling. setText(ADItemData) resets it.
     */
    private boolean isDeploy;

    /**
     * Background used by renderView when deploy info has no background color.
     */
    private Drawable mDefDrawable;

    private Path mRoundPath;
    private RectF mRoundRectF;
    private Bitmap mLightBitmap;
    private String mDownloadUrl;
    private String mPkgName;

    /**
     * When false, a tap whose finger moved more than 1 px vertically is swallowed in onTouchEvent.
     */
    private boolean mIsScrollClick = true;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }

    /**
     * Cancels and drops both button animators so the next start builds new ones; unlike
     * stopBtnAnim it ignores mBtnAnim.
     */
    private void clearBtnAnim() {
        if (null != mScaleAnim) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (null != mFlashLightAnim) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }

    /**
     * Builds a gradient over x from -mViewWidth to 0: full color, color at alpha 120, full color.
     * CLAMP keeps the color solid outside that span, so only the band moved over the text by
     * mTranslateX looks dimmer. Example: width 200 gives stops at -200, -100 and 0.
     */
    private void initGradient() {
        mCurrentColor = getCurrentTextColor();
        int r = Color.red(mCurrentColor);
        int g = Color.green(mCurrentColor);
        int b = Color.blue(mCurrentColor);
        int newColor = Color.argb(MIN_ALPHA, r, g, b);
        mLinearGradient = new LinearGradient(
                -mViewWidth, 0, 0, 0,
                new int[]{mCurrentColor, newColor, mCurrentColor},
                new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }

    /**
     * Scales the asset uniformly by viewHeight/imageHeight + 0.4, so the result is 0.4 image
     * heights taller than the view. Example: view 100 px, image 50 px, factor 2.4, scaled height
     * 120. It reads getHeight() at call time.
     */
    private void initLightBitmap() {
        Bitmap bitmap = AssetsTool.getBitmap(getContext(), StringDecoder2.client(new byte[]{}, 181));

        int height = getHeight();
        int bitmapHeight = bitmap.getHeight();
        float v1 = (float) height / (float) bitmapHeight + 0.4f;

        mLightBitmap = Bitmap.createScaledBitmap(bitmap,
                (int) (bitmap.getWidth() * v1),
                (int) (bitmapHeight * v1),
                true);
    }

    /**
     * Uses the deploy text when non-empty, otherwise the normal button text. With deploy info it
     * replaces the layout size, centers the view in a RelativeLayout parent, and applies the font
     * size, font color and background.
     */
    private void renderView(ADItemData adItemData, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        String deployText = AdItemDataUtil.getDeployText(getContext(), adItemData, deployBtnInfo);
        setText(TextUtils.isEmpty(deployText) ? AdItemDataUtil.getBtnText(getContext(), adItemData) : deployText);

        if (null != deployBtnInfo) {
            int width = deployBtnInfo.getWidth(getContext());
            int height = deployBtnInfo.getHeight(getContext());
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
                    relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(relativeLayoutParams);
                }
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(layoutParams);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, deployBtnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(deployBtnInfo.getFontColor()));

            String bgColor = deployBtnInfo.getBgColor();
            if (TextUtils.isEmpty(bgColor)) {
                setBackground(mDefDrawable);
            } else {
                setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, bgColor));
            }
        }
    }

    /**
     * Stores the radius before setBtnBackground because the generated background reads mRadius;
     * width and height are given in dp and converted to px. With a null context nothing changes,
     * but the caller has already set mMode.
     */
    private void setBtn(Context context, float textSize, float width, float height, int maxEms, float radius) {
        if (context == null) {
            return;
        }
        mRadius = radius;
        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEms);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        setWidth(DensityUtils.dip2px(context, width));
        setHeight(DensityUtils.dip2px(context, height));
    }

    /**
     * The ad's own button color wins and gives a flat drawable. Otherwise the current mText
     * selects one of two state-list color pairs, so callers set mAdItemData and mText before
     * calling this.
     */
    private void setBtnBackground() {

        Drawable backgroundDrawable;

        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            String btnColor = AdItemDataUtil.getBtnColor(mAdItemData);
            backgroundDrawable = DynamicUtil.createDrawableByColor(getContext(), mRadius, btnColor);
        } else if (StringDecoder.timer(new byte[]{}, 82).equals(mText)
                || StringDecoder.timer(new byte[]{}, 17).equals(mText)) {
            backgroundDrawable = DynamicUtil.createStateListDrawable(getContext(),
                    mRadius, StringDecoder.timer(new byte[]{}, 115), StringDecoder.timer(new byte[]{}, 216));
        } else {
            backgroundDrawable = DynamicUtil.createStateListDrawable(getContext(),
                    mRadius, StringDecoder2.client(new byte[]{}, 221), StringDecoder.timer(new byte[]{}, 73));
        }

        setBackground(backgroundDrawable);
    }

    /**
     * Pulses between scale 1 and 0.9 around the center, reversing every second forever; the
     * animator is built once and reused. It refuses to start while detached, and
     * onAttachedToWindow calls startBtnAnim again.
     */
    private void startBreathAnim() {
        if(!isAttachedToWindow()){
            return;
        }
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat(1, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float f = (float) animation.getAnimatedValue();
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(f);
                    setScaleY(f);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    /**
     * Keyframes 0, 0, 1 under a linear interpolator hold still for the first second of each 2 s
     * cycle, then sweep. Translation is (viewWidth + lightWidth) times the value. Example: width
     * 200, light 60, value 0.5 gives 130, so the bitmap spans 70 to 130. It redraws only when the
     * whole-pixel position changes.
     */
    private void startFlashLightAnim() {
        if(!isAttachedToWindow()){
            return;
        }
        if (mFlashLightAnim == null) {
            mFlashLightAnim = ValueAnimator.ofFloat(0, 0, 1);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap == null) {
                        return;
                    }
                    float deltaX = (float) animation.getAnimatedValue();
                    int translateX = (int) ((getWidth() + mLightBitmap.getWidth()) * deltaX);
                    if (translateX != mLightTranslationX) {
                        mLightTranslationX = translateX;
                        invalidate();
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Builds the light bitmap once the view has a width; if it has none yet,
                    // onDraw builds it later.
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }

        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    /**
     * Rebuilds the gradient on every call so it follows the current text color and width. The
     * animated ints are unused; only the repeat callback matters.
     */
    private void startViewAnim() {
        initGradient();
        if (mValueAnimator == null) {

            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        // Wraps at twice the width. Example: width 200 and delta 15 run 0, 15, …
                        // 390, then 5.
                        mTranslateX += mDelta;
                        mTranslateX = mTranslateX % (2 * mViewWidth);
                        invalidate();
                    }
                }
            });
        }
        if (!mValueAnimator.isRunning()) {
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    /**
     * Acts only while running, and removes the shader so the text goes back to a flat color.
     * mTranslateX is kept, so a restart continues from the same spot.
     */
    private void stopAnim() {
        if (null != mValueAnimator) {
            if (mValueAnimator.isRunning()) {
                mAnimating = false;
                clearAnimation();
                mValueAnimator.cancel();
                if (null != mPaint) {
                    mPaint.setShader(null);
                }
            }
        }
    }

    /**
     * Only cancels and keeps the animator for reuse, unlike clearBtnAnim.
     */
    private void stopBreathAnim() {
        if (null != mScaleAnim) {
            if (mScaleAnim.isStarted()) {
                mScaleAnim.cancel();
            }
        }
    }

    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null) {
            if (mFlashLightAnim.isStarted()) {
                mFlashLightAnim.cancel();
            }
        }
    }

    /**
     * 添加下载监控
     *
     * @param adItemData
     */
    public void addDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig == null) {
            if (SystemUtils.isVivoPhone()) {
                return;
            }
        } else {
            if (!adConfig.isTransDld()) {
                if (SystemUtils.isVivoPhone()) {
                    return;
                }
            }
        }

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo == null) {
            return;
        }
        mDownloadUrl = normalAppInfo.getDownloadUrl();
        mPkgName = normalAppInfo.getAppPackage();
        if (TextUtils.isEmpty(mDownloadUrl) || TextUtils.isEmpty(mPkgName)) {
            return;
        }
        AdDownloadManager.from().addDownload(this, adItemData);
    }

    /**
     * 清理资源
     */
    public void clear() {
        // Unregisters by the package name saved in addDownload, stops the shimmer and discards
        // both button animators.
        AdDownloadManager.from().removeDownload(mPkgName, this);
        stopAnim();
        clearBtnAnim();
    }

    public int getMode() {
        return this.mMode;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts animations that the start methods refused while the view was detached.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onClick(View v) {
        Log.i(StringDecoder2.client(new byte[]{}, 137), Log.getStackTraceString(new Throwable()));
        if (mListener != null) {
            // Registers the download before notifying the listener. The Analysis carries the
            // coordinates from the last ACTION_UP, flagged as button click area 1.
            addDownload(mAdItemData);
            Analysis analysis = new Analysis()
                    .setRawX(mRawX)
                    .setRawY(mRawY)
                    .setX(mX)
                    .setY(mY)
                    .setBtnClick(true)
                    .setBtnClickArea(1)
                    .setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animations but keeps the animators, so attaching again resumes them.
        stopAnim();
        stopBtnAnim();
        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Caches the text paint so the setTextSize overrides can update it.
        mPaint = getPaint();
        // The shader is applied only while the shimmer is requested, built and running; a changed
        // text color rebuilds the gradient first.
        if (mShouldStart && mGradientMatrix != null && mAnimating) {
            if (mCurrentColor != getCurrentTextColor()) {
                initGradient();
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }

        // Scales the supplied icon to 59.66 × 41.34 dp once, then hands both bitmaps to
        // equalsRecycleBitmap.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {

            float width = DensityUtils.dp2px(getContext(), 59.66f);
            float height = DensityUtils.dp2px(getContext(), 41.34f);

            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap, width, height);
            ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap, mCommercialIconTempBitmap);
        }

        // While the flag is set, this runs on every draw and rescales the icon to the view height,
        // keeping its aspect. Example: view 90 px, icon 120×60, factor 1.5, result 180×90.
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            int height = getHeight();
            float v = (float) height / mCommercialIconBitmap.getHeight();
            Bitmap bitmap = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * v, mCommercialIconBitmap.getHeight() * v);
            ADECommerceMarkUtils.equalsRecycleBitmap(bitmap, mCommercialIconBitmap);
            mCommercialIconBitmap = bitmap;
        }

        if (mCommercialIconBitmap != null) {
            final int width = mCommercialIconBitmap.getWidth();

            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, width >> 1, width >> 1, Path.Direction.CW);
            // The rounded clip, with corner radius half the icon width, stays on the canvas for
            // the rest of this method, so it also clips the light bitmap.
            canvas.clipPath(mCommercialIconRoundPath);

            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - width, 0, null);
        }

        // Covers a flash animation that started before the view had a size.
        if (mLightBitmap == null && (mFlashLightAnim != null && mFlashLightAnim.isStarted())) {
            initLightBitmap();
        }

        if (mLightBitmap != null) {
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mRoundPath == null) {
                mRoundPath = new Path();
            }

            int height = getHeight();
            mRoundPath.reset();
            // Corner radius of half the height gives a pill-shaped clip.
            mRoundPath.addRoundRect(mRoundRectF, height >> 1, height >> 1, Path.Direction.CW);

            canvas.clipPath(mRoundPath);

            // Places the bitmap's right edge at mLightTranslationX. The shift binds after the
            // minus, so y is -((lightH - viewH) / 2). Example: light 120, view 100, y = -10.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(), -(mLightBitmap.getHeight() - getHeight() >> 1), null);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Records the width only when the view is measured and has text; otherwise the previous
        // value stays, which is 0 at first.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(StringDecoder2.client(new byte[]{}, 218), Log.getStackTraceString(new Throwable()));
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            Log.d(StringDecoder.timer(new byte[]{}, 131), String.valueOf(mRawX));
            mRawY = (int) event.getRawY();
            Log.d(StringDecoder2.client(new byte[]{}, 253), String.valueOf(mRawY));
            mX = (int) event.getX();
            Log.d(StringDecoder2.client(new byte[]{}, 32), String.valueOf(mX));
            mY = (int) event.getY();
            Log.d(StringDecoder2.client(new byte[]{}, 48), String.valueOf(mY));
            // Returning true without calling super consumes the ACTION_UP, so no click is
            // performed for a vertical drag when scroll clicks are disabled.
            if (Math.abs(mY - mDownY) > 1 && !mIsScrollClick) {
                Log.d(StringDecoder.timer(new byte[]{}, 19), StringDecoder.timer(new byte[]{}, 249));
                return true;
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The shimmer needs both visibility and mShouldStart; the button animation follows
        // visibility alone.
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }

        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    public void renderDeployClickView(ADItemData adItemData, int width, int height, float radius, String color, Drawable defDrawable) {
        // Without deploy info, renderView still sets the text but skips all styling.
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (null != deployClickBtn) {
            isDeploy = true;

            if (deployClickBtn.isMiss()) {

                // The default color is chosen by the same rules as setBtnBackground. It reads
                // mAdItemData and mText, not the adItemData argument, so setText(ADItemData) must
                // run first for them to be current.
                String defColor = !TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                        ? StringDecoder2.client(new byte[]{}, 66)
                        : (StringDecoder2.client(new byte[]{}, 229).equals(mText)
                        || StringDecoder2.client(new byte[]{}, 28).equals(mText))
                        ? StringDecoder.timer(new byte[]{}, 238)
                        : StringDecoder2.client(new byte[]{}, 66);

                deployClickBtn.setDefault(width, height, radius, defColor);
                // mDefDrawable is replaced only when the deploy info is marked missing.
                this.mDefDrawable = defDrawable;
            }
        }

        renderView(adItemData, deployClickBtn);
    }

    public void setBtnAnim(int btnAnim) {
        // Stops with the old mBtnAnim still in place, so the animator that is actually running
        // gets stopped.
        if (btnAnim != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = btnAnim;
        // Starting does nothing while detached or when the type is neither 1 nor 2.
        startBtnAnim();
    }

    public void setBtnBig() {
        mMode = 2;
        // The width and height arguments are in dp, and the last argument becomes the background
        // corner radius.
        setBtn(getContext(), 17f, 133.33f, 33.33f, 4, 30f);
    }

    public void setBtnBigger() {
        mMode = 3;
        setBtn(getContext(), 18f, 206.67f, 41.33f, 8, 30f);
    }

    public void setBtnMiddle() {
        mMode = 1;
        setBtn(getContext(), 15f, 103.33f, 33.33f, 4, 16.67f);
    }

    public void setBtnSmall() {
        mMode = 0;
        setBtn(getContext(), 12f, 77.33f, 25.67f, 4, 13f);
    }

    public void setDelta(int value) {
        // Pixels added per 50 ms repeat; 0 freezes the shimmer.
        mDelta = value;
    }

    public void setECommercialType(int ECommercialType, Bitmap iconTempBitmap) {
        mECommercialType = ECommercialType;
        // Type 0 only records the type and leaves any earlier icon bitmap in place.
        if (ECommercialType == 0) {
            return;
        }
        // Nothing invalidates here; the icon is scaled and drawn at the next onDraw.
        this.mCommercialIconTempBitmap = iconTempBitmap;
    }

    public void setInstallText(String text) {
        mText = text;

        String textColor;
        getContext();
        // In deploy mode only the text changes; otherwise the text color and background are
        // recomputed from the new text.
        if (isDeploy) {

            setText(text);
        } else {

            if (StringDecoder2.client(new byte[]{}, 119).equals(mText)
                    || StringDecoder2.client(new byte[]{}, 59).equals(mText)) {
                textColor = StringDecoder.timer(new byte[]{}, 223);
            } else {
                textColor = StringDecoder.timer(new byte[]{}, 134);
            }

            setTextColor(Color.parseColor(textColor));

            setBtnBackground();
            setText(text);
        }
        // One particular text value turns the shimmer on; every other value turns it off.
        if (StringDecoder.timer(new byte[]{}, 45).equals(text)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    public void setRefreshECommercial(boolean refreshECommercial) {
        isRefreshECommercial = refreshECommercial;
    }

    public void setScrollClcikEnable(boolean enable) {
        this.mIsScrollClick = enable;
    }

    public void setText(ADItemData adItemData) {
        if (null == adItemData) {
            return;
        }

        isDeploy = false;

        // mAdItemData and mText must be set before setBtnBackground, which reads both.
        this.mAdItemData = adItemData;

        String btnText = AdItemDataUtil.getBtnText(getContext(), adItemData);
        mText = btnText;

        String textColor;

        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            textColor = StringDecoder.timer(new byte[]{}, 97);
        } else {
            if (StringDecoder2.client(new byte[]{}, 214).equals(btnText)
                    || StringDecoder.timer(new byte[]{}, 22).equals(btnText)) {
                textColor = StringDecoder2.client(new byte[]{}, 23);
            } else {
                textColor = StringDecoder.timer(new byte[]{}, 97);
            }
        }

        setTextColor(Color.parseColor(textColor));

        setBtnBackground();

        setText(btnText);

        addDownload(mAdItemData);

        // Applies the ad's animation type last, after download registration.
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (null != mPaint) {
            // Converts with dip2px whatever the unit is; mPaint stays null until the first onDraw,
            // so before then only the superclass size applies.
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    public void startAnimation(boolean isStart) {
        mShouldStart = isStart;
        if (isStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    public void startBtnAnim() {
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    @Override
    public void setTextSize(float size) {
        // Always treats the size as dp instead of TextView's default sp.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        if (null != mPaint) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    /**
     * Without deploy info nothing changes, not even the text, unlike the other overload.
     */
    public void renderDeployClickView(ADItemData adItemData, int buttonType) {
        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();
        if (null != deployClickBtn) {
            isDeploy = true;
            if (deployClickBtn.isMiss()) {
                String defColor = !TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                        ? StringDecoder2.client(new byte[]{}, 104)
                        : (StringDecoder.timer(new byte[]{}, 140).equals(mText)
                        || StringDecoder2.client(new byte[]{}, 176).equals(mText))
                        ? StringDecoder2.client(new byte[]{}, 175)
                        : StringDecoder2.client(new byte[]{}, 104);
                if (buttonType == SMALL) {
                    // The setDefault values are fixed per preset, while getDeployBtnBackground
                    // gets a separate corner radius of 13, 16 or 30.
                    deployClickBtn.setDefault(77, 25, 12f, defColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 13);
                } else if (buttonType == MIDDLE) {
                    deployClickBtn.setDefault(103, 33, 15f, defColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 16);
                } else if (buttonType == BIG) {
                    deployClickBtn.setDefault(133, 33, 17f, defColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);
                } else {
                    deployClickBtn.setDefault(206, 41, 18f, defColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), adItemData, AdItemDataUtil.getBtnText(getContext(), adItemData), 30);
                }
            }
            renderView(adItemData, deployClickBtn);
        }
    }
}
