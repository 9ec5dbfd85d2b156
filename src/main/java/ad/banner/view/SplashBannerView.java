/*
 * Builds a bottom-anchored splash ad banner whose media area shows either a bitmap or a supplied
 * content view over a blurred-style background image, with text, a close button and a swinging
 * label. initViews inflates the layout and fills the shared fields, and setBitmap and
 * setContentView need those fields, so initViews must run first. Both media paths go through
 * applyBackground, which uses a given bitmap or else loads one by URL and falls back to a plain
 * colour. close releases the bitmap this view owns, and loadPage starts an endless animation kept
 * in the inherited animator field.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import app.ads.base.ActivityProvider;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import app.ui.TextViewUtils;
import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

@SuppressLint("ViewConstructor")
public class SplashBannerView extends BannerAdView {
public RelativeLayout contentLayout;

    public RatioFrameLayout ratioLayout;
    public ViewGroup adLayout;
    public LinearLayout actionContainer;
    /**
     * Banner height in dp, shared by every instance because it is static; isReady uses it for the
     * view height, and initViews uses it to size the media area.
     */
    public static int baseSize = 100;

    /**
     * Holds either the RGB_565 copy made in setBitmap or a bitmap loaded in applyBackground, and
     * close recycles it; the icon bitmap passed in setContentView is never stored here.
     */
    public Bitmap backgroundBitmap;

    // Decodes an entry eagerly when the class is loaded
    static {
        StringDecoder.decode(new byte[]{}, 164);
    }

    public SplashBannerView(@NonNull final Context context, AdViewModel adItem) {
        super(context, adItem);
    }

    public TextView descriptionView;

 
    @Override
    public void close(){
        super.close();
        // The isRecycled check and the reset to null stop a second close from recycling the same
        // bitmap twice.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

    @Override
    public String getAdTag() {
        return StringDecryptor.decode(new byte[]{}, 214);
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
    
        // bitmap must be non-null, because getWidth below would throw; ratioLayout and
        // actionContainer must already be set by initViews.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.axl);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Small square bitmaps keep their own size instead of being stretched
        if (width == height && (width < 150 || height < 150)) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
     
        // The background is added before the image because a FrameLayout draws later children on
        // top, so the original bitmap sits above its copy.
        applyBackground(ratioLayout, backgroundBitmap);
        ratioLayout.addView(imageView, layoutParams);
        addSourceAndIcon(actionContainer);
    }

    @Override
    public boolean isReady() {
        // Has the side effect of fixing this view to full width and baseSize dp of height, such as
        // 300 px at a density of 3, and it always returns true.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, TextViewUtils.dipToPx(getContext(), baseSize));
        setLayoutParams(layoutParams);
        return true;
    }
    @Override
    public void setContentView(View contentView) {
 
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The icon bitmap, which may be null, becomes the background, and the content view is
        // added after it so it is drawn on top.
        applyBackground(ratioLayout, adItem.getIconBitmap());
        ratioLayout.addView(contentView, layoutParams);
        addSourceAndIcon(actionContainer);
    }

/**
 * Handles three cases: a given bitmap, a URL taken from getTitle, or a plain colour when both are
 * missing. The first two cases add a full-size image view and then the zyp drawable stretched over
 * it. The final log line runs in every case.
 */
public final void applyBackground(final FrameLayout frameLayout, Bitmap bitmap) {
    if (bitmap != null) {
        ImageView imageView = createImageView(getContext(), bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        );
        frameLayout.addView(imageView, params);
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView1.setImageResource(R.drawable.zyp);
        frameLayout.addView(imageView1, new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        ));
    } else {
        // getTitle is used here as the image URL to fetch.
        String imageUrl = getTitle();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The image view starts with no bitmap, and it is added before the overlay so that the
            // loaded bitmap later shows beneath it.
            final ImageView imageView = createImageView(getContext(), null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            );
            frameLayout.addView(imageView, params);
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView1.setImageResource(R.drawable.zyp);
            frameLayout.addView(imageView1, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ));

            // The callback may arrive after this method returns, and each branch first checks
            // adConfig; when it is null, it only logs and leaves the frame unchanged.
            fetchImage(imageUrl, new ImageLoader.ImageCallback() {
                @Override
                public void onFailure(String error, String template) {
                 if (adConfig == null) {
                 Logger.logWarning(StringDecryptor.decode(new byte[]{}, 218), StringDecryptor.decode(new byte[]{}, 101));
                 return;
                 }
                    Logger.logInfo(StringDecoder.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 134) + error);
                    frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 126)));
                }

                @Override
                public void onSuccess(String template, Bitmap bitmap) {
                if (adConfig == null) {
                Logger.logWarning(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 194));
                return;
                }
                    if (bitmap == null) {
                        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 144));
                        frameLayout.setBackgroundColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 165)));
                    } else {
                        Logger.logInfo(StringDecryptor.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 102));
                        // The loaded bitmap becomes owned by this view, so close will recycle it.
                        backgroundBitmap = bitmap;
                        imageView.setImageBitmap(backgroundBitmap);
                    }
                }
            });

        } else {
            // With no bitmap and no URL, no image views are added, and only the frame's background
            // colour changes.
            frameLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
        }
    }
    Logger.logInfo(StringDecoder.decode(new byte[]{}, 77), StringDecoder.decode(new byte[]{}, 85));
}


    @Override
    public void bindTextClick(TextView textView) {
    
        // Gives adItem a new anonymous AdBuilder that overrides nothing; the given text view is
        // not changed here.
        adItem.setBuilder(new AdViewModel.AdBuilder() {
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void initViews() {
        // The layout is inflated without a parent and then added at the bottom with wrap-content
        // height, so the findViewById calls below search inside it.
        adLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ime, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(adLayout, layoutParams);

        contentLayout = findViewById(R.id.cwn);
        descriptionView = findViewById(R.id.cuo);
        TextView buttonTextView = findViewById(R.id.title_text);
        final TextView actionTextView = findViewById(R.id.mjx);
        ratioLayout = findViewById(R.id.orb);
        ImageView closeView = findViewById(R.id.gj);

        actionContainer = new LinearLayout(getContext());
        actionContainer.setOrientation(LinearLayout.HORIZONTAL);
        actionContainer.setId(R.id.up5);

        // actionContainer sits at the bottom-right corner of contentLayout, and later receives the
        // source and icon views.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(actionContainer, layoutParams3);

        // The view ids are registered with the builder under its own setter names, and the builder
        // is kept as fallbackView.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(adLayout);
        builder.setWidth(R.id.cuo);
        builder.setTopMargin(R.id.orb);
        builder.setHeight(R.id.up5);
        builder.setVerticalGap(R.id.title_text);
        builder.setDuration(R.id.mjx);
        fallbackView = builder;
        // Media area keeps a 16:9 ratio to the banner height
        ViewGroup.LayoutParams layoutParams1 = ratioLayout.getLayoutParams();
        // With integer maths at a density of 3, 100 dp is 300 px, and 300 * 16 / 9 gives 533 px.
        layoutParams1.width = (TextViewUtils.dipToPx(getContext(), baseSize) * 16) / 9;
        ratioLayout.setLayoutParams(layoutParams1);
        childViews.add(contentLayout);
        childViews.add(ratioLayout);
        childViews.add(descriptionView);
        childViews.add(buttonTextView);
        // A null or empty description becomes "", so only a non-empty text reaches actionTextView.
        String contentText = !TextUtils.isEmpty(adItem.getDescription()) ? adItem.getDescription() : "";

        if (!TextUtils.isEmpty(contentText)) {
            actionTextView.setText(contentText);
        } else {
            // INVISIBLE keeps the view's space in the layout, whereas GONE would collapse it.
            actionTextView.setVisibility(View.INVISIBLE);
        }
        String buttonText = adItem.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            // The button text is shown in descriptionView, and a fixed string is used when the
            // item has none.
            descriptionView.setText(buttonText);
        } else {
            descriptionView.setText(StringDecryptor.decode(new byte[]{}, 29));
        }

        buttonTextView.setText(!TextUtils.isEmpty(adItem.getTitle()) ? adItem.getTitle() : StringDecoder.decode(new byte[]{}, 204));
        // Setting a listener makes the banner clickable, so a tap on it is taken with no action
        // and does not reach views behind it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        bindTextClick(descriptionView);
    }

    @Override
    public void loadPage(ActivityProvider activityProvider, String query){
        // super.loadPage runs first, then the label animation starts.
        super.loadPage(activityProvider, query);
        AnimatorSet animatorSet = new AnimatorSet();
        // The 13 keyframes swing between 15 and -15 three times in each 1000 ms cycle, and the
        // cycle repeats without end.
        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(descriptionView, StringDecryptor.decode(new byte[]{}, 136),0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f,-15f,0f);
        rotateAnimation.setRepeatCount(ValueAnimator.INFINITE);

        animatorSet.setDuration(1000);
        animatorSet.play(rotateAnimation);

        // The set is stored in the inherited field before it starts, so other code can reach the
        // running animation.
        animator = animatorSet;

        animatorSet.start();
    }
}
