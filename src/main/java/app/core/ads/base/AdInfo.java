/*
 * Ad request for one game slot: built from a parameter map, it stores the slot name, takes a fresh
 * id from nextId(), and carries an activity provider and a shortcut for reporting errors.
 */
package app.core.ads.base;

import java.util.Map;

import app.ads.base.ActivityProvider;
import app.ads.base.AdRequestParams;

/**
 * 游戏广告位的一次请求：位名、类型与展示所用的容器
 */
public class AdInfo extends AdRequestParams {

    public ActivityProvider listener;

    public AdInfo(String name, Map<String, String> map) {
        super(map);
        this.name = name;
        setAdId(nextId());
    }

    public ActivityProvider getListener() {
        return listener;
    }

    public void setListener(ActivityProvider listener) {
        this.listener = listener;
    }

    public void report(String code, String message) {
        reportError(code, message);
    }
}
