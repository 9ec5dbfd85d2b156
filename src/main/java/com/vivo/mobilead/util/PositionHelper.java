package com.vivo.mobilead.util;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;

import java.util.HashMap;
import java.util.function.Supplier;

/**
 * The strategy's answers for one position: its sources and the time a union request waits for them.
 */
public class PositionHelper {
    private static final int DEFAULT_TIMEOUT = 3000;

    public static HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        HashMap<Integer, PositionUnit> units = model == null ? null : model.getPositionUnits(posId);
        return units == null ? new HashMap<Integer, PositionUnit>() : new HashMap<>(units);
    }

    public static boolean isBidding(String posId) {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        return model != null && model.isBidding(posId);
    }

    /**
     * The wrap that loads the position's ad as its strategy says: the SDK's own when it names no sources, else a union
     * bidding when it says so, else a union waterfall.
     */
    public static <W> W chooseWrap(String posId, Supplier<W> own, Supplier<W> bidding, Supplier<W> waterfall) {
        if (getPositionUnits(posId).isEmpty()) {
            return own.get();
        }
        return isBidding(posId) ? bidding.get() : waterfall.get();
    }

    public static Integer getTimeout(int adType) {
        StrategyModel model = StrategyManager.getInstance().getStrategyModel();
        Integer timeout = model == null ? null : model.getTimeout(adType);
        return timeout == null ? DEFAULT_TIMEOUT : timeout;
    }
}
