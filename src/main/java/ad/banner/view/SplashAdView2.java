/*
 * Builds a full-screen splash banner. initViews inflates one of two layouts, fills in the title,
 * description, button label and the host app's name, version and icon, and registers child views.
 * It also prepares a 4-second countdown that closes the ad when it runs out. Content reaches
 * ratioLayout in one of two ways: setContentView fixes a 4:3 ratio and adds a cover image fetched
 * from getTitle(), while setBitmap sizes the frame from the bitmap. loadPage starts the countdown,
 * but only if initViews has already created it, and close cancels it before the base class closes.
 */
package ad.banner.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.okorty.RatioFrameLayout;
import com.welvatia.LoadingView;
import app.ads.core.config.style.AdStyleConfig;
import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import app.ads.base.ActivityProvider;
import app.ads.base.AdRequestParams;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class SplashAdView2 extends BannerAdView {
    /**
     * Created in initViews and null until then, which is why loadPage and close check it before
     * use.
     */
    public CountDownTimer countDownTimer;
    /**
     * Layout inflated in initViews; fillAppInfo looks up its children, so it must be set before
     * that call.
     */
    public ViewGroup rootView;
    /**
     * Frame holding the ad content; its ratio is 4:3 from setContentView, or width/height from
     * setBitmap for landscape bitmaps.
     */
    public RatioFrameLayout ratioLayout;
    public TextView countdownText;
    /**
     * Created in code rather than inflated; setContentView and setBitmap attach it to the
     * bottom-right of ratioLayout and then fill it through addSourceAndIcon.
     */
    public LinearLayout buttonRow;

    public SplashAdView2(Context context, AdViewModel adViewModel) {
        super(context, adViewModel);
    }


    @Override
    public void loadPage(ActivityProvider model, String trackerUrl) {
        super.loadPage(model, trackerUrl);
        // The countdown begins with the page load rather than at view creation; the null check
        // skips it when initViews has not run.
        if (countDownTimer != null) countDownTimer.start();

    }


    /**
     * 添加内容视图并设置比例
     *
     * @param view 内容视图
     */
    @Override
    public void setContentView(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // 4f / 3f gives about 1.333 as the frame's ratio.
        float defaultRatio = 4f / 3f;
        ratioLayout.setRatio(defaultRatio);
        Logger.d(StringDecryptor.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 241) + defaultRatio);
        // Passing null sends addCoverImage down its asynchronous path, loading the image from the
        // URL returned by getTitle().
        addCoverImage(ratioLayout, null);
        // The cover is added before the content view so the content draws above it; buttonRow,
        // added last, sits on top of both.
        ratioLayout.addView(view, params);
        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ratioLayout.addView(buttonRow, params);
        addSourceAndIcon(buttonRow);
    }


    /**
     * Reads this context's own package from the PackageManager to show its label, version name and
     * launcher icon; if the package lookup fails, the three views keep what the layout gave them.
     */
    public final void fillAppInfo() {
        TextView appTitle = (TextView) rootView.findViewById(R.id.vd1);
        TextView appPackage = (TextView) rootView.findViewById(R.id.k_1);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.y66);
        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo info = pm.getPackageInfo(getContext().getPackageName(), 0);
            int nameId = info.applicationInfo.labelRes;
            appTitle.setText(getContext().getResources().getString(nameId));
            appPackage.setText(info.versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // Besides returning true unconditionally, this makes the view fill its parent, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }


    /**
     * With a bitmap, the image and the zyp mask are stacked over the whole frame at once. Without
     * one, an empty image and the mask are added now and the image is filled later from
     * getTitle(); nothing is added when that URL is empty.
     */
    public final void addCoverImage(RatioFrameLayout main, Bitmap bmp) {
        if (bmp != null) {
            ImageView image = createImageView(getContext(), bmp);
            main.addView(image, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.zyp);
            main.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getTitle();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The placeholder is added before the mask so the stacking order is right even
                // though the bitmap arrives later.
                ImageView tempImage = createImageView(getContext(), null);
                main.addView(tempImage, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.zyp);
                main.addView(mask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                fetchImage(imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap loadedBitmap) {
                        // The loaded image is dropped if adConfig is null when the callback runs.
                        if (getAdConfig(SplashAdView2.this) == null) {
                            Logger.e(StringDecoder.decode(new byte[]{}, 39), StringDecryptor.decode(new byte[]{}, 70));
                            return;
                        }
                        // A null bitmap on success leaves the placeholder empty under the mask.
                        if (loadedBitmap == null) {
                            Logger.d(StringDecoder.decode(new byte[]{}, 33), StringDecryptor.decode(new byte[]{}, 101));
                            return;
                        }
                        Logger.d(StringDecryptor.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 79));
                        tempImage.setImageBitmap(loadedBitmap);
                    }

                    @Override
                    public void onFailure(String error, String url) {
                        // Failure is only logged; the empty placeholder and mask stay in place.
                        Logger.d(StringDecryptor.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 149) + error);
                    }
                });
            }
        }
        Logger.d(StringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 174));
    }

    @Override
    public void setBitmap(Bitmap bmp) {
        // With no bitmap, an adId other than -1 stores an empty value under a config key, while
        // adId -1 reports EVENT_SHOW with the app id. In both cases attached is cleared and no
        // views are added.
        if (bmp == null) {
            Logger.d(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 162));
            if (adConfig.getAdId() != -1) {
                adConfig.putParams(StringDecryptor.decode(new byte[]{}, 180), "");
            } else {
                AdRequestParams.reportEvent(adConfig.getString(StringDecryptor.decode(new byte[]{}, 71)), AdRequestParams.AdConstants.EVENT_SHOW, adConfig.getAppId());
            }
            attached = false;
            return;
        } else {
            //添加广告内容
            ImageView bgIv = new ImageView(getContext());
            bgIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            bgIv.setImageBitmap(bmp);
            bgIv.setId(R.id.axl);
            int wd = bmp.getWidth();
            int hd = bmp.getHeight();
            FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            picParams.gravity = Gravity.CENTER;
            // Bitmaps under 150 px on either side keep their natural size, centered, instead of
            // filling the frame; for example, 120×300 is shown at 120×300.
            if (wd < 150 || hd < 150) {
                picParams.width = wd;
                picParams.height = hd;
            }
            // Only landscape bitmaps change the ratio; the 1f factor forces float division, so
            // 1000×600 gives 1.667 rather than 1. Portrait and square bitmaps keep the current
            // ratio.
            if (wd > hd) {
                ratioLayout.setRatio(1f * wd / hd);
            }
            ratioLayout.addView(bgIv, picParams);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            ratioLayout.addView(buttonRow, params);
            addSourceAndIcon(buttonRow);
        }
    }

    /**
     * The empty listener makes the whole page consume clicks without acting on them. Tapping the
     * countdown text closes the ad, and the progress bar's label is passed to bindTextClick.
     */
    public final void setupClicks(LoadingView progressBar) {
        //整个页面都可以点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        countdownText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bindTextClick(progressBar.getLabel());
    }

    @Override
    public String getAdTag() {
        return StringDecryptor.decode(new byte[]{}, 87);
    }


    /**
     * 关闭广告
     */
    @Override
    public void close() {
        // Cancelling first stops a later onFinish from calling close again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.close();
    }


    @Override
    public void initViews() {
        // Layout type 0 selects lz1 with a horizontal ratio frame; any other value selects tx with
        // a vertical one.
        int layoutType = AdStyleConfig.getInstance().getLayoutType();
        if (layoutType == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lz1, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.tx, null);
        }
        TextView title = (TextView) rootView.findViewById(R.id.title_text);
        countdownText = (TextView) rootView.findViewById(R.id.gj);
        ratioLayout = (RatioFrameLayout) rootView.findViewById(R.id.orb);
        TextView descriptionText = (TextView) rootView.findViewById(R.id.mjx);
        LoadingView progressBar = (LoadingView) rootView.findViewById(R.id.hv2);
        // The label gets a fixed id so the holder builder below can refer to it by R.id.cuo.
        progressBar.getLabel().setId(R.id.cuo);
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setId(R.id.up5);
        // Each builder setter receives one of the ids found or assigned above, and the builder is
        // then kept as fallbackView.
        AdViewHolder.Builder holderBuilder = new AdViewHolder.Builder(rootView);
        holderBuilder.setWidth(R.id.cuo);
        holderBuilder.setVerticalGap(R.id.title_text);
        holderBuilder.setDuration(R.id.mjx);
        holderBuilder.setTopMargin(R.id.orb);
        holderBuilder.setHeight(R.id.up5);
        fallbackView = holderBuilder;
        if (layoutType == 0) {
            ratioLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            ratioLayout.setOrientation(LinearLayout.VERTICAL);
        }
        long countdownMs = 4000;
        // Ticks every 100 ms over 4000 ms.
        countDownTimer = new CountDownTimer(countdownMs, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one gives the displayed number: 3950 ms left gives 3,
                // shown as 4, and 250 ms gives 0, shown as 1. A tick at exactly 4000 ms gives 4,
                // fails the check below and shows nothing.
                long seconds = millisUntilFinished / 1000;
                // Reading through getCountdownText lets each tick skip safely when countdownText
                // is null.
                if (getCountdownText(SplashAdView2.this) != null && seconds < 4) {
                    getCountdownText(SplashAdView2.this).setVisibility(VISIBLE);
                    getCountdownText(SplashAdView2.this).setText(StringDecryptor.decode(new byte[]{}, 49) + (seconds + 1) + StringDecryptor.decode(new byte[]{}, 130));
                }
            }

            @Override
            public void onFinish() {
                // The ad closes itself when the countdown reaches zero.
                close();
            }
        };
        // The dfa view is turned into a white strip with no padding or margins, and it is
        // registered in childViews before the adItem check.
        View lineV = rootView.findViewById(R.id.dfa);
        lineV.setBackgroundColor(Color.WHITE);
        lineV.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lineV.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        lineV.setLayoutParams(params);
        childViews.add(lineV);
        // Without adItem, texts, colors, clicks and app info are skipped, and rootView is never
        // added to this view.
        if (adItem == null) {
            return;
        }
        if (progressBar != null) {
            progressBar.setCircleColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 206)));
            progressBar.setPulseColor(Color.parseColor(StringDecryptor.decode(new byte[]{}, 81)));
        }
        // A missing description becomes empty; a missing title or button text falls back to a
        // fixed string.
        String descriptionStr = !TextUtils.isEmpty(adItem.getDescription()) ? adItem.getDescription() : "";
        String titleStr = !TextUtils.isEmpty(adItem.getTitle()) ? adItem.getTitle() : StringDecryptor.decode(new byte[]{}, 25);
        String buttonStr = !TextUtils.isEmpty(adItem.getButtonText()) ? adItem.getButtonText() : StringDecoder.decode(new byte[]{}, 210);


        if (title != null) {
            if (!TextUtils.isEmpty(titleStr)) {
                title.setText(titleStr);
            }
        }
        // The description falls back to the title, so descriptionText is shown whenever either one
        // has text.
        if (!TextUtils.isEmpty(descriptionStr) || !TextUtils.isEmpty(titleStr)) {
            if (TextUtils.isEmpty(descriptionStr)) {
                descriptionStr = titleStr;
            }
            descriptionText.setVisibility(View.VISIBLE);
            descriptionText.setText(descriptionStr);
        }
        // childViews ends up in this order: the dfa strip, ratioLayout, then progressBar.
        childViews.add(ratioLayout);
        childViews.add(progressBar);
        progressBar.getLabel().setText(buttonStr);
        fillAppInfo();
        setupClicks(progressBar);
        Logger.d(StringDecoder.decode(new byte[]{}, 29), StringDecryptor.decode(new byte[]{}, 67));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // rootView is attached only after all of its content is set.
        this.addView(rootView, layoutParams);
    }

    /**
     * Lets the timer's inner class read the outer instance's field.
     */
    public static TextView getCountdownText(SplashAdView2 splashAdView) {
        return splashAdView.countdownText;
    }

    /**
     * Lets the image callback check the outer instance's adConfig.
     */
    public static AdRequestParams getAdConfig(SplashAdView2 splashAdView) {
        return splashAdView.adConfig;
    }

}
