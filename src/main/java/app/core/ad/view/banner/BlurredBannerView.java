/*
 * Banner ad view: it inflates a root layout that holds a ratio frame container and an icon, plus a
 * second layout with title, description and button texts taken from the ad item and exposed
 * through getContentLayout. The host supplies the banner either as a child view through
 * setContentView or as a bitmap through setBitmap. The bitmap path stacks a center-cropped copy,
 * an overlay drawable and the banner image into the container, in that order. Without a bitmap,
 * addBlurredBackground loads one through the inherited fetchImage, and the static accessors let
 * that callback reach the view's private bitmap and inherited request params. close() recycles the
 * bitmap the view holds.
 */
package app.core.ad.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import app.common.text.codec.cipher.MessageDecoder;
import com.vivo.secboxsdk.strings.StringDecoder;
import app.ads.base.AdRequestParams;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;

public class BlurredBannerView extends BannerAdView {

    private static final String TAG = BlurredBannerView.class.getSimpleName();
    private ImageView coverImage;
    /**
     * The view's own bitmap: the RGB_565 copy made in setBitmap, or the loaded bitmap stored by
     * the fetch callback. close() recycles it and sets it to null.
     */
    private Bitmap bitmap;
    private ImageView iconView;
    private View rootView;
    private RelativeLayout contentLayout;
    private View.OnClickListener clickListener;
    private RatioFrameLayout adContainer;

    public RelativeLayout getContentLayout() {
        return contentLayout;
    }

    public BlurredBannerView(@NonNull Context context, AdViewModel adItem) {
        super(context, adItem);
    }

