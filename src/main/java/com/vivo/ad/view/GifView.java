/*
 * Shows an animated GIF from a byte array or a file, and picks one of two paths by platform level,
 * fixed once in init. Below Android P, decode turns the data into a Movie. onMeasure shrinks the
 * view to fit the Movie and onLayout centres it. onDraw then advances the frame from the uptime
 * clock and asks for the next frame while the view is visible and not paused. On P and above,
 * onLayout decodes an AnimatedImageDrawable on a worker thread whenever the laid-out size changes,
 * then sets and starts it on the UI thread. When a corner radius was given, draw rounds the output
 * through the RoundViewDelegate.
 */
package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import app.assets.config.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import com.vivo.secboxsdk.strings.StringDecryptor;
import guard.runtime.text.strings.codec.StringDecoder;

public class GifView extends RoundImageView {
    public static final String TAG = null;
    /**
     * When true, onDraw repeats the current Movie frame without advancing it, and a newly decoded
     * drawable is set but not started; it is read from both the worker-posted runnable and the UI
     * thread.
     */
    private volatile boolean mPause;

    /**
     * When true, decodeDrawable first tries an ImageDecoder factory taking Resources and an
     * InputStream by reflection; init sets it to false.
     */
    private boolean mReflection;

    private RoundViewDelegate mRoundViewDelegate;

    /**
     * Written on the worker thread in onLayout and read on the UI thread, hence volatile.
     */
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;

    private Movie mMovie;

    private Paint mPaint;

    private int mGifRoundWithOverlayColor = 0;

    private int mMeasuredWidth, mMeasuredHeight;

    private boolean mAboveP;

    /**
     * Last laid-out size, used both to skip re-decoding at an unchanged size and as the decoder
     * target size; 0 means no size has been seen, so onHeaderDecoded keeps the GIF's own size.
     */
    private volatile int mLastWidth = 0, mLastHeight = 0;

    private Path mPath;

    private boolean mVisible;

    /**
     * Eight radii, an x and y pair for each corner; stays null when round is 0, which makes draw
     * skip rounding.
     */
    private float mCorners[];
    /**
     * Factor of at most 1 set in onMeasure; it shrinks a large Movie to fit and never enlarges a
     * small one.
     */
    private float mScaleFactor;
    /**
     * Uptime at which the first frame was drawn; 0 means the animation has not started yet.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime;
    /**
     * Offsets that centre the scaled Movie in the view, set in onLayout.
     */
    private float mLeft, mTop;
    private byte[] mGifData;
    private File mGifFile;

    public GifView(Context context, int round) {
        super(context, round);
        if (round != 0) {
            // Every corner gets the same radius on both axes.
            mCorners = new float[]{round, round, round, round, round, round, round, round};
        }
        init(context);
    }

