package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/**
 * A click on one of an ad's widgets, with where it fell.
 */
public interface OnADWidgetItemClickListener {
    void onClick(View view, Analysis analysis);
}
