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

public abstract class OverlayView extends FrameLayout implements OverlayController {
    public AdRequestParams requestParams;
    public List<AdRequestParams> highlights;
    public List<AdViewModel> tooltips;

    public boolean attached;

    public Animator animator;
    public List<View> childViews = new ArrayList<>();
    public Bitmap cacheBitmap;

    public AdViewModel viewModel;
    public OnCloseListener closeListener;

    public OverlayView(@NonNull Context context, AdViewModel viewModel) {
        this(context, null, viewModel);
    }

    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, AdViewModel viewModel) {
        this(context, attrs, 0, viewModel);
    }

    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdViewModel viewModel) {
        super(context, attrs, defStyleAttr);
        this.viewModel = viewModel;
        if (viewModel == null || viewModel.getController() == null) {
            return;
        }
        this.requestParams = viewModel.getController();
        initViews();
    }

    public AdViewHolder.Builder highlightTarget;

    @Override
    public void onClick() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (requestParams != null) {
                        NativeAdProxy.getInstance().closeNativeAd(requestParams.getAdId());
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

    public abstract String getTagName();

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
                if (requestParams != null) {
                    if (requestParams.getAdId() != -1) {
                        requestParams.release();
                    } else {
                        AdRequestParams.put(requestParams.getString(StringDecoder.decode(new byte[]{}, 31)), AdRequestParams.AdConstants.ICON_KEY, requestParams.getContext());
                        AdRequestParams.put(requestParams.getString(StringDecryptor.decode(new byte[]{}, 77)), AdRequestParams.AdConstants.TITLE_KEY, requestParams.getContext());
                        AdRequestParams.put(requestParams.getString(StringDecryptor.decode(new byte[]{}, 220)), AdRequestParams.AdConstants.ACTION_KEY, requestParams.getContext());
                    }
                    requestParams.destroy();
                }
            } catch (Exception e) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 71),
                        StringDecryptor.decode(new byte[]{}, 187), e);
            }
            try {
                if (viewModel != null) {
                    viewModel.release();
                    viewModel = null;
                }
                this.closeListener = null;
                this.highlightTarget = null;
                this.requestParams = null;
            } catch (Exception e) {
                Logger.error(StringDecryptor.decode(new byte[]{}, 137),
                        StringDecoder.decode(new byte[]{}, 196), e);
            }
        }
    }

    @Override
    public void show(ActivityProvider provider) {
        if (this.requestParams == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 202),
                    StringDecoder.decode(new byte[]{}, 18));
            return;
        }

        if (getParent() != null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 179),
                    StringDecryptor.decode(new byte[]{}, 28) + OverlayView.this);
            requestParams.reportError(StringDecoder.decode(new byte[]{}, 75),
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
        this.closeListener = listener;
    }
}
