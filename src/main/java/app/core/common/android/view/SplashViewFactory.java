/*
 * Singleton that builds the loading view shown while a splash ad loads: a black view whose circle
 * and pulse share one color, which getConfig gives as white.
 */
package app.core.common.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.welvatia.LoadingView;

/**
 * 闪屏广告加载时显示的等待视图
 */
public class SplashViewFactory {

    private static final SplashViewFactory INSTANCE = new SplashViewFactory();

    public static SplashViewFactory getInstance() {
        return INSTANCE;
    }

    /** 等待视图的颜色 */
    public int getConfig() {
        return Color.WHITE;
    }

    public View createView(Context context, int color) {
        // The background is always black; only the circle and pulse take the passed color.
        LoadingView view = new LoadingView(context);
        view.setBackgroundColor(Color.BLACK);
        view.setCircleColor(color);
        view.setPulseColor(color);
        return view;
    }
}
