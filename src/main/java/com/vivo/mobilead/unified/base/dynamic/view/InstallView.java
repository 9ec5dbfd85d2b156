/*
 * A FrameLayout that stacks a full-size image view under a full-size text view, both centred, for
 * use as a template component. Each IView hook forwards to the matching measure or layout call of
 * View. Image setters go to the NativeImageImp and text setters go to the TextView. Four corner
 * radii are stored by their setters and read in draw. When all four are zero the view draws
 * normally; otherwise the canvas is clipped to a rounded rectangle first, using a Path and RectF
 * created once in the constructor.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import stringcodec.runtime.internal.text.decoder.StringDecoder2;

public class InstallView extends FrameLayout implements IView {

    /**
     * Image layer, added first so it sits beneath the text.
     */
    private NativeImageImp mPic;
    private TextView mTv;

    /**
     * Radii read by draw to build the clip path; if all four are zero, no clipping is done.
     */
    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius = 0;
    private int mBorderBottomLeftRadius = 0;
    private int mBorderBottomRightRadius = 0;
    /**
     * Created once and reset on each draw rather than allocated per frame.
     */
    private Path mPath;
    private RectF mRectF;

    public static final String TAG = null;


    /**
     * The framework drives measure and layout through these com methods, and each one calls the
     * standard View method directly.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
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
    public void measureComponent(int w, int h) {
        measure(w, h);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public InstallView(Context context) {
        super(context);
        mPic = new NativeImageImp(context);
        LayoutParams childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        childParams.gravity = Gravity.CENTER;
        // Child order sets drawing order: the image goes in at index 0, so the text added later
        // draws over it.
        addView(mPic, childParams);

        // FIT_XY stretches the image to fill the view; setScaleType can replace it later.
        mPic.setScaleType(ImageView.ScaleType.FIT_XY);

        mTv = new TextView(context);
        // A transparent text background lets the image show through until setTvBg sets a colour.
        mTv.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams tvParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        tvParams.gravity = Gravity.CENTER;
        addView(mTv, tvParams);

        mPath = new Path();
        mRectF = new RectF();
        // A ViewGroup without a background is flagged to skip drawing, and its parent then calls
        // dispatchDraw directly, bypassing the overridden draw; clearing the flag lets the clip
        // run.
        setWillNotDraw(false);
    }

    public void setPicBg(byte[] data, File animatedImageDir) {
        // The bytes and directory go unchanged to the image view's decoder.
        mPic.decode2Src(data, animatedImageDir);
    }

    public void setPicBg(Bitmap bitmap) {
        mPic.setImageBitmap(bitmap);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mPic.setScaleType(scaleType);
    }

    public void setTvBg(int color) {
        // Both layers match the parent, so an opaque colour here covers the image entirely.
        mTv.setBackgroundColor(color);
    }

    public void setBorderTopLeftRadius(int borderTopLeftRadius) {
        // The radius setters only store values and do not invalidate, so a change shows on the
        // next draw pass.
        this.mBorderTopLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(int borderTopRightRadius) {
        this.mBorderTopRightRadius = borderTopRightRadius;
    }

    public void setBorderBottomLeftRadius(int borderBottomLeftRadius) {
        this.mBorderBottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int borderBottomRightRadius) {
        this.mBorderBottomRightRadius = borderBottomRightRadius;
    }

    /**
     * ===============================================template text begin===============================================
     */
    public void setText(CharSequence text) {
        mTv.setText(text);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setTextSize(int unit, float size) {
        mTv.setTextSize(unit, size);
    }

    public void setMaxWidth(int pixels) {
        mTv.setMaxWidth(pixels);
    }

    public void setMaxHeight(int pixels) {
        mTv.setMaxHeight(pixels);
    }

    public void setLines(int lines) {
        mTv.setLines(lines);
    }

    public void setMaxLines(int maxlines) {
        mTv.setLines(maxlines);
    }


    public void setPaintFlags(int flags) {
        // This replaces every paint flag on the text, so callers must include any flags they want
        // to keep.
        mTv.setPaintFlags(flags);
    }

    public void setTypeface(Typeface tf, int style) {
        mTv.setTypeface(tf, style);
    }


    public void setEllipsize(TextUtils.TruncateAt where) {
        mTv.setEllipsize(where);
    }

    public void setGravity(int gravity) {
        mTv.setGravity(gravity);
    }

    public void setLineSpacing(float add, float mult) {
        mTv.setLineSpacing(add, mult);
    }

    public void setMaxEms(int maxems) {
        mTv.setMaxEms(maxems);
    }

    /**
     * ===============================================template text end===============================================
     */

    @Override
    public void draw(Canvas canvas) {


        try {
            if (mBorderTopLeftRadius == 0 && mBorderTopRightRadius == 0
                    && mBorderBottomLeftRadius == 0 && mBorderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }

            // Measured size in local coordinates, so the clip covers the whole view.
            mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPath.reset();
            // addRoundRect reads x and y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left. Equal x and y values give circular corners, so top-left
            // 16 with the rest 0 rounds only that corner.
            float[] rids = {
                    mBorderTopLeftRadius, mBorderTopLeftRadius,
                    mBorderTopRightRadius, mBorderTopRightRadius,
                    mBorderBottomRightRadius, mBorderBottomRightRadius,
                    mBorderBottomLeftRadius, mBorderBottomLeftRadius
            };
            mPath.addRoundRect(mRectF, rids, Path.Direction.CCW);
            // Saving before clipping keeps the clip from leaking into canvas state saved earlier.
            canvas.save();
            canvas.clipPath(mPath);

            super.draw(canvas);
        } catch (Exception e) {
            // Any exception from clipping or drawing is logged as a warning and swallowed, so that
            // frame may show nothing instead of crashing.
            VOpenLog.w(StringDecoder2.client(new byte[]{}, 176), "" + e.getMessage());
        }
    }


}
