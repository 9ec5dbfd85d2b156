/*
 * Supplies the Activity and a tagged container for showing ad views.
 */
package app.ads.base;

import android.app.Activity;
import android.view.View;

/**
 * 为广告提供展示所用的 Activity 与容器
 */
public interface ActivityProvider {

    Activity getActivity();

    void addView(View view, String tag);
}