    private void addRoundRectPath(int w, int h) {
        // The path uses INVERSE_EVEN_ODD fill, set in init, so filling it would cover the area
        // outside the rounded rectangle at the view's size.
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), mCorners, Path.Direction.CCW);
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private ImageDecoder.Source createSource(byte[] gifDa, File file) {
        try {
            // A file takes priority over bytes; any failure yields null, which makes
            // decodeDrawable(Source) throw internally and return null.
            return file != null ? ImageDecoder.createSource(file) : ImageDecoder.createSource(ByteBuffer.wrap(gifDa));
        } catch (Throwable e) {
            return null;
        }
    }

    private Movie decodeByteArray(byte[] data) {
        try {
            // A malformed or null array is caught and gives null, so mMovie stays null and the
            // view draws as a plain ImageView.
            return Movie.decodeByteArray(data, 0, data.length);
        } catch (Throwable e) {
            return null;
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(byte[] gifData, File file) {
        ImageDecoder.Source source = null;
        // The reflective call wraps gifData in a stream, so with only a file given it throws and
        // is ignored; the code then falls back to createSource.
        if (mReflection) {
            try {
                Method method = ImageDecoder.class
                        .getMethod(StringDecryptor.decode(new byte[]{}, 131), Resources.class, InputStream.class);
                source = (ImageDecoder.Source) method
                        .invoke(null, getResources(), (new ByteArrayInputStream(gifData)));
            } catch (Throwable e) {
            }
        }
        if (source == null) {
            source = createSource(gifData, file);
        }
        return decodeDrawable(source);
    }

    private void drawMovieFrame(Canvas canvas) {
        if (mMovie != null) {
            // mCurrentAnimationTime is the offset within one loop, computed by
            // updateAnimationTime.
            mMovie.setTime(mCurrentAnimationTime);
            canvas.save();
            canvas.scale(mScaleFactor, mScaleFactor);
            // The canvas is already scaled, so offsets are divided back: mLeft 50 at scale 0.5
            // draws at 100 in scaled space, which is 50 on screen. Save and restore keep the scale
            // from reaching drawRound.
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    private void drawRound(Canvas canvas) {
    }

    /**
     * Walks up the ancestors recursively and returns the first non-zero background colour; it
     * returns 0 on reaching a null or non-View parent, such as the view root. A fully transparent
     * colour (0) counts as not found.
     */
    private int getPaintColor(ViewParent parent) {
        if (null == parent) {
            return 0;
        }

        if (parent instanceof View) {
            View viewParent = (View) parent;
            int color = getViewBackgroundColor(viewParent);
            // 找到一种颜色，即返回
            if (0 != color) {
                return color;
            }

            return getPaintColor(viewParent.getParent());
        }

        return 0;
    }

    private int getViewBackgroundColor(final View view) {
        Drawable viewDrawable = view.getBackground();
        if (null != viewDrawable) {
            // getDeclaredField only searches this exact class, so a drawable subclass without that
            // field lands in the catch and yields 0.
            Class<? extends Drawable> cls = viewDrawable.getClass();
            if (null == cls) {
                return 0;
            }

            try {
                Field stateField = cls.getDeclaredField(StringDecryptor.decode(new byte[]{}, 221));
                stateField.setAccessible(true);
                Object ins = stateField.get(viewDrawable);
                // Reads a field from the object held in the first field; a null object or a
                // non-Integer value throws and is logged, returning 0.
                stateField = ins.getClass()
                        .getDeclaredField(StringDecoder.client(new byte[]{}, 37));
                stateField.setAccessible(true);
                int color = (Integer) stateField.get(ins);
                if (0 != color) {
                    return color;
                }
            } catch (Exception e) {
                Logger.w(StringDecoder.client(new byte[]{}, 40), StringDecoder.client(new byte[]{}, 247) + e.getMessage());
            }
        }

        return 0;
    }

    private void initPaintColor() {
        // 从直接父布局开始向上逐层遍历，找到第一个设置了背景的颜色值
        int color = getPaintColor(getParent());

        // 如果最终还是未找到，则采用系统默认背景颜色
        if (0 == color) {
            // The theme's colorBackground is the fallback, and recycle returns the TypedArray to
            // the framework's pool.
            TypedArray a = getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorBackground});
            color = a.getColor(0, 0);
            a.recycle();
        }

        mPaint.setColor(color);
    }

    public void init(Context context) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // Fixed for the view's lifetime; it selects the Movie path or the AnimatedImageDrawable
        // path everywhere else.
        mAboveP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;

        mReflection = false;

        mVisible = true;

        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    private void invalidateMovie() {
        if (null != mMovie) {
            // 在非p的版本上才行走自定义的逻辑
            if (!mAboveP) {
                // Below P, this call and onDraw form the frame loop: each drawn frame schedules
                // the next, so a hidden view stops animating until a visibility callback calls
                // this again.
                if (mVisible) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // postInvalidateOnAnimation ties the redraw to the next display frame on
                        // API 16 and up.
                        postInvalidateOnAnimation();
                    } else {
                        invalidate();
                    }
                }
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mMovie != null && !mAboveP) {
            try {
                // While paused, the last frame is redrawn and no further invalidate is scheduled,
                // so the loop halts.
                if (mPause) {
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                } else {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                    invalidateMovie();
                }
            } catch (Throwable e) {
            }
        } else {
            super.onDraw(canvas);
            drawRound(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        if (mMovie != null && !mAboveP) {
            // Example: a view 300 wide holding a Movie measured at 200 gives mLeft = 50.
            mLeft = (w - mMeasuredWidth) / 2f;
            mTop = (h - mMeasuredHeight) / 2f;
        } else {
            // Above P, decoding happens here rather than in decode, because the target size
            // depends on the laid-out size; it reruns only when that size changes.
            if ((mGifFile != null || mGifData != null) && mAboveP) {
                if (mLastWidth != w || mLastHeight != h) {
                    mLastWidth = w;
                    mLastHeight = h;
                    if (mAnimatedImageDrawable != null) {
                        try {
                            // The old animation is stopped before a replacement is decoded.
                            mAnimatedImageDrawable.stop();
                        } catch (Exception e) {
                            Logger.w(StringDecryptor.decode(new byte[]{}, 29), StringDecryptor.decode(new byte[]{}, 138) + e.getMessage());
                        }
                    }
                    WorkerThread.submitOnExecutor(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            try {
                                // This runs off the UI thread; the header listener reads
                                // mLastWidth and mLastHeight as the target size.
                                mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                                // A local copy is captured, so the posted runnable uses this
                                // decode's result even if a later decode overwrites the field.
                                final AnimatedImageDrawable d = mAnimatedImageDrawable;
                                // setImageDrawable and start touch the view, so they are posted to
                                // the UI thread.
                                post(new SafeRunnable() {
                                    public void safelyRun() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                            setImageDrawable(d);
                                        }
                                        if (d != null && !mPause) {
                                            d.start();
                                        }
                                        setGif(true);
                                    }
                                });
                            } catch (Exception e) {
                                Logger.w(StringDecoder.client(new byte[]{}, 174), StringDecryptor.decode(new byte[]{}, 76) + e.getMessage());
                            }
                            return null;
                        }
                    });
                }
            }
        }
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        // Visibility is refreshed on each layout, since invalidateMovie only redraws when mVisible
        // is true.
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Above P, the ImageView measurement stands unchanged.
        if (mAboveP)
            return;

        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();

            // With an UNSPECIFIED spec the limit is the Movie's own size, giving a scale of 1.
            int maximumWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                    movieWidth : MeasureSpec.getSize(widthMeasureSpec);
            float scaleW = (movieWidth > maximumWidth) ?
                    movieWidth / (float) maximumWidth : 1.0f;

            int maximumHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ?
                    movieHeight : MeasureSpec.getSize(heightMeasureSpec);
            float scaleH = (movieHeight > maximumHeight) ?
                    movieHeight / (float) maximumHeight : 1.0f;

            // Example: a 400x200 Movie in a 200x200 AT_MOST spec gives scaleW 2 and scaleH 1, so
            // the factor is 0.5 and the measured size 200x100. The scaled size is also used under
            // an EXACTLY spec.
            mScaleFactor = 1.f / Math.max(scaleW, scaleH);
            mMeasuredWidth = (int) (movieWidth * mScaleFactor);
            mMeasuredHeight = (int) (movieHeight * mScaleFactor);
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mMovie != null) {
            // Screen off halts the frame loop; screen on restarts it through invalidateMovie.
            mVisible = screenState == View.SCREEN_STATE_ON;
            invalidateMovie();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay colour and the rounded path are refreshed together at each size change.
        mPaint.setColor(mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    @SuppressLint("NewApi")
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mMovie != null) {
            // Only the Movie path uses mVisible, so other states ignore this callback.
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMovie != null) {
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    public void setGifRoundWithOverlayColor(int gifRoundWithOverlayColor) {
        // Takes effect on the next onSizeChanged, not immediately.
        mGifRoundWithOverlayColor = gifRoundWithOverlayColor;
    }

    private void updateAnimationTime() {
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            // The clock starts on the first animated frame drawn, not when decode is called.
            if (this.mMovieStart == 0L) {
                this.mMovieStart = now;
            }

            int dur = mMovie.duration();
            if (dur == 0) {
                // A duration of 0 would make the modulo below throw ArithmeticException, so a
                // one-second loop is used instead.
                dur = 1000;
            }

            // Example: start 10000, now 12500 and dur 1000 give frame time 500; the modulo makes
            // the animation loop.
            this.mCurrentAnimationTime = (int) ((now - this.mMovieStart) % (long) dur);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.P)
    private AnimatedImageDrawable decodeDrawable(
            ImageDecoder.Source source) {
        try {
            Drawable drawable = ImageDecoder.decodeDrawable(source,
                    new ImageDecoder.OnHeaderDecodedListener() {
                        @Override
                        public void onHeaderDecoded(
                                ImageDecoder decoder,
                                ImageDecoder.ImageInfo info,
                                ImageDecoder.Source source) {
                            // Before any layout, both values are 0 and the decoder keeps the
                            // image's own size.
                            if (mLastWidth > 0 && mLastHeight > 0) {
                                if (decoder != null) {
                                    decoder.setTargetSize(mLastWidth, mLastHeight);
                                }
                            }
                        }
                    });
            // A still image decodes to a non-animated drawable and yields null here, like a failed
            // decode.
            if (drawable instanceof AnimatedImageDrawable) {
                return (AnimatedImageDrawable) drawable;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public void decode(byte[] gifDa, File file) {
        // The data is kept so that onLayout can decode it again at each new size above P.
        this.mGifData = gifDa;
        this.mGifFile = file;
        if (gifDa != null || file != null) {
            if (!mAboveP) {
                // Below P, bytes take priority over the file.
                mMovie = gifDa != null ? decodeByteArray(gifDa) : Movie.decodeFile(file.getPath());
                setGif(true);
                if (!mAboveP) {
                    // Movie frames are drawn on a software layer rather than through hardware
                    // acceleration.
                    setLayerType(LAYER_TYPE_SOFTWARE, null);
                }
                requestLayout();
                invalidateMovie();
            } else {
                // Above P, only a layout is requested; the decode itself starts in onLayout once
                // it sees a size different from the last one.
                requestLayout();
                invalidateMovie();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            if (mCorners == null) {
                super.draw(canvas);
                return;
            }

            // Above P, with no drawable, background or Movie, there is nothing to round, so the
            // view draws plainly.
            if (getDrawable() == null && getBackground() == null && mMovie == null && mAboveP) {
                super.draw(canvas);
                return;
            }

            // Before API 18, hardware-accelerated canvases do not support path clipping, so the
            // view falls back to a software layer.
            if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
            final float[] r = mCorners;
            mRoundViewDelegate.canvasSetLayer(canvas, r);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception ignored) {

        }
    }
}
