/*
 * Extends the Lottie view so it can run as a virtual-view component (IView) and as an S14View,
 * with two playback modes chosen by mType. When mType is 7, play and cancel drive a private
 * ValueAnimator that rocks progress between 0 and 0.15 forever; otherwise they fall through to
 * normal looped Lottie playback. Window focus, window visibility and resume all go through
 * statusChange, which starts or stops the optional ShakeManager and the twist loop together. Most
 * calls into the Lottie base are wrapped so their exceptions are logged instead of propagating.
 * Local animation files are loaded through setAnimationFromLocal, which hands its task to
 * setCompositionTask.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.lottie.FontAssetDelegate;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.LottieCompositionFactory;
import com.vivo.mobilead.lottie.LottieListener;
import com.vivo.mobilead.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import app.assets.config.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import stringprotect.runtime.internal.decode.impl.StringDecoder;
import stringprotect.runtime.internal.decode.impl.StringDecoder2;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {
    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();

    private ValueAnimator mTwistLoopValueAnimator;

    private ShakeManager mShakeManager;
    /**
     * Starts true so that a view which has not yet received a focus callback is treated as focused
     * by statusChange.
     */
    private boolean hasWindowFocus = true;
    /**
     * The value 7 selects the twist loop mode in every method that branches on it; the default of
     * 4 gives ordinary playback.
     */
    private int mType = 4;

    private String unusedTextA = StringDecoder.decode(new byte[] {}, 202);

    private String unusedTextD = StringDecoder.decode(new byte[] {}, 135);
    private String unusedTextC = StringDecoder2.decode(new byte[] {}, 141);
    public CustomLottieAnimationView(Context context) {
        this(context, null, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Returns Typeface.DEFAULT for every font family, so text layers render without needing
        // font assets.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }

    @Override
    public void cancelAnimation() {
        if (this.mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage() + "");
            }
        }
    }

    @Override
    public void playAnimation() {
        // In ordinary mode loop(true) is set before starting, so the animation repeats until it is
        // cancelled.
        if (this.mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                Logger.e(TAG, e.getMessage() + "");
            }
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Resuming re-runs statusChange with the current view visibility and the last known focus,
        // so the shake manager and twist loop restart only if the view is actually showing.
        statusChange(getVisibility(),hasWindowFocus);
    }

    @Override
    public void pauseAnimation() {
        // Stops shaking but leaves the twist loop animator untouched.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes the window visibility received here rather than the view's own, so hiding the
        // window stops both shaking and the twist loop.
        statusChange(visibility,hasWindowFocus);
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * This and the following IView callbacks forward directly to the View's own measure and layout
     * methods, letting the virtual-view engine drive this view like a native one.
     */
    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int left, int top, int right, int bottom) {
        onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void measureComponent(int w, int h) {
        measure(w, h);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stored so that later resume and visibility events can combine it with the visibility in
        // statusChange.
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(),hasWindowFocus);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts playback at once, in whichever mode mType selects at that moment.
        playAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Drops the shake manager so later statusChange calls cannot restart it, then stops both
     * modes; cancelAnimation repeats the twist cancel in mode 7 and cancels Lottie playback
     * otherwise.
     */
    public void release() {

        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }
        cancelTwistLoopAnimation();
        cancelAnimation();
    }

    /**
     * Takes effect on the next play or cancel call, and the twist helpers act only while the type
     * is 7, so the type is expected to be set before playback starts.
     */
    public void setType(int type) {
        this.mType = type;
    }

    public void playTwistLoopAnimation() {
        // A running animator makes repeated calls no-ops, so statusChange can call this on every
        // focus or visibility event; a cancelled animator is no longer running, so the next call
        // builds a fresh one.
        if (this.mType != 7) {
            return;
        }
        //如果已经在循环播放 则return;
        if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
            return;
        }

        // One pass goes from progress 0 to 0.15 in 800 ms, and REVERSE with INFINITE repeat brings
        // it back, giving a 1.6 s back-and-forth cycle over the first 15 percent of the
        // composition.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 0.15F);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Checks isRunning and the Float type before setting progress, so late or
                // unexpected values are ignored.
                if (animation.isRunning()) {
                    Object obj = animation.getAnimatedValue();
                    if (obj instanceof Float) {
                        float value = (Float)obj;
                        setProgress(value);
                    }
                }
            }
        });
        mTwistLoopValueAnimator = animator;
        mTwistLoopValueAnimator.start();
    }

    public void cancelTwistLoopAnimation() {
        if (this.mType != 7) {
            return;
        }
        // Cancelling keeps the reference, and playTwistLoopAnimation replaces it with a new
        // animator on the next start.
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.cancel();
        }
    }

    public void pauseTwistLoopAnimation() {
        if (this.mType != 7) {
            return;
        }
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.pause();
        }
    }

    public void resumeTwistLoopAnimation() {
        if (this.mType != 7) {
            return;
        }
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.resume();
        }
    }

    public void statusChange(int visibility,boolean hasFocus) {
        // The view counts as shown only when it has focus and the given visibility is VISIBLE.
        // Every other combination stops shaking and the twist loop: for example, VISIBLE without
        // focus takes the stop branch.
        final  boolean  isShow  = (hasFocus && visibility == View.VISIBLE);
        if (isShow){//可视
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {//不可视
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }

    /**
     * Returns without change when either name is empty or the file does not exist. The format is
     * chosen from the suffix of originalName, not fileName, and a suffix that matches neither
     * branch also leaves the current animation as it is.
     */
    public void setAnimationFromLocal(String fileName,
            String originalName) throws FileNotFoundException {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(originalName)) {
            return;
        }
        File file = new File(fileName);
        if (!file.exists()) {
            return;
        }
        if (originalName.endsWith(StringDecoder.decode(new byte[] {}, 15))) {
            setCompositionTask(LottieCompositionFactory
                    .fromJsonInputStream(new FileInputStream(fileName), file.getName()));
        } else if (originalName.endsWith(StringDecoder2.decode(new byte[] {}, 251))) {
            setCompositionTask(LottieCompositionFactory
                    .fromZipStream(new ZipInputStream(new FileInputStream(fileName)), file.getName()));
        }
    }

    @Override
    public void setAnimation(String fileName) {
        try {
            super.setAnimation(fileName);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + "");
        }
    }

    /**
     * Calls two private no-argument methods of LottieAnimationView by reflection, then registers a
     * listener that applies the loaded composition, and finally stores the task in a private field
     * of the base class. If any lookup or call throws, the exception is logged and the remaining
     * steps are skipped.
     */
    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        try {
            Method firstMethod = LottieAnimationView.class
                    .getDeclaredMethod(StringDecoder2.decode(new byte[] {}, 88));
            firstMethod.setAccessible(true);
            firstMethod.invoke(this);
            Method secondMethod = LottieAnimationView.class
                    .getDeclaredMethod(StringDecoder.decode(new byte[] {}, 73));
            secondMethod.setAccessible(true);
            secondMethod.invoke(this);

            compositionTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    setComposition(result);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                // Load failures reach this empty listener and are dropped without logging.
                @Override
                public void onResult(Throwable result) {
                }
            });

            Field taskField = LottieAnimationView.class
                    .getDeclaredField(StringDecoder.decode(new byte[] {}, 100));
            taskField.setAccessible(true);
            taskField.set(this, compositionTask);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + "");
        }
    }

    public void setShakeManager(ShakeManager shakeManager) {
        mShakeManager = shakeManager;
    }

    @Override
    public void loop(boolean loop) {
        try {
            super.loop(loop);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage() + "");
        }
    }
}
