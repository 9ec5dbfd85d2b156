/*
 * Builds a fixed-position card ad whose views are all created in code rather than inflated.
 * initViews creates the outer frame, the ratio frame and the slogan row and registers them with
 * the base class. It also reads a transparency percentage that sets both the view's alpha and
 * whether an animated border is drawn. isReady then reads pixel offsets and sizes from adConfig,
 * attaches the frame, slogan, optional border and close button to the outer frame in that order,
 * and places the whole card with margins. setContentView and setBitmap fill the ratio frame with
 * the ad content.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;

import pl.droidsonroids.gif.GifImageView;

import app.ad.core.utils.android.ContextUtils;
import app.assets.config.Logger;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class NativeCardAd extends BannerAdView {

    public LinearLayout slogan;
    public RatioFrameLayout rootViewLayout;
    public FrameLayout rootView;

    /**
     * This stays true unless initViews reads a transparency below 50 percent, and isReady reads it
     * after that.
     */
    public boolean showBorder = true;

    public NativeCardAd(@NonNull Context context, @NonNull AdViewModel adViewModel) {
        super(context, adViewModel);
    }

    @Override
    public void setContentView(View content) {
        rootViewLayout.addView(content,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean isReady() {
        // Each of the four config values must be a parseable integer. A missing or non-numeric
        // value makes Integer.parseInt throw NumberFormatException, which this method does not
        // catch.
        int offsetX = Integer.parseInt(adConfig.getConfig(StringDecryptor.decrypt(new byte[0],220)));
        int offsetY = Integer.parseInt( adConfig.getConfig(StringDecoder.decrypt(new byte[0],36)));
        int width = Integer.parseInt(adConfig.getConfig(StringDecoder.decrypt(new byte[0],199)));
        int height = Integer.parseInt(adConfig.getConfig(StringDecryptor.decrypt(new byte[0],209)));
        int margin = ContextUtils.dpToPx(getContext(),2);
        int imageSize = ContextUtils.dpToPx(getContext(),15);


        // The inner frame is width wide and width*6/5 tall, centered with 2dp margins. Width 300
        // gives 300 by 360 pixels; because of integer division, width 301 gives a height of 361.
        FrameLayout.LayoutParams layoutParams0= new FrameLayout.LayoutParams(width, width * 6 / 5);
        layoutParams0.gravity = Gravity.CENTER;
        layoutParams0.setMargins(margin, margin, margin, margin);
        // This attaches views created in initViews, so isReady can run only once per instance. A
        // second call would add rootViewLayout to a parent it already has, which ViewGroup.addView
        // rejects with IllegalStateException.
        rootView.addView(rootViewLayout, layoutParams0);

        FrameLayout.LayoutParams layoutParams1= new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        rootView.addView(slogan,layoutParams1);

        addSourceAndIcon(slogan);

        // Children stack in the order they are added. The border therefore covers the frame and
        // slogan, and the close button added next is drawn above the border.
        if(showBorder){
            GifImageView gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            gifImageView.setBackgroundResource(R.drawable.native_msg_gif_border);
            rootView.addView(gifImageView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        ImageView closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeLayoutParams= new FrameLayout.LayoutParams(imageSize,imageSize);
        closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeLayoutParams.setMargins(margin, margin, margin, margin);
        rootView.addView(closeButton, closeLayoutParams);
        closeButton.setOnClickListener(view -> close());


        // The card itself is width by height, shifted right by offsetX and down by offsetY through
        // its margins. Its height is set separately from the inner frame's width*6/5.
        FrameLayout.LayoutParams rootViewInfo = new FrameLayout.LayoutParams(width, height);
        rootViewInfo.topMargin = offsetY;
        rootViewInfo.leftMargin = offsetX;
        setLayoutParams(rootViewInfo);

        setBackgroundColor(Color.WHITE);
        return true;

    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        rootViewLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getAdTag() {
        return StringDecoder.decrypt(new byte[0],255);
    }

    @Override
    public void initViews() {
       rootView = new FrameLayout(getContext());
       rootViewLayout = new RatioFrameLayout(getContext());
       slogan = new LinearLayout(getContext());
       slogan.setOrientation(LinearLayout.HORIZONTAL);
       // These ids match those given to the builder below, so the views can be found by id even
       // though nothing is inflated. rootViewLayout and slogan stay detached until isReady.
       rootView.setId(R.id.main_cache);
       rootViewLayout.setId(R.id.orb);
       slogan.setId(R.id.up5);
       addView(rootView);
       childViews.add(rootView);
       AdViewHolder.Builder builder = new AdViewHolder.Builder(rootView);
       builder.setTopMargin(R.id.orb);
       builder.setHeight(R.id.up5);
       fallbackView = builder;
       try {
          String a = adConfig.getConfig(StringDecoder.decrypt(new byte[0],174));
          Logger.log(StringDecoder.decrypt(new byte[0],20),StringDecoder.decrypt(new byte[0],74)+a);
          // Configured value is a percentage; 0 means fully opaque
          if(a != null && !a.isEmpty()){
              // Dividing by 100 turns the percentage into an alpha value: 80 gives 0.8 and keeps
              // the border, while 30 gives 0.3 and drops it.
              float alpha = Float.parseFloat(a)/100f;
              if(alpha == 0){
                  alpha = 1;
              }
              showBorder = alpha >=0.5f;
              setAlpha(alpha);
          }
       }catch (Exception e){
           e.printStackTrace();
       }
    }
}
