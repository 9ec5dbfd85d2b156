/*
 * Presents a NativeProgressImpl as a template view with view id 8004. The constructor creates the
 * native view. setAttribute stores and applies a progress colour, onParseValueFinished applies the
 * stored colour again once all attributes are parsed, and setProgress forwards values straight to
 * the native view.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import obfuscation.support.strings.codec.impl.StringDecoder;

public class NProgress extends NativeViewBase {
    private NativeProgressImpl mProgress;
    /**
     * The default colour is parsed from a fixed string per instance and is replaced by the
     * template's colour key.
     */
    private int mProgressColor = Color.parseColor(StringDecoder.client(new byte[]{}, 72));


    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8004;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NProgress(context, cache);
        }

    }

    public NProgress(VafContext context, ViewCache cache) {
        super(context, cache);
        mProgress = new NativeProgressImpl(context.forViewConstruction());
        __mNative = mProgress;
    }

    public void setProgress(float progress) {
        mProgress.setProgress(progress);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        if (94842723 == key) {
            // The colour is applied immediately as well as after parsing, so the view shows it
            // even before onParseValueFinished runs.
            mProgressColor = value;
            mProgress.setProgressColor(mProgressColor);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void reset(){
        super.reset();
    }


    @Override
    /**
     * 当所有值设置之后，下面方法才会被调用
     */
    public void onParseValueFinished(float mirrorRadio) {
        super.onParseValueFinished(mirrorRadio);
        // Runs after the base class finishes, so the stored or default colour is applied last.
        mProgress.setProgressColor(mProgressColor);
    }
}
