package com.vivo.mobilead.unified.base.view.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/**
 * A dialog over an ad's screen that shows the ad's data and tells which of its areas the user clicked.
 */
public interface VDialog<T> {
    void bindData(T data);

    void setAreaClickListener(DialogAreaClickListener listener);

    void setDismissListener(DialogInterface.OnDismissListener listener);

    void setShowListener(DialogInterface.OnShowListener listener);

    void show();

    void dismiss();
}
