/*
 * Base class for ad overlay views, built on FrameLayout, whose layout, binding and loading are
 * left to subclasses through abstract methods. The constructor takes the ad model's controller as
 * the request config and only then calls initViews. show checks that config and that the view has
 * no parent before handing off to bindData. onClick schedules a delayed close of the native ad by
 * its id. dismiss tears the view down, and with code 1 it also notifies the close listener and
 * releases the ad data, so a later show does nothing.
 */
package app.ads.banner;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.ads.common.util.view.ViewUtils2;
import app.ads.base.ActivityProvider;
import app.ads.base.AdRequestParams;
import app.ads.base.NativeAdProxy;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public abstract class BaseAdView extends FrameLayout implements OverlayController {
    /**
     * Taken from adItem's controller in the constructor. It stays null when the model or its
     * controller is missing, and dismiss(1) sets it back to null.
     */
    public AdRequestParams adConfig;
    public List<AdRequestParams> adRequests;
    public List<AdViewModel> adModels;

    public boolean attached;

    public Animator animator;
    public List<View> childViews = new ArrayList<>();
    public Bitmap cacheBitmap;

    public AdViewModel adItem;
    public OnCloseListener closeListener;

    public BaseAdView(@NonNull Context context, AdViewModel adItem) {
        this(context, null, adItem);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdViewModel adItem) {
        this(context, attrs, 0, adItem);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdViewModel adItem) {
        super(context, attrs, defStyleAttr);
        this.adItem = adItem;
        // Returning here leaves adConfig null and skips initViews, so such a view never binds
        // data.
        if (adItem == null || adItem.getController() == null) {
            return;
        }
        this.adConfig = adItem.getController();
        // This runs inside a subclass's super() call, before that subclass's field initializers,
        // so initViews must not rely on them.
        initViews();
    }

    public AdViewHolder.Builder fallbackView;

    @Override
    public void onClick() {
        // The task runs 500 ms later on the main thread and reads adConfig only then. A dismiss(1)
        // in between clears adConfig, so the native ad is not closed by id.
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adConfig != null) {
                        NativeAdProxy.getInstance().closeNativeAd(adConfig.getAdId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.log(StringDecryptor.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 137) + e);
                } 
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public abstract void initViews();

    public abstract void bindData(ActivityProvider provider);

    public abstract void animate(ActivityProvider provider);

    public abstract boolean isReady();

    public abstract void loadPage(ActivityProvider provider, String uri);

    public abstract void setContentView(View ad);

    public abstract void setEventListener(AdViewHolder eventListener);

    public abstract void setBitmap(Bitmap bitmap);

    public abstract String getAdTag();

    /**
     * Each code cancels the animator, removes and detaches the views and drops the bitmap
     * reference, but only code 1, which close uses, notifies and releases the ad. Each step has
     * its own try block, so a failure in one does not stop the later ones.
     */
    public void dismiss(int code) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 141),
                    StringDecryptor.decode(new byte[]{}, 61), e);
        }
        try {
            // Children are removed first, then this view is detached from its parent, then the
            // tracked child list is emptied.
            removeAllViews();
            ViewUtils2.detach(this);
            childViews.clear();
        } catch (Exception e) {
            Logger.error(StringDecryptor.decode(new byte[]{}, 255),
                    StringDecryptor.decode(new byte[]{}, 168), e);

        }
        if (this.cacheBitmap != null && !cacheBitmap.isRecycled()) {
            cacheBitmap = null;
        }

        // A code of 1 is a full close: notify the listener and release the ad data.
        if (code == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adConfig != null) {
                    // Other ids recycle the config. An id of -1 instead stores three of its
                    // strings under the icon, title and action keys, using the config's context.
                    if (adConfig.getAdId() != -1) {
                        adConfig.recycle();
                    } else {
                        AdRequestParams.put(adConfig.getString(StringDecoder.decode(new byte[]{}, 31)), AdRequestParams.AdConstants.ICON_KEY, adConfig.getContext());
                        AdRequestParams.put(adConfig.getString(StringDecryptor.decode(new byte[]{}, 77)), AdRequestParams.AdConstants.TITLE_KEY, adConfig.getContext());
                        AdRequestParams.put(adConfig.getString(StringDecryptor.decode(new byte[]{}, 220)), AdRequestParams.AdConstants.ACTION_KEY, adConfig.getContext());
                    }
                    // This is reached in both branches, after the listener has been told.
                    adConfig.notifyClosed();
                }
            } catch (Exception e) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 71),
                        StringDecryptor.decode(new byte[]{}, 187), e);
            }
            try {
                if (adItem != null) {
                    adItem.release();
                    adItem = null;
                }
                // With these references cleared, a later show returns early at its null-config
                // check.
                this.closeListener = null;
                this.fallbackView = null;
                this.adConfig = null;
            } catch (Exception e) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 137),
                        StringDecoder.decode(new byte[]{}, 196), e);
            }
        }
    }

    @Override
    public void show(ActivityProvider provider) {
        // This is null after a code-1 dismiss or when the model had no controller.
        if (this.adConfig == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 202),
                    StringDecoder.decode(new byte[]{}, 18));
            return;
        }

        // A view that already has a parent is reported as an error rather than bound a second
        // time.
        if (getParent() != null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 179),
                    StringDecryptor.decode(new byte[]{}, 28) + BaseAdView.this);
            adConfig.reportError(StringDecoder.decode(new byte[]{}, 75),
                    StringDecryptor.decode(new byte[]{}, 208), "", "");
            return;
        }
        bindData(provider);
    }

    @Override
    public void close() {
        dismiss(1);
    }

    @Override
    public void setCloseListener(OnCloseListener listener) {
        // This replaces any earlier listener. dismiss(1) calls it and then clears it.
        this.closeListener = listener;
    }
}
