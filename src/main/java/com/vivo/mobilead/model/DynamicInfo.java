/*
 * Pairs a VafContext with the View rendered from it, so both can be passed around together, and
 * tears the view down through destroy when it is an IContainer.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.mobilead.util.VOpenLog;

import com.vivo.secboxsdk.strings.StringDecryptor;
import encrypted.strings.runtime.codec.decoder.StringDecoder;

public class DynamicInfo {
    public static final String TAG = null;
    private VafContext mVafContext;
    private View mDynamicView;

    public DynamicInfo(VafContext vafContext, View dynamicView){
        mVafContext = vafContext;
        mDynamicView = dynamicView;
    }

    public void destroy(){
        // Only views that implement IContainer get released; for any other view, destroy does
        // nothing.
        if (mDynamicView instanceof IContainer){
            IContainer container = (IContainer)mDynamicView;
            // An Exception from the container's own teardown is caught and logged as a warning
            // with its message, so it does not reach the caller.
            try {
                container.destroy();
            }catch(Exception e){
                VOpenLog.w(StringDecoder.client(new byte[]{}, 91), StringDecryptor.decode(new byte[]{}, 42) + e.getMessage());
            }
        }
    }

    public View getDynamicView() {
        return mDynamicView;
    }

    public VafContext getVafContext() {
        return mVafContext;
    }
}
