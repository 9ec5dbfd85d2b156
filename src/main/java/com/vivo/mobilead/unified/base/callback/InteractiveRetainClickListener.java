package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Analysis;

/**
 * A click on the "stay?" dialog of an interactive reward ad (the dialog's area type).
 */
public interface InteractiveRetainClickListener {
    void onClick(Analysis analysis, int type);
}
