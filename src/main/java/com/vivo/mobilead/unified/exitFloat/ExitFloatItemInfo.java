package com.vivo.mobilead.unified.exitFloat;

import com.vivo.ad.model.ADItemData;

/**
 * One app of the exit float's grid.
 */
public class ExitFloatItemInfo {
    private final ADItemData adItemData;
    private int position;
    private volatile boolean materialSuccess;

    public ExitFloatItemInfo(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public ADItemData getAdItemData() {
        return adItemData;
    }

    /** The app's place in the grid. */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** Whether the app's icon has been loaded. */
    public boolean isMaterialSuccess() {
        return materialSuccess;
    }

    public void setMaterialSuccess(boolean materialSuccess) {
        this.materialSuccess = materialSuccess;
    }
}
