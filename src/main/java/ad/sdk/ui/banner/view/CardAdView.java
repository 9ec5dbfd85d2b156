/*
 * Builds a banner card ad whose layout depends on the configured layout type. Types 9, 10 and 11
 * get a plain frame built in code that holds the ad item's own view and a close icon; other types
 * inflate an XML card with button, URL and description text and a ratio-sized media area.
 * initViews builds the layout and then wires listeners. show either binds data directly, when
 * applyLayoutType reports a rich-media type, or builds the view holder and loads the page.
 * setBitmap and setContentView fill the media area through setupBackground, and cachedBitmap is
 * shared by setBitmap, the cover download callback and release, which recycles it.
 */
package ad.sdk.ui.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;
import ad.base.lang.text.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import ad.sdk.core.util.device.ContextUtils;
import ad.sdk.core.util.image.ImageLoader;
import app.assets.config.Logger;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import ad.sdk.ui.model.AdRequest;

public class CardAdView extends BannerAdView {
    /**
     * Holds either the RGB_565 copy made in setBitmap or the cover bitmap downloaded in
     * setupBackground; release recycles it and sets it back to null.
     */
    public Bitmap cachedBitmap; // 缓存的图片
    public LinearLayout infoLayout;
    public TextView descriptionView;
    public TextView urlView;
    public TextView buttonTextView;
    public ImageView closeButton;
    public ViewGroup root;
    public RatioFrameLayout ratioLayout;
    /**
     * Pixel height chosen by applyLayoutType, which is the dp value for the layout type converted
     * with ContextUtils.dp.
     */
    public int heightPx;
    /**
     * Read from adConfig in initViews; it selects the layout branch there, and the height and text
     * line counts in applyLayoutType.
     */
    public int layoutType; // 显示类型

    public CardAdView(Context context, AdViewModel adItem) {
        super(context, adItem);
        StringDecryptor.decrypt(new byte[]{}, 219);
    }

    @Override
    public void loadPage(AdRequest request, String typeName) {
        super.loadPage(request, typeName);
        // descriptionView stays null in the code-built layout for types 9 to 11, so those types
        // get no animation.
        if (descriptionView == null) {
            return;
        }
        // 描述文字循环执行 1.0 -> 0.8 -> 1.0 的动画
        AnimatorSet set = new AnimatorSet();
        // Both animators go 1.0 -> 0.8 -> 1.0 on the description view, each on the property named
        // by its decrypted string, and they play together under the set's 1000 ms duration.
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(descriptionView,
                StringDecryptor.decrypt(new byte[]{}, 37), 1.0f, 0.8f, 1.0f);
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(descriptionView,
                StringDecryptor.decrypt(new byte[]{}, 238), 1.0f, 0.8f, 1.0f);
        // A repeat count of -1 is ValueAnimator.INFINITE, so each animator loops until it is
        // cancelled.
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        set.setDuration(1000L);
        set.play(firstAnimator).with(secondAnimator);
        // Kept in the inherited animatorSet field so the base class can reach the running set.
        animatorSet = set;
        set.start();
    }

    @Override
    public void initViews() {
        layoutType = adConfig.getLayoutType();

        if (layoutType == 9 ||
            layoutType == 10 ||
            layoutType == 11) {
            setupFallbackLayout();
        } else {
            initBannerViews();
        }

        // The card adds itself to the inherited childViews list.
        childViews.add(this);
        // Must run after the layout is built, because it reads closeButton and descriptionView,
        // which only the layout methods assign.
        setupListeners();
    }

    public final void initBannerViews() {
        // Inflated with no parent and then attached with MATCH_PARENT (-1, -1) params. The
        // findViewById lookups below search this view's tree, so they only find views once root
        // has been added.
        root = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.hsm, null);
        addView(root, new FrameLayout.LayoutParams(-1, -1));

        buttonTextView = (TextView) findViewById(R.id.hve);
        urlView = (TextView) findViewById(R.id.x67);
        closeButton = (ImageView) findViewById(R.id.b0f);
        infoLayout = (LinearLayout) findViewById(R.id.up5);
        ratioLayout = (RatioFrameLayout) findViewById(R.id.orb);
        View contentView = findViewById(R.id.xe3);


        // The holder builder records the media container id and the info layout id, and the
        // description id is added further down. show builds it through the inherited fallbackView
        // field.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(root);
        builder.setViewId(R.id.orb);
        builder.setHeight(R.id.up5);

        fallbackView = builder;

        // 设置内容
        String desc = StringDecoder.decode(new byte[]{}, 233);
        if (!TextUtils.isEmpty(adItem.getDescription())) {
            desc = adItem.getDescription();
        }
        // An empty button text hides the button here, but the block at 122 shows it again with
        // default text, so the button always ends up visible.
        if (!TextUtils.isEmpty(adItem.getButtonText())) {
            buttonTextView.setVisibility(View.VISIBLE);
            buttonTextView.setText(adItem.getButtonText());
        } else {
            buttonTextView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(adItem.getActionUrl())) {
            urlView.setVisibility(View.VISIBLE);
            urlView.setText(adItem.getActionUrl());
        } else {
            urlView.setVisibility(View.GONE);
        }

