/*
 * Builds a banner whose height depends on the configured style and whose width is six times that
 * height, with an animated background image and an ad image or content view layered inside a ratio
 * frame. initViews inflates the layout and stores the close button, image and frame in fields that
 * isReady, setContentView and setBitmap use later, so it must run before them. isReady may widen a
 * shared container looked up through AdManager and records its old width in saveWidth. close puts
 * that width back before handing off to the base class.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import app.ui.TextViewUtils;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import app.ads.base.AdManager;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class NativeBannerAd extends BannerAdView {
    @Override
    public void setContentView(View content) {
        // Content fills the ratio frame created in initViews; before initViews has run,
        // rootViewLayout is still null.
        rootViewLayout.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public View rootView;
    public ImageView closeBtn;
    public RatioFrameLayout rootViewLayout;
    public ImageView img;

    public NativeBannerAd(@NonNull Context context, AdViewModel adViewModel) {
        super(context, adViewModel);
    }

    @Override
    public boolean isReady() {
        // Height starts at 50dp. Style 8 raises it to 100dp with a close button one fifth as tall,
        // and style 7 raises it to 80dp with a close button a quarter as tall, so both give a
        // button of about 20dp. Other styles keep the inflated layout's own button height.
        int mode = adConfig.getStyle();
        int heightPx = TextViewUtils.dipToPx(getContext(), 50);
        ViewGroup.LayoutParams closeBtnInfo = closeBtn.getLayoutParams();
        if(mode == 8){
            heightPx = TextViewUtils.dipToPx(getContext(), 100);
            closeBtnInfo.height = heightPx / 5;
            closeBtn.setLayoutParams(closeBtnInfo);
        }else if(mode == 7){
            heightPx = TextViewUtils.dipToPx(getContext(), 80);
            closeBtnInfo.height = heightPx / 4;
            closeBtn.setLayoutParams(closeBtnInfo);
        }
        // The width keeps a fixed 6:1 ratio: at 50dp on a density-2 screen the height is 100px and
        // the width 600px.
        int widthPx = heightPx * 6 ;
        FrameLayout.LayoutParams rootViewInfo = new FrameLayout.LayoutParams(widthPx, heightPx);
        rootViewInfo.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(rootViewInfo);

        // The background image is forced to the same pixel size as the banner itself.
        ViewGroup.LayoutParams imgInfo = img.getLayoutParams();
        imgInfo.width = widthPx;
        imgInfo.height = heightPx;
        img.setLayoutParams(imgInfo);

        ViewGroup splash = AdManager.getInstance().getContainer(StringDecryptor.decrypt(new byte[0],156));

        // Widen the container to fit the banner, remembering the old width for close()
        if(splash != null){
            ViewGroup.LayoutParams splashInfo = splash.getLayoutParams();
            int pW = splashInfo.width;
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so a container that uses them
            // is also treated as narrower. It gets the fixed pixel width, and the negative
            // constant is saved for close to restore.
            if(widthPx > pW){
                saveWidth = pW;
                splashInfo.width = widthPx;
                splash.setLayoutParams(splashInfo);
            }
        }

        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        rootViewLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decrypt(new byte[0],216);
    }

    /**
     * Zero means isReady never widened the container, or the container's old width was 0, so close
     * leaves it alone.
     */
    public int saveWidth;
    @Override
    public void close() {
        ViewGroup splash = AdManager.getInstance().getContainer(StringDecryptor.decrypt(new byte[0],162));
        if(splash != null && saveWidth != 0){
            ViewGroup.LayoutParams splashInfo = splash.getLayoutParams();
            splashInfo.width = saveWidth;
            splash.setLayoutParams(splashInfo);
        }
        super.close();
    }

    @Override
    public void initViews() {
        // The layout is inflated with a null parent and then added here, so inflation does not
        // apply the layout root's own layout parameters.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.hb, null);
        addView(rootView);
        rootViewLayout = rootView.findViewById(R.id.orb);
        closeBtn = rootView.findViewById(R.id.gj);
        LinearLayout slogan = rootView.findViewById(R.id.up5);

        img = rootView.findViewById(R.id.lgi);
        // fallbackView gets a builder over the inflated root that names the orb frame and the up5
        // slogan ids.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
        builder.setTopMargin(R.id.orb);
        builder.setHeight(R.id.up5);
        fallbackView = builder;
        rootViewLayout.setRatio( 1.6f);
        rootViewLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Glide loads the drawable asynchronously into img. isReady only resizes img and does not
        // replace its content.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(img);



        // The slogan row gets the source and icon from the base class, and rootView and the frame
        // are registered in childViews.
        addSourceAndIcon(slogan);
        childViews.add(rootView);
        childViews.add(rootViewLayout);
        closeBtn.setOnClickListener(view -> close());
    }
}
