package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * The events of an ad's light interactive component (a web page over the video).
 */
public interface LightComponentsListener {
    void onProgressChanged(int newProgress);

    void onLoadFinish();

    void commonClick(int triggerAction, Analysis analysis);

    void onClose();
}
