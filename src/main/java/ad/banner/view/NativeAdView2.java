/*
 * Builds a native ad card on top of BannerAdView. initViews maps the configured style to one of
 * seven layouts, inflates it, fills the title, description and button text, and starts a cover
 * image load. isReady reads the size and margins from the config, fits them to the screen and
 * rescales text for each style. setContentView or setBitmap then place the creative in ratioFrame
 * over a background image and overlay. The close trigger stays invisible until loadPage reveals
 * it, and close recycles the cover bitmap. initViews has to run first, because the later calls
 * read the views and screen size it stores.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import app.ui.TextViewUtils;
import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import app.ads.base.ActivityProvider;
import ad.util.text.crypto.strings.StringCipher;
import com.vivo.secboxsdk.strings.StringDecoder;

public class NativeAdView2 extends BannerAdView {
    /**
     * Inflated layout for the chosen style; isReady looks up extra views in it by id.
     */
    public ViewGroup rootView;
    /**
     * Close trigger: initViews sets it INVISIBLE, loadPage shows it, and a tap on it calls close.
     */
    public View placeholderView;
    public RatioFrameLayout ratioFrame;

    public TextView actionText;
    /**
     * Either the RGB_565 copy made in setBitmap or the bitmap fetched in applyBackground; close
     * recycles whichever is held.
     */
    public Bitmap coverBitmap;
    public ImageView coverImage;
    public TextView descriptionText;
    public TextView titleText;
    /**
     * marginTop, marginLeft, adWidth and adHeight are pixel values that isReady computes and
     * writes back to adConfig.
     */
    public int marginTop;
    public int marginLeft;

    /**
     * Always 0 to 6 once selectLayout has run, because unknown styles are forced to 0.
     */
    public int layoutType;
    public LinearLayout sourceLayout;
    /**
     * Display size in pixels, captured in initViews and used by isReady to keep the ad on screen.
     */
    public int screenWidth;
    public int screenHeight;
    public int adWidth;
    public int adHeight;
    public int layoutResId;

    public NativeAdView2(@NonNull Context context, @NonNull AdViewModel adViewModel) {
        super(context, adViewModel);
    }

    @Override
    public void loadPage(ActivityProvider adResult, String pageUrl) {
        // The close trigger is shown after timeout milliseconds; with a timeout of zero or less it
        // is shown at once. Example: a timeout of 3000 keeps it hidden for three seconds after the
        // page loads.
        super.loadPage(adResult, pageUrl);
        int timeout = getTimeout(adConfig);
        if(timeout > 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    placeholderView.setVisibility(VISIBLE);
                }
            }, timeout);
        }else {
            placeholderView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // The background is added to ratioFrame before the content view, so the content is drawn
        // on top of it.
        applyBackground(ratioFrame, adItem.getCoverBitmap());
        ratioFrame.addView(view, params);
        // The source and icon row is filled only after the creative is in place, the same as in
        // setBitmap.
        addSourceAndIcon(sourceLayout);
    }

    public final void bindClicks() {
        // Swallow clicks on the ad background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        placeholderView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        if(actionText != null) {
            bindTextClick(actionText);
        }
    }


    /**
     * Must run before inflation, since initViews inflates layoutResId, and isReady branches on the
     * layoutType set here.
     */
    public final void selectLayout(){
        layoutType = adConfig.getStyle();
        switch (layoutType){
            case 1:
                layoutResId = R.layout.pop;
                break;
            case 0:
            default:
                // Unknown styles fall back to style 0
                layoutType = 0;
                layoutResId = R.layout.zar;
                break;
            case 2:
                layoutResId = R.layout.vxl;
                break;
            case 3:
                layoutResId = R.layout.aok;
                break;
            case 4:
                layoutResId = R.layout.gu5;
                break;
            case 5:
                layoutResId = R.layout.x96;
                break;
            case 6:
                layoutResId = R.layout.vds;
                break;
        }
    }

    @Override
    public boolean isReady() {
        // Any exception in the parsing or sizing below, such as a NumberFormatException from a bad
        // config value, lands in the catch block, which reports it and returns false.
        try{
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 36),
                    StringCipher.decode(new byte[]{}, 42) + adConfig.getAdId());
            adWidth = Integer.parseInt(adConfig.getString(StringCipher.decode(new byte[]{}, 207)));
            marginLeft = Integer.parseInt(adConfig.getString(StringDecoder.decode(new byte[]{}, 41)));
            marginTop = Integer.parseInt(adConfig.getString(StringCipher.decode(new byte[]{}, 8)));
            // Shrink and center the ad when it would run past the bottom of the screen
            if (marginTop <= screenHeight && adWidth + marginTop > screenHeight) {
                adWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - adWidth) / 2;
            } else if (marginTop > screenHeight) {
                adConfig.reportError(StringCipher.decode(new byte[]{}, 186),
                        StringCipher.decode(new byte[]{}, 80), "", "");
                attached = false;
                return false;
            }

            // The ad starts square; style 3 and style 1 below change the height.
            adHeight = adWidth;

            FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
            adLayoutParams.topMargin = marginTop;
            adLayoutParams.leftMargin = marginLeft;

            // Covers styles 4, 5 and 6, which size the action button from the ad size.
            if(layoutType > 3 && layoutType < 7){
                ViewGroup.LayoutParams actionLayoutParams = actionText.getLayoutParams();
                // Each new size starts from the button's current layout params, so a style that
                // does not set the width or height leaves it as inflated.
                int newWidth = actionLayoutParams.width;
                int newHeight = actionLayoutParams.height;
                if(layoutType == 4) {
                    // Example for adWidth 700: the width is 300 and the height 300*4/9 = 133,
                    // giving a 9:4 button.
                    newWidth = adWidth * 3 / 7;
                    newHeight = newWidth * 4 / 9;
                }else if(layoutType == 5) {
                    // Example: adHeight 600 gives a button height of 100, with the width left as
                    // inflated.
                    newHeight = adHeight / 6;
                }else if(layoutType == 6) {
                    try {
                        // If ratioFrame's parent does not use RelativeLayout params, the cast
                        // fails, the error is only printed, and sizing goes on without the extra
                        // top margin.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratioFrame.getLayoutParams();
                        layoutParams.topMargin = adHeight / 20;
                        ratioFrame.setLayoutParams(layoutParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    newWidth = adWidth * 3 / 7;
                    newHeight = newWidth * 4 / 9;
                }
                // The height can only shrink to the computed value, while the width is always
                // replaced.
                if(actionLayoutParams.height > newHeight) {
                    actionLayoutParams.height = newHeight;
                }
                actionLayoutParams.width = newWidth;

                // Integer division on the final button height comes first, so a height of 133
                // gives 53 before dipToPx. The button text is capped at 18, the description gets
                // the uncapped size, and the title gets 5 more.
                float textSize = (float)TextViewUtils.dipToPx(getContext(), actionLayoutParams.height * 2 / 5);
                actionText.setTextSize(textSize > 18?18:textSize);
                actionText.setLayoutParams(actionLayoutParams);
                descriptionText.setTextSize(textSize);
                TextView title = rootView.findViewById(R.id.title_text);
                if(title != null){
                    title.setTextSize(textSize + 5);
                }
            }else {
                switch (layoutType) {
                    case 3:
                        // Example: adWidth 720 gives a height of 540 (4:3), and the assignment
                        // also updates adHeight for the values written back below.
                        adLayoutParams.height = adHeight = adLayoutParams.width * 3 / 4;
                        if (titleText != null) {
                            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text scales with the ad
                            // width: 40px at a width of 720.
                            titleText.setTextSize(0, adWidth * 40 / 720);
                        }
                        if (descriptionText != null) {
                            descriptionText.setTextSize(0, adWidth * 33 / 720);
                        }
                        if (actionText != null) {
                            ViewGroup.LayoutParams layoutParams = actionText.getLayoutParams();
                            layoutParams.width = adWidth / 2;
                            // A 598-wide ad gets a 299 by 110 button; the text is 4/10 of dipToPx
                            // applied to that unscaled height.
                            layoutParams.height = adWidth * 110 / 598;
                            actionText.setTextSize((float)TextViewUtils.dipToPx(getContext(), adWidth * 110.0F / 598.0F) * 4 / 10);
                            actionText.setLayoutParams(layoutParams);
                        }
                        ImageView icon = rootView.findViewById(R.id.uj5);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(icon);
                        break;
                    case 1:
                        // Style 1 fills its parent, and the tracked values are reset so that the
                        // screen size and zero margins are what gets written to adConfig.
                        adLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                        adLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        adLayoutParams.topMargin = 0;
                        adLayoutParams.leftMargin = 0;
                        adWidth = screenWidth;
                        adHeight = screenHeight;
                        marginLeft = 0;
                        marginTop = 0;
                        ratioFrame.setRatio( 16f / 9f);
                        break;
                    // Style 2 keeps the square size and margins from above unchanged.
                    case 2:
                        break;
                    case 0:
                    default:
                        if (titleText != null) {
                            titleText.setTextSize(0, adWidth * 30 / 720);
                        }
                        if (descriptionText != null) {
                            descriptionText.setTextSize(0, adWidth * 33 / 720);
                        }
                        if (coverImage != null) {
                            ViewGroup.LayoutParams layoutParams = coverImage.getLayoutParams();
                            // The cover becomes a square of adWidth*54/720, so 54px at a width of
                            // 720.
                            layoutParams.width = layoutParams.height = adWidth * 18 * 3 / 720;
                            coverImage.setLayoutParams(layoutParams);
                        }
                        if (actionText != null) {
                            ViewGroup.LayoutParams layoutParams = actionText.getLayoutParams();
                            layoutParams.width = adWidth / 2;
                            layoutParams.height = adWidth * 110 / 598;
                            actionText.setTextSize((float)TextViewUtils.dipToPx(getContext(), adWidth * 110.0F / 598.0F) * 4 / 10);
                            actionText.setLayoutParams(layoutParams);
                        }
                        ImageView icon1 = rootView.findViewById(R.id.uj5);
                        Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(icon1);
                        break;
                }
            }

            // The final geometry is applied to this view and also written back to adConfig as
            // strings.
            setLayoutParams(adLayoutParams);
            adConfig.putParams(StringDecoder.decode(new byte[]{}, 244), adWidth + "");
            adConfig.putParams(StringCipher.decode(new byte[]{}, 206), adHeight + "");
            adConfig.putParams(StringCipher.decode(new byte[]{}, 170), marginLeft + "");
            adConfig.putParams(StringDecoder.decode(new byte[]{}, 168), marginTop + "");
        } catch (Exception e) {
            adConfig.reportError(StringDecoder.decode(new byte[]{}, 128),
                    StringCipher.decode(new byte[]{}, 28), "", "");
            Logger.logError(StringCipher.decode(new byte[]{}, 249),
                    StringDecoder.decode(new byte[]{}, 213) + adConfig.getAdId()
                    + StringCipher.decode(new byte[]{}, 75), e);
            return false;
        }


        return true;
    }

    public final void applyBackground(final RatioFrameLayout container, Bitmap image) {
        // With a bitmap, it is shown centre-cropped to fill the container, and the overlay
        // drawable is added after it so it is drawn on top.
        if (image != null) {
            int imageWidth = image.getWidth();
            int imageHeight = image.getHeight();
            ImageView imageView = createImageView(getContext(), image);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView shadowImageView = new ImageView(getContext());
            shadowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            shadowImageView.setImageResource(R.drawable.zyp);
            container.addView(shadowImageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            // Without a bitmap, the text from getTitle is used as the image address to fetch.
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // An empty image view and the overlay are added before the fetch, so the overlay
                // already sits above the image when the image arrives.
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);

                ImageView shadowImageView = new ImageView(getContext());
                shadowImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                shadowImageView.setImageResource(R.drawable.zyp);
                container.addView(shadowImageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                fetchImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onFailure(String errCode, String adId) {
                        // Callbacks arrive after the fetch completes; if adConfig is gone by then,
                        // nothing is changed.
                        if (adConfig == null) {
                            Logger.logWarning(StringDecoder.decode(new byte[]{}, 61),
                                    StringDecoder.decode(new byte[]{}, 189));
                            return;
                        }
                        Logger.logDebug(StringCipher.decode(new byte[]{}, 43),
                                StringCipher.decode(new byte[]{}, 243) + errCode);
                        // On failure, or when no image comes back, the container gets a plain
                        // background colour instead.
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 15)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap image) {
                        if (adConfig == null) {
                            Logger.logWarning(StringCipher.decode(new byte[]{}, 76),
                                    StringDecoder.decode(new byte[]{}, 173));
                            return;
                        }

                        if (image == null) {
                            Logger.logDebug(StringDecoder.decode(new byte[]{}, 136),
                                    StringCipher.decode(new byte[]{}, 16));
                            container.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 143)));
                            return;
                        }
                        Logger.logDebug(StringDecoder.decode(new byte[]{}, 195),
                                StringDecoder.decode(new byte[]{}, 175));
                        // The fetched image is kept in coverBitmap, so close recycles it as well.
                        coverBitmap = image;
                        imageView.setImageBitmap(coverBitmap);
                    }
                });
            } else {
                // With no bitmap and no address, only a background colour is set.
                container.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 231)));
            }
        }
        Logger.logDebug(StringDecoder.decode(new byte[]{}, 70), StringCipher.decode(new byte[]{}, 147));
    }

    @Override
    public void setBitmap(Bitmap image){
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(image);
        iv.setId(R.id.axl);
        int width = image.getWidth();
        int height = image.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Small images keep their own size instead of being stretched
        if(width < 150 || height < 150){
            params.width = width;
            params.height = height;
        }
        Logger.logDebug(StringCipher.decode(new byte[]{}, 173),
                StringDecoder.decode(new byte[]{}, 155) + layoutType
                + StringCipher.decode(new byte[]{}, 174) + ratioFrame.getRatio());
        // The background uses a mutable RGB_565 copy, and that copy is what close recycles; the
        // foreground view keeps the image it was given.
        coverBitmap = image.copy(Bitmap.Config.RGB_565,true);
        applyBackground(ratioFrame, coverBitmap);
        ratioFrame.addView(iv, params);
        addSourceAndIcon(sourceLayout);
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 59);
    }

    @Override
    public void close() {
        Logger.logWarning(StringDecoder.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 45) + adConfig.getAdId());
        // The bitmap is recycled after super.close, and the field is cleared so a second close
        // skips the recycle.
        super.close();
        if(coverBitmap != null && !coverBitmap.isRecycled()){
            coverBitmap.recycle();
            coverBitmap = null;
        }
    }

    @Override
    public void initViews() {

        // selectLayout has to come first because the inflate below uses the layoutResId it sets.
        selectLayout();
        // The screen size is read here because isReady uses it to clamp the ad's size and
        // position.
        WindowManager wm = (WindowManager) getContext().getSystemService(StringDecoder.decode(new byte[]{}, 209));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        rootView = (ViewGroup)LayoutInflater.from(getContext()).inflate(layoutResId, null);
        placeholderView = rootView.findViewById(R.id.gj);
        ratioFrame = (RatioFrameLayout) rootView.findViewById(R.id.orb);
        descriptionText = rootView.findViewById(R.id.mjx);
        actionText = rootView.findViewById(R.id.cuo);
        coverImage = rootView.findViewById(R.id.wq_);
        titleText = rootView.findViewById(R.id.title_text);
        sourceLayout = rootView.findViewById(R.id.up5);
        View closeButton = rootView.findViewById(R.id.inm);

        // These calls register view ids from the inflated layout with the builder; optional views
        // are registered only when the layout has them.
        this.fallbackView = new AdViewHolder.Builder(rootView);
        this.fallbackView.setTopMargin(R.id.orb);
        this.fallbackView.setHeight(R.id.up5);
        if(coverImage != null)
            this.fallbackView.setLeftMargin(coverImage.getId());
        ratioFrame.setOrientation(LinearLayout.VERTICAL);


        // The close button, the frame and, later, the action button are collected in childViews.
        childViews.add(closeButton);
        childViews.add(ratioFrame);

        // The title text is also used as the image address here; the result goes to cacheBitmap,
        // and a failure leaves the cover as inflated.
        if(coverImage != null && !TextUtils.isEmpty(adItem.getTitle())) {
            fetchImage(adItem.getTitle(), new ImageLoader.ImageCallback() {
                @Override
                public void onSuccess(String adId, Bitmap image) {
                    if (adConfig == null) {
                        Logger.logWarning(StringCipher.decode(new byte[]{}, 33),
                                StringDecoder.decode(new byte[]{}, 44));
                        return;
                    }
                    cacheBitmap = image;
                    coverImage.setImageBitmap(cacheBitmap);
                }

                @Override
                public void onFailure(String errCode, String adId) {

                }
            });
        }
        String actionTextStr;
        // Missing button text falls back to a built-in string, a missing description to empty, and
        // a missing title to another built-in string.
        if(!TextUtils.isEmpty(adItem.getButtonText())){
            actionTextStr = adItem.getButtonText();
        }else {
            actionTextStr = StringCipher.decode(new byte[]{}, 46);
        }
        String descriptionStr;
        if(!TextUtils.isEmpty(adItem.getDescription())){
            descriptionStr = adItem.getDescription();
        }else {
            descriptionStr = "";
        }
        String titleStr;
        if(!TextUtils.isEmpty(adItem.getTitle())){
            titleStr = adItem.getTitle();
        }else {
            titleStr = StringCipher.decode(new byte[]{}, 26);
        }
        if(titleText != null){
            titleText.setText(titleStr);
            this.fallbackView.setVerticalGap(titleText.getId());
        }
        if(!TextUtils.isEmpty(descriptionStr) || !TextUtils.isEmpty(actionTextStr)){
            // An empty description is replaced by the button text, so the description line still
            // shows something.
            if(TextUtils.isEmpty(descriptionStr)){
                descriptionStr = actionTextStr;
            }
            if(descriptionText != null){
                descriptionText.setVisibility(VISIBLE);
                descriptionText.setText(descriptionStr);
                this.fallbackView.setDuration(descriptionText.getId());
            }
        }
        if(actionText != null){
            childViews.add(actionText);
            actionText.setText(actionTextStr);
            this.fallbackView.setWidth(R.id.cuo);
        }
        // Hidden until loadPage, which shows it at once or after the configured timeout.
        placeholderView.setVisibility(INVISIBLE);

        // Listeners are bound only after placeholderView and actionText have been looked up above.
        bindClicks();

        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootParams.gravity = Gravity.CENTER;
        addView(rootView, rootParams);
    }
}
