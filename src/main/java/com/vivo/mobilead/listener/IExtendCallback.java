package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.ResponseBean;

/**
 * How a source's wrap tells a union wrap its load result.
 */
public interface IExtendCallback {
    void onAdLoad(ResponseBean responseBean);
}
