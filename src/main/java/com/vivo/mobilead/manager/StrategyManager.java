/*
 * save parses the server's JSON into a StrategyModel, keeps it in a volatile field and copies its
 * reqCtl into FPSetting. getVivoAdConfig never returns null, while getStrategyModel gives null
 * before the first save.
 */
package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

/**
 * Keeps the strategy the server gave at init.
 */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    private volatile StrategyModel strategyModel;

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public StrategyModel save(JSONObject json) {
        StrategyModel model = new StrategyModel(json);
        strategyModel = model;
        FPSetting.getInstance().setReqCtl(model.getReqCtl());
        return model;
    }

    /** The strategy, empty until the server gave one. */
    public StrategyModel getVivoAdConfig() {
        StrategyModel model = strategyModel;
        // Builds a fresh empty model on each call until save has run.
        return model != null ? model : new StrategyModel(null);
    }

    public StrategyModel getStrategyModel() {
        return strategyModel;
    }
}
