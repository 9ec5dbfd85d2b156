package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

/**
 * The two actions of a close view (left and right), with where they were clicked.
 */
public interface ActionClickListener {
    void onLeftClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);

    void onRightClick(CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