        // 没有按钮文字时显示默认文字
        if (TextUtils.isEmpty(adItem.getButtonText())) {
            buttonTextView.setVisibility(View.VISIBLE);
            buttonTextView.setText(StringDecoder.decode(new byte[]{}, 1));
        }

        // 如果 layoutType == 4，则描述显示在 p0a
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // Type 4 uses the p0a description view and a MATCH_PARENT (-1) content width. Every other
        // type uses cuo with WRAP_CONTENT (-2).
        if (layoutType == 4) {
            descriptionView = (TextView) findViewById(R.id.p0a);
            builder.setWidth(R.id.p0a);
            lp.width = -1;
        } else {
            descriptionView = (TextView) findViewById(R.id.cuo);
            builder.setWidth(R.id.cuo);
            lp.width = -2;
        }

        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(desc);
        contentView.setLayoutParams(lp);

        // 关闭按钮位置
        String position = adConfig.getPosition();
        // The close button moves to the parent's right edge only when the configured position
        // equals the decoded constant. The cast assumes the close button sits in a RelativeLayout.
        if (!TextUtils.isEmpty(position) && StringDecoder.decode(new byte[]{}, 22).equals(position)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }

    // 关闭按钮和点击事件
    public final void setupListeners() {
        // Guarded even though both layout builders assign closeButton. Clicking it calls release.
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    release();
                }
            });
        }
        // 拦截卡片本身的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the inflated layout sets descriptionView, so only that layout gets the text click
        // binding.
        if (descriptionView != null) {
            bindTextClick(descriptionView);
        }
    }


    @Override
    public void show(AdRequest request) {
        // A card that already has a parent is not shown again. It logs a warning, sends a report
        // and returns.
        if (getParent() != null) {
            Logger.warn(StringDecryptor.decrypt(new byte[]{}, 90), StringDecryptor.decrypt(new byte[]{}, 135) + this);
            adConfig.report(StringDecoder.decode(new byte[]{}, 68), StringDecryptor.decrypt(new byte[]{}, 83), "", "");
            return;
        }

        // applyLayoutType always sets the height. It returns true for types 1 to 4 and any
        // unlisted type, which go straight to bindData; only types 9, 10 and 11 continue below.
        if (applyLayoutType()) {
            bindData(request);
            return;
        }

        // The holder is built and registered as the event listener before loadPage, so the page
        // loads with its listener already in place.
        attached = true;
        if (fallbackView != null) {
            setEventListener(fallbackView.build());
        }
        loadPage(request, getTypeName());
    }

    // 具体样式调整
    @Override
    public boolean applyLayoutType() {
        // Stays in dp until the conversion at 235. For example, type 3 sets urlView to three lines
        // and 120 dp and returns true, while type 11 keeps 100 dp and returns false.
        int paddingPx = 100;
        boolean isRichMedia = false;

        switch (layoutType) {
            case 1:
                urlView.setLines(2);
                paddingPx = 80;
                isRichMedia = true;
                break;
            case 2:
                urlView.setLines(2);
                isRichMedia = true;
                break;
            case 3:
                urlView.setLines(3);
                paddingPx = 120;
                isRichMedia = true;
                break;
            case 4:
                urlView.setLines(3);
                paddingPx = 150;
                isRichMedia = true;
                break;
            // Types 9 to 11 use the code-built layout, where urlView and buttonTextView are null,
            // so these cases only set the height.
            case 9:
                paddingPx = 50;
                break;
            case 10:
                paddingPx = 80;
                break;
            case 11:
                break;
            default:
                paddingPx = 50;
                isRichMedia = true;
                buttonTextView.setLines(1);
                urlView.setLines(1);
                break;
        }

        paddingPx = ContextUtils.dp(getContext(), paddingPx);
        heightPx = paddingPx;

        // 设置高度
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                paddingPx
        );
        // Replaces this view's layout params with a full-width frame of heightPx.
        setLayoutParams(params);
        return isRichMedia;
    }


    @Override
    public String getTypeName() {
        // This is the type name that show passes to loadPage.
        return StringDecryptor.decrypt(new byte[]{}, 112);
    }

    @Override
    public void release() {
        super.release();
        // The isRecycled check and the reset to null make a second release skip recycling.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
    }

    @Override
    public void setContentView(View contentView) {
        // Fixes the media ratio at 1.6 width to height. The background from the icon bitmap is
        // added before the content view, so the content draws on top of it.
        ratioLayout.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ContextUtils.dp(getContext(), 4);
        // Gravity 17 is Gravity.CENTER.
        params.gravity = 17;
        setupBackground(ratioLayout, adItem.getIconBitmap());
        ratioLayout.addView(contentView, params);
        Logger.log(StringDecryptor.decrypt(new byte[]{}, 26), StringDecryptor.decrypt(new byte[]{}, 61));
        addSourceAndIcon(infoLayout);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.axl);
        // Aspect ratio from the image itself; for example, a 1200 by 750 bitmap gives 1.6.
        float ratio = bitmap.getWidth() / ((float) bitmap.getHeight());
        ratioLayout.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = 17;
        // setupBackground gets a mutable RGB_565 copy rather than the caller's bitmap, and release
        // later recycles only this copy.
        cachedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(ratioLayout, cachedBitmap);
        // Added after the background layers, so the full image draws above the cropped background
        // and its overlay.
        ratioLayout.addView(imageView, params);
        int childCount = ratioLayout.getChildCount();
        Logger.log(StringDecoder.decode(new byte[]{}, 92), StringDecryptor.decrypt(new byte[]{}, 19) + childCount);
        addSourceAndIcon(infoLayout);
    }


    /**
     * Fills the media area in one of three ways. A given bitmap becomes a cropped image under an
     * overlay. Otherwise the cover at getTitle() is downloaded into a placeholder under the same
     * overlay. With neither, the layout gets a plain color.
     */
    public final void setupBackground(final RatioFrameLayout layout, Bitmap bitmap) {
        // 有图片时用图片作为背景
        if (bitmap != null) {
            Logger.log(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 66));
            int imgWidth = bitmap.getWidth();
            int imgHeight = bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            layout.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // 覆盖层
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            // The overlay drawable is stretched with FIT_XY over the whole image area.
            overlay.setImageResource(R.drawable.zyp);
            layout.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // 没有图片时加载封面图
            String coverUrl = getTitle();
            if (!TextUtils.isEmpty(coverUrl)) {
                Logger.log(StringDecoder.decode(new byte[]{}, 205), StringDecryptor.decrypt(new byte[]{}, 242));
                final ImageView ivCover = createImageView(getContext(), null);
                FrameLayout.LayoutParams coverParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                coverParams.gravity = 17;
                layout.addView(ivCover, coverParams);

                // 覆盖层
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.zyp);
                layout.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // 加载封面图片
                loadImage(coverUrl, new ImageLoader.AdLoadCallback() {

                    @Override
                    public void onLoaded(String imageUrl, Bitmap bitmap) {
                        // Both callbacks do nothing when adConfig is null.
                        if (adConfig == null) {
                            Logger.warn(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 153));
                            return;
                        }
                        if (bitmap == null) {
                            Logger.error(StringDecoder.decode(new byte[]{}, 0), StringDecryptor.decrypt(new byte[]{}, 83));
                            // A null bitmap from the loader leaves the placeholder empty and
                            // paints the layout with a fixed color instead.
                            layout.setBackgroundColor(Color.parseColor(StringDecryptor.decrypt(new byte[]{}, 223)));
                            return;
                        }
                        Logger.error(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 11));
                        // The downloaded bitmap is stored in cachedBitmap so that release recycles
                        // it.
                        cachedBitmap = bitmap;
                        ivCover.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onError(String imageUrl, String error) {
                        if (adConfig == null) {
                            Logger.warn(StringDecryptor.decrypt(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 250));
                            return;
                        }
                        Logger.error(StringDecoder.decode(new byte[]{}, 82), StringDecryptor.decrypt(new byte[]{}, 164) + error);
                        layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 160)));
                    }
                });
            } else {
                Logger.log(StringDecryptor.decrypt(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 69));
                // With no bitmap and no cover URL, the layout gets only a solid background color.
                layout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 94)));
            }
        }
        Logger.error(StringDecoder.decode(new byte[]{}, 180), StringDecoder.decode(new byte[]{}, 100));
    }

    // 布局类型 9、10、11 使用代码构建的简单布局
    public final void setupFallbackLayout() {
        // Layout for types 9 to 11. The holder builder only gets the container id, and the
        // description, URL, button, info and ratio views stay null.
        addView(root = new FrameLayout(getContext()), new FrameLayout.LayoutParams(-1, -1));
        AdViewHolder.Builder builder = new AdViewHolder.Builder(root);
        builder.setViewId(R.id.orb);
        fallbackView = builder;
        int closeSize = ContextUtils.dp(getContext(), 18.0F);
        // The ad item's view is removed from any previous parent first, since addView throws
        // IllegalStateException for a view that already has one. Failures are printed and then
        // ignored.
        if (adItem.getAdView() != null) {
            View adView = adItem.getAdView();
            try {
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout container = new FrameLayout(getContext());
            container.setId(R.id.orb);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            // Gravity 51 is TOP|LEFT. The top and left margins are half the close size, so an 18
            // dp close icon in the top-left corner overlaps the container's corner by half its
            // width.
            params.gravity = 51;
            params.topMargin = params.leftMargin = closeSize / 2;
            container.addView(adView);
            root.addView(container, params);
        }
        (closeButton = new ImageView(getContext())).setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(closeSize, closeSize);
        params.gravity = 51;
        root.addView(closeButton, params);
    }
}
