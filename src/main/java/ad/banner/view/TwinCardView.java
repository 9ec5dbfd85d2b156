/*
 * Shows every ad of one slot side by side in a single row and treats them as one unit. The
 * constructor builds one DefaultAdView per ad model found for the slot. close tears all of them
 * down before it detaches itself and notifies the listener, and onClick is passed on to every
 * card.
 */
package ad.banner.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.ad.view.card.AdViewModel;
import app.ads.banner.OnCloseListener;
import app.ads.banner.OverlayController;
import app.ads.base.ActivityProvider;
import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;

/**
 * 同一广告位的两条广告并排显示，关闭时一起关闭
 */
public class TwinCardView extends FrameLayout implements OverlayController {

    public final List<DefaultAdView> cards = new ArrayList<>();
    public OnCloseListener closeListener;

    public TwinCardView(Context context, String slotId) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Ads whose data is null are skipped; with zero width and weight 1 the kept cards split
        // the row equally, so two cards get half each.
        for (AdRequestParams params : AdManager.getInstance().getAdsBySlot(slotId)) {
            AdViewModel model = (AdViewModel) AdManager.getInstance().getAdData(params);
            if (model != null) {
                DefaultAdView card = new DefaultAdView(context, model);
                cards.add(card);
                row.addView(card, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(row, params);
        setLayoutParams(params);
    }

    @Override
    public void close() {
        // Cards are closed and the list is cleared before detaching, so a second close finds no
        // cards and only repeats the detach check and the listener call.
        for (DefaultAdView card : cards) {
            card.close();
        }
        cards.clear();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Override
    public void onClick() {
        for (DefaultAdView card : cards) {
            card.onClick();
        }
    }

    @Override
    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /**
     * With no provider the view goes to the AdManager container; either way it is tagged with the
     * class name.
     */
    @Override
    public void show(ActivityProvider provider) {
        if (provider != null) {
            provider.addView(this, getClass().getSimpleName());
        } else {
            AdManager.getInstance().addToContainer(this, getClass().getSimpleName());
        }
    }
}
