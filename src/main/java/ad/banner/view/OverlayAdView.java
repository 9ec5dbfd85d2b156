/*
 * Shows an ad as a full-width overlay inside a fixed-ratio frame. The frame holds cover art, a
 * gradient layer, text fields, a pulsing button row and a close control that appears after a
 * delay. initViews runs first: inflateLayout picks one of two layouts by style and sets
 * contentView, then child views are looked up, text is filled with fallbacks and listeners are
 * attached. setContentView or setBitmap then fill the ratio frame through populateContainer, which
 * uses either a ready bitmap or one fetched asynchronously. loadPage reveals the close control and
 * starts the pulse, and close recycles the bitmap held in backgroundBitmap.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import app.ads.base.ActivityProvider;
import app.ads.base.AdRequestParams;
import app.ad.view.card.AdViewModel;
import app.ad.view.card.NativeAdData;
import app.ad.view.card.AdViewHolder;
import app.ads.banner.BannerAdView;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class OverlayAdView extends BannerAdView {
    public TextView titleText;
    /**
     * Root of the inflated layout; it is set by inflateLayout, and most lookups and the layout
     * listener depend on it being non-null.
     */
    public View contentView;
    public int layoutResId;
    public RatioFrameLayout container;
    /**
     * Bitmap this view owns: either the RGB_565 copy made in setBitmap or the bitmap delivered by
     * a successful fetch. close recycles it.
     */
    public Bitmap backgroundBitmap;
    public TextView messageText;
    public ImageView imageView;
    /**
     * After inflateLayout this is 16 or 17. formatCode only reformats text when it is 16.
     */
    public int layoutStyle;
    public LinearLayout buttonLayout;
    public TextView buttonText;

    public OverlayAdView(@NonNull Context context, @NonNull AdViewModel adViewModel) {
        super(context, adViewModel);
    }

    @Override
    public void loadPage(ActivityProvider adInfo, String sessionToken) {
        super.loadPage(adInfo, sessionToken);
        // A positive timeout delays showing the close control, using a Handler bound to the
        // calling thread's Looper. Zero or negative shows it at once. For example, 3000 keeps it
        // invisible, as initViews left it, for 3000 ms.
        int delay = this.getTimeout(adConfig);
        if (delay > 0) {
            (new Handler()).postDelayed(new Runnable() {
                public void run() {
                    getImageView(OverlayAdView.this).setVisibility(View.VISIBLE);
                }
            }, (long)delay);
        } else {
            this.imageView.setVisibility(View.VISIBLE);
        }
        View innerBtnLayout = this.contentView.findViewById(R.id.btn_layout);
        AnimatorSet animatorSet = new AnimatorSet();
        // Two animators on the button layout each go from 1.0 to 0.8 and back and repeat without
        // end. The set's 1000 ms duration is applied to each child, so one pulse lasts a second
        // and both run in step.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(innerBtnLayout, StringDecryptor.decode(new byte[]{}, 117), new float[]{1.0F, 0.8F, 1.0F});
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(innerBtnLayout, StringDecoder.decode(new byte[]{}, 45), new float[]{1.0F, 0.8F, 1.0F});
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000L);
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        // Kept in the inherited animator field before starting, so the running set stays reachable
        // after this method returns.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void setContentView(View contentView) {
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;

        // 设置 RatioFrameLayout 的宽高比
        float aspectRatio = 1.6f;
        // The ratio is set before any layer is added. Children stack in add order, so cover art
        // and gradient from populateContainer sit underneath, the content comes next, and the
        // button row is added last on top.
        container.setRatio(aspectRatio);
        Logger.logWarning(StringDecoder.decode(new byte[]{}, 27), StringDecryptor.decode(new byte[]{}, 160) + aspectRatio);

        populateContainer(container, adItem.getCoverBitmap());

        // 添加内容视图到 RatioFrameLayout 中
        if (contentView instanceof ConstraintLayout) {
            container.addView(contentView);
        } else {
            container.addView(contentView, containerParams);
        }

        // 创建按钮布局参数
        FrameLayout.LayoutParams buttonLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Pins the button row to the bottom-right corner of the ratio frame.
        buttonLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;

        // 添加按钮布局到 RatioFrameLayout 中
        container.addView(buttonLayout, buttonLayoutParams);
        addSourceAndIcon(buttonLayout);
    }

    @Override
    public boolean isReady() {
        // Makes this view fill its parent, centred, as a side effect. The method always returns
        // true.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    public final void setupListeners(TextView buttonTextView) {
        setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        adItem.setBuilder(new NativeAdData.AdBuilder() {});
        // Repeats on every layout pass. While the mml child is narrower or shorter than
        // contentView, it is given contentView's width and height; once it covers both dimensions,
        // the listener removes itself.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getContentView(OverlayAdView.this).getLayoutParams();
                int containerWidth = getContentView(OverlayAdView.this).getWidth();
                int containerHeight = getContentView(OverlayAdView.this).getHeight();
                View imageView = getContentView(OverlayAdView.this).findViewById(R.id.mml);
                int imageViewWidth = imageView.getWidth();
                int imageViewHeight = imageView.getHeight();
                if (imageViewWidth < containerWidth || imageViewHeight < containerHeight) {
                    layoutParams.width = containerWidth;
                    layoutParams.height = containerHeight;
                    imageView.setLayoutParams(layoutParams);
                } else {
                    getContentView(OverlayAdView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
        // Tapping the close control closes the ad, which also recycles backgroundBitmap.
        this.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                OverlayAdView.this.close();
            }
        });
    }

    public final void inflateLayout() {
        int style = adConfig.getStyle();
        // Any style other than 16 or 17 falls back to 16. For example, style 17 gives layout jch,
        // style 16 gives e2, and style 5 gives e2 and also writes a parameter into adConfig.
        this.layoutStyle = style == 16 ? style : (style == 17 ? style : 16);
        if (style == 16) {
            layoutResId = R.layout.e2;
        } else if (style == 17) {
            this.layoutResId = R.layout.jch;
        } else {
            this.layoutStyle = 16;
            adConfig.putParams(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 234));
            layoutResId = R.layout.e2;
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Inflating with a null root drops the layout's own root layout params. They are replaced
        // here with full width, wrapped height, centred.
        this.addView(LayoutInflater.from(this.getContext()).inflate(this.layoutResId, null), layoutParams);
        // Color.parseColor throws IllegalArgumentException if the decoded value is not a colour
        // string it accepts.
        this.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[0], 156)));
        // The etk view must exist in both layouts, because initViews and the listeners use
        // contentView without a null check.
        this.contentView = this.findViewById(R.id.etk);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.axl);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        imageParams.gravity = Gravity.CENTER;
        // The copy is mutable and uses RGB_565, two bytes per pixel with no alpha. The caller's
        // bitmap is left alone and only the copy is later recycled. If copy returns null,
        // populateContainer falls through to the fetch branch.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        populateContainer(container, backgroundBitmap);
        // The fit-centre image is added after the cover and gradient layers, so the whole bitmap
        // shows letterboxed above them.
        this.container.addView(imageView, imageParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        this.container.addView(buttonLayout, layoutParams);
        this.addSourceAndIcon(this.buttonLayout);
    }

    @Override
    public void initViews() {
        // Must come first: contentView and every findViewById below rely on the inflated layout.
        this.inflateLayout();
        // The builder is given resource ids from the inflated content and stored as the inherited
        // fallbackView.
        AdViewHolder.Builder adScaler = new AdViewHolder.Builder(this.contentView);
        adScaler.setWidth(R.id.cuo);
        adScaler.setTopMargin(R.id.orb);
        adScaler.setHeight(R.id.up5);
        adScaler.setVerticalGap(R.id.title_text);
        adScaler.setDuration(R.id.mjx);
        this.fallbackView = adScaler;
        this.imageView = this.findViewById(R.id.gj);
        this.buttonLayout = new LinearLayout(this.getContext());
        this.titleText = this.findViewById(R.id.title_text);
        this.container = this.findViewById(R.id.orb);
        this.messageText = this.findViewById(R.id.mjx);
        this.buttonText = this.findViewById(R.id.cuo);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setId(R.id.up5);
        // childViews collects the content, frame, button text and, when present, the title.
        this.childViews.add(this.contentView);
        this.childViews.add(this.container);
        this.childViews.add(this.buttonText);
        String description;
        if (!TextUtils.isEmpty(this.adItem.getDescription())) {
            description = this.adItem.getDescription();
        } else {
            description = "";
        }

        if (!TextUtils.isEmpty(description)) {
            this.messageText.setText(description);
        } else {
            // INVISIBLE rather than GONE, so the empty message still keeps its space in the
            // layout.
            this.messageText.setVisibility(View.INVISIBLE);
        }

        String text = this.adItem.getButtonText();
        // Both the fallback text and the ad's own text go through formatCode, so both get the
        // four-character split in style 16.
        if (TextUtils.isEmpty(text)) {
            text = this.formatCode(StringDecryptor.decode(new byte[]{}, 146));
        } else {
            text = this.formatCode(text);
        }

        this.buttonText.setText(text);
        // The title view may be absent from the chosen layout; the title is only set and
        // registered when it exists.
        if (this.titleText != null) {
            String title;
            if (!TextUtils.isEmpty(this.adItem.getTitle())) {
                title = this.adItem.getTitle();
            } else {
                title = StringDecoder.decode(new byte[]{}, 196);
            }

            this.titleText.setText(title);
            this.childViews.add(this.titleText);
        }

        this.setupListeners(buttonText);
        // Hides the close control until loadPage shows it, either at once or after the timeout.
        this.imageView.setVisibility(View.INVISIBLE);
    }

    @Override
    public String getAdTag() {
        return StringDecryptor.decode(new byte[]{}, 144);
    }

    @Override
    public void close() {
        super.close();

        // 释放 bitmap
        if (this.backgroundBitmap != null && !this.backgroundBitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    public final void populateContainer(RatioFrameLayout container, Bitmap bitmap) {
        // Each branch that draws an image adds two full-size layers: the picture, then a FIT_XY
        // gradient drawable stretched over it.
        if (bitmap != null) {
            // 图片可以加载
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView radialGradientImageView = new ImageView(getContext());
            radialGradientImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            radialGradientImageView.setImageResource(R.drawable.zyp);
            container.addView(radialGradientImageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        } else {
            // The value of getTitle is used as the image address to fetch. When it is empty, only
            // a solid background colour is set.
            String url = getTitle();
            if (!TextUtils.isEmpty(url)) {
                // The image view is added empty so the layer order is fixed now; the callback
                // fills it later.
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView radialGradientImageView = new ImageView(getContext());
                radialGradientImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                radialGradientImageView.setImageResource(R.drawable.zyp);
                container.addView(radialGradientImageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                fetchImage(url, new ImageLoader.ImageCallback() {
                    @Override
                    public void onFailure(String errorMessage, String url) {
                        // In both callbacks a null adConfig means nothing is drawn and an error is
                        // only logged.
                        if (getAdConfig(OverlayAdView.this) == null) {
                            Logger.logError(StringDecryptor.decode(new byte[]{}, 128), StringDecryptor.decode(new byte[]{}, 245));
                        } else {
                            Logger.logWarning(StringDecoder.decode(new byte[]{}, 174), StringDecryptor.decode(new byte[]{}, 84) + errorMessage);
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 135)));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        if (getAdConfig(OverlayAdView.this) == null) {
                            Logger.logError(StringDecryptor.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 241));
                        } else if (loadedBitmap == null) {
                            Logger.logWarning(StringDecryptor.decode(new byte[]{}, 52), StringDecryptor.decode(new byte[]{}, 120));
                            container.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 32)));
                        } else {
                            Logger.logWarning(StringDecryptor.decode(new byte[]{}, 201), StringDecryptor.decode(new byte[]{}, 64));
                            // Stores the loaded bitmap as backgroundBitmap, so close recycles it.
                            setBackgroundBitmap(OverlayAdView.this, loadedBitmap);
                            imageView.setImageBitmap(loadedBitmap);
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 159)));
            }
        }
        // This runs in every branch, and when a fetch was started it runs before that fetch's
        // callback.
        Logger.logWarning(StringDecoder.decode(new byte[]{}, 146), StringDecryptor.decode(new byte[]{}, 188));
    }

    public final String formatCode(String originalText) {
        // Only non-empty, exactly four-character text in style 16 is changed: "ABCD" becomes "AB",
        // the decoded separator, then "CD". Anything else, including null, is returned unchanged.
        if (!TextUtils.isEmpty(originalText) && originalText.length() == 4 && this.layoutStyle == 16) {
            return originalText.substring(0, 2) + StringDecoder.decode(new byte[]{}, 21) + originalText.substring(2);
        } else {
            return originalText;
        }
    }

    /**
     * The static accessors give the anonymous listeners and callbacks access to this instance's
     * fields.
     */
    public static ImageView getImageView(OverlayAdView view) {
        return view.imageView;
    }

    public static AdRequestParams getAdConfig(OverlayAdView view) {
        return view.adConfig;
    }

    public static Bitmap setBackgroundBitmap(OverlayAdView view, Bitmap bitmap) {
        return view.backgroundBitmap = bitmap;
    }

    public static View getContentView(OverlayAdView view) {
        return view.contentView;
    }
}
