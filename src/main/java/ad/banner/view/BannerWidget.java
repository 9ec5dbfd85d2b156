/*
 * Reuses the whole DefaultAdView layout and changes only where it sits, so the ad is pinned to the
 * bottom of its parent.
 */
package ad.banner.view;

import android.content.Context;
import android.view.Gravity;

import androidx.annotation.NonNull;

import app.ad.view.card.AdViewModel;

/**
 * 横幅样式的自渲染广告：贴在屏幕底部
 */
public class BannerWidget extends DefaultAdView {

    public BannerWidget(@NonNull Context context, AdViewModel adModel) {
        super(context, adModel);
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