    @Override
    public void initViews() {
        rootView = View.inflate(getContext(), R.layout.bhw, null);

        // Each registration on this holder builder is passed a view id from the root or content
        // layout, not a size or time value.
        fallbackView = new AdViewHolder.Builder(rootView);
        fallbackView.setTopMargin(R.id.d_k); // Main ad container
        adContainer = rootView.findViewById(R.id.d_k); // Ratio frame layout
        iconView = rootView.findViewById(R.id.o95); // Icon
        // The three text views live in this second layout, which is inflated without a parent;
        // callers reach it through getContentLayout.
        contentLayout = (RelativeLayout) View.inflate(getContext(), R.layout.bb9, null);

        TextView titleView = contentLayout.findViewById(R.id.tv_tittle);
        coverImage = contentLayout.findViewById(R.id.wq_);
        fallbackView.setVerticalGap(R.id.tv_tittle);

        TextView descriptionView = contentLayout.findViewById(R.id.tv_desc);
        fallbackView.setDuration(R.id.tv_desc);

        TextView buttonView = contentLayout.findViewById(R.id.tv_btn);
        fallbackView.setWidth(R.id.tv_btn);

        fallbackView.setTopMargin(R.id.d_k);

        titleView.setText(adItem.getTitle());
        descriptionView.setText(adItem.getDescription());
        buttonView.setText(adItem.getButtonText());

        // Title, description and button go into the inherited childViews list in that order.
        childViews.add(titleView);
        childViews.add(descriptionView);
        childViews.add(buttonView);

        // The icon is left empty when the ad item has no cover bitmap.
        if (adItem.getCoverBitmap() != null) iconView.setImageBitmap(adItem.getCoverBitmap());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setContentView(View view) {
        // The given view fills the whole container. The cover image in the content layout is
        // loaded separately from the ad's image URL, and only when that URL is non-empty.
        adContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if(!TextUtils.isEmpty(adItem.getImageUrl())){
            Glide.
                    with(view.getContext())
                    .load(adItem.getImageUrl()).into(coverImage);
        }

    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // A new image view is built on every call, so calling setBitmap a second time stacks
        // another set of layers in the container.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.axl);

        coverImage.setImageBitmap(bitmap);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;

        // Small banners are shown at their own size
        if (bitmapWidth < 150.0f || bitmapHeight < 150.0f) {
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }

        // A mutable RGB_565 copy, which has no alpha channel, is made; the copy, not the caller's
        // bitmap, feeds the background and is the bitmap close() recycles.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);


        // The background goes in before the banner image because a FrameLayout draws later
        // children on top, so this order keeps the banner above the background.
        addBlurredBackground(adContainer, this.bitmap);

        adContainer.addView(imageView, params);
    }

    // Fills the container behind the banner: with the bitmap, else with an image loaded from getTitle(), else with a plain color
    private void addBlurredBackground(RatioFrameLayout adContainer, Bitmap bitmap) {
        // Picks one of three fills: image layers when a bitmap is given, an image loaded from the
        // string getTitle() returns when that string is non-empty, and otherwise a plain
        // background color.
        if (bitmap != null) {
            bitmap.getWidth();
            bitmap.getHeight();

            final ImageView backgroundImage = createImageView(getContext(), bitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            adContainer.addView(backgroundImage,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // The overlay drawable is stretched over the whole container, above the cropped
            // background image.
            ImageView overlayImage = new ImageView(getContext());
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage.setImageResource(R.drawable.zyp);
            adContainer.addView(overlayImage,
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // An empty cover view and its overlay are placed first, so that the image loaded
                // later fills the layer under the overlay.
                final ImageView coverView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                adContainer.addView(coverView, params);

                ImageView overlayView = new ImageView(getContext());
                overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayView.setImageResource(R.drawable.zyp);
                adContainer.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                fetchImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onFailure(String infoContent, String infoUrl) {
                        // When the view's request params are null, the failure is only logged and
                        // no background color is set.
                        if (getAdInfoField(BlurredBannerView.this) == null) {

                            Logger.error(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 152));
                            return;
                        }
                        Logger.info(getLogTag(), MessageDecoder.decode(new byte[]{}, 21) + infoContent);
                        adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 109)));
                    }

                    @Override
                    public void onSuccess(String imagePath, Bitmap loadedBitmap) {
                        // A null loaded bitmap falls back to a plain color. Otherwise the loaded
                        // bitmap itself, not an RGB_565 copy, becomes the view's bitmap, so
                        // close() recycles that instance.
                        if (getAdInfo(BlurredBannerView.this) != null) {
                            if (loadedBitmap == null) {
                                Logger.info(getLogTag(), StringDecoder.decode(new byte[]{}, 198));
                                adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 194)));
                                return;
                            }
                            Logger.info(getLogTag(), StringDecoder.decode(new byte[]{}, 17));
                            setBitmap(BlurredBannerView.this, loadedBitmap);
                            coverView.setImageBitmap(getBitmap(BlurredBannerView.this));

                        } else {
                            Logger.error(MessageDecoder.decode(new byte[]{}, 28), MessageDecoder.decode(new byte[]{}, 170));
                        }
                    }
                });
            } else {
                // A missing bitmap and an empty title string leave only a plain background color.
                adContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 245)));
            }
        }
        // This log line runs at the end of every branch of the method.
        Logger.info(TAG, MessageDecoder.decode(new byte[]{}, 230));
    }



    /**
     * Static so that the anonymous fetch callback can read the tag.
     */
    public static String getLogTag() {
        return TAG;
    }


    @Override
    public String getAdTag() {
        return StringDecoder.decode(new byte[]{}, 39);
    }

    @Override
    public void close() {
        // adConfig must be non-null here, since its id is read for the log line before
        // super.close() runs.
        Logger.error(TAG, StringDecoder.decode(new byte[]{}, 128) + adConfig.getAdId());
        super.close();
        // The isRecycled check keeps a second close() from recycling the bitmap again; setting the
        // field to null afterwards has the same purpose.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Static accessors give the anonymous callback access to the private bitmap field and to the
     * inherited adConfig; getAdInfo and getAdInfoField return the same field.
     */
    public static Bitmap setBitmap(BlurredBannerView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(BlurredBannerView view) {
        return view.bitmap;
    }

    public static AdRequestParams getAdInfo(BlurredBannerView view) {
        return view.adConfig;
    }

    public static AdRequestParams getAdInfoField(BlurredBannerView view) {
        return view.adConfig;
    }
}
