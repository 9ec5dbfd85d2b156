/*
 * A GIF view whose clicks are turned into an Analysis and passed to the inherited widget click
 * listener. The Analysis holds the inherited touch coordinates, the CLICK trigger, and the store
 * parameter and area that NativeManager resolves for the clicked view. The index argument is
 * passed through to GifView unchanged.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import obfuscator.runtime.strings.decoder.impl.StringDecoder;

public class AdGifView extends GifView  implements S8View  {

    private String adTypeName = StringDecoder.timer(new byte[] {  }, 67);
    private String adSourceName = StringDecoder.timer(new byte[] {  }, 213);
    private String adExtraName = StringDecoder.timer(new byte[] {  }, 0);

    public AdGifView(Context context, int index) {
        super(context, index);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis;
        try {
            // Any exception while building or enriching the record falls back to an empty
            // Analysis, so a failed lookup still produces a click callback.
            analysis = Analysis.defaultInit(mRawX,mRawY,mX,mY,false,Constants.TriggerAction.CLICK)
                .setStoreParam(NativeManager.from().handlerJump(v))
                .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
            analysis = new Analysis();
        }
        // The callback is skipped when no listener has been registered.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

}
