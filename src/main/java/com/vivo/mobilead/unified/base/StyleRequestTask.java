package com.vivo.mobilead.unified.base;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;

import java.util.concurrent.Callable;

/**
 * Builds an ad's dynamic (template) view from its style data. The template engine (VirtualView) is only a stand-in here,
 * so no dynamic view is made and the ad screens use their own views.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
    private int orientation;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() {
        return null;
    }
}
