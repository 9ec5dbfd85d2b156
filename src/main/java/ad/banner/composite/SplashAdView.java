/*
 * Builds a splash-style ad view. createViews inflates one of two layouts and fills the title,
 * description and button from adData, plus the host app's name, version and icon. It registers the
 * parts with an aligner and prepares a four-second countdown that updates the skip label and
 * dismisses the view when it ends. The countdown starts only in onPageLoaded. Content enters the
 * ratio container through showImage, as a loaded bitmap, or through attachContent, as any view at
 * a default 4:3 ratio. Both then add the bottom bar at the container's bottom-right. Dismissal,
 * from the skip label or the timer, cancels the countdown before the base class dismisses.
 */
package ad.banner.composite;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.buttonview.ColorButtonLayout;
import com.jh.xckp.vivo.R;
import com.ratioview.RatioFrameLayout;

import ad.lib.text.codec.bytes.ByteTextReader;
import ad.lib.text.codec.bytes.ByteTextTable;
import ad.sdk.core.banner.BannerHost;
import ad.sdk.core.banner.ViewAligner;
import ad.sdk.core.banner.base.BaseAdView;
import ad.mediation.base.AdCallback;
import ad.mediation.base.AdRequest;
import ad.sdk.util.device.info.DeviceHelper;
import ad.sdk.util.tools.image.ImageLoader;
import app.util.device.AdLog;

/**
 * 开屏闪屏
 */
public class SplashAdView extends BaseAdView {

    /**
     * Shown and updated by the countdown ticks; tapping it dismisses the view.
     */
    public TextView skipText;
    /**
     * Created in createViews, started in onPageLoaded and cancelled in dismiss; it stays null
     * until createViews runs, which is why both callers check it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Holds the inflated layout; fillAppInfo looks its children up here, so it must run after
     * createViews assigns it.
     */
    public ViewGroup rootView;

    public RatioFrameLayout imageContainer;
    /**
     * Created empty in createViews and added to the container later by showImage or attachContent.
     */
    public LinearLayout bottomBar;

    public SplashAdView(Context context, BannerHost host) {
        super(context, host);
    }

    @Override
    public String getAdType() {
        return ByteTextTable.decode(new byte[]{}, 140);
    }

    @Override
    public void onPageLoaded(AdCallback adRequest, String url) {
        // The countdown begins only after the base class has handled the loaded page; if
        // createViews never ran, no timer starts.
        super.onPageLoaded(adRequest, url);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public void showImage(Bitmap bitmap) {
        // A null bitmap ends here without adding views: a listener code other than -1 stores an
        // empty string under a key, while -1 reports an ERROR status with the listener's default
        // message.
        if (bitmap == null) {
            AdLog.info(ByteTextTable.decode(new byte[]{}, 152), ByteTextReader.decode(new byte[]{}, 100));
            if (listener.getCode() != -1) {
                listener.putString(ByteTextReader.decode(new byte[]{}, 145), "");
            } else {
                AdRequest.report(listener.getString(ByteTextReader.decode(new byte[]{}, 101)), AdRequest.Status.ERROR,
                        listener.getDefaultMessage());
            }
            // The loading flag is reset on this failure path only; the success path below leaves
            // it as it is.
            loading = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.wok);

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        // 添加图片
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageLp.gravity = Gravity.CENTER;
        // Bitmaps under 150 pixels in either dimension keep their own pixel size instead of
        // filling the container, e.g. a 120x120 icon stays 120x120 and centred.
        if (imageWidth < 150 || imageHeight < 150) {//过滤icon
            imageLp.width = imageWidth;
            imageLp.height = imageHeight;
        }
        // Landscape bitmaps set the container ratio to width over height, e.g. 1280x720 gives
        // about 1.78; square or portrait bitmaps leave the ratio as it was.
        if (imageWidth > imageHeight) {//横向图片
            float wh = imageWidth * 1.0f / imageHeight;
            imageContainer.setRatio(wh);
        }
        imageContainer.addView(imageView, imageLp);

        // 最后放底部栏
        FrameLayout.LayoutParams bottomBarLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Added after the image, so in the FrameLayout stacking order the bar is drawn on top of
        // it.
        bottomBarLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(bottomBar, bottomBarLp);
        attachBottomBar(bottomBar);
    }


    @Override
    public boolean applyFullScreen() {
        // Makes this view fill its parent, centred, and reports true.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void attachContent(View content) {
        //填入充的内容
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.CENTER;
        // A fixed ratio of about 1.33 is used for any content, whatever its real shape.
        float imageSize = 4f / 3f;//默认图片横竖比
        imageContainer.setRatio(imageSize);
        AdLog.info(ByteTextTable.decode(new byte[]{}, 65), ByteTextReader.decode(new byte[]{}, 148) + imageSize);
        // With a null bitmap, fillBackground takes its URL branch; the background layers go in
        // first, so the content added next is drawn above them.
        fillBackground(imageContainer, null);
        imageContainer.addView(content, layoutParams);
        //处理底部栏
        FrameLayout.LayoutParams bottomBarLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bottomBarLp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imageContainer.addView(bottomBar, bottomBarLp);
        attachBottomBar(bottomBar);
    }

    @Override
    public void createViews() {
        // Orientation value 0 selects one layout and orientation mode 0; any other value selects
        // the other layout and mode 1.
        int orientation = DeviceHelper.getInstance().getOrientation();
        if (orientation == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.htr, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.k7s, null);
        }

        TextView tvTitle = (TextView) rootView.findViewById(R.id.title_text);
        skipText = (TextView) rootView.findViewById(R.id.krm);
        imageContainer = (RatioFrameLayout) rootView.findViewById(R.id.gq5);
        TextView tvDesc = (TextView) rootView.findViewById(R.id.zyk);
        ColorButtonLayout clickBtn = (ColorButtonLayout) rootView.findViewById(R.id.xu1);

        // 设置按钮ID以便识别
        clickBtn.getTextView().setId(R.id.cts);

        // 初始化底部栏
        bottomBar = new LinearLayout(getContext());
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setId(R.id.iyd);

        // The aligner records ids for the button, title, summary, image and bottom bar; the bottom
        // bar id is the one given to the LinearLayout just above, which is not yet inside
        // rootView.
        ViewAligner.AlignBuilder alignBuilder = new ViewAligner.AlignBuilder(rootView);
        alignBuilder.setButton(R.id.cts);
        alignBuilder.setTitle(R.id.title_text);
        alignBuilder.setSummary(R.id.zyk);
        alignBuilder.setImage(R.id.gq5);
        alignBuilder.setBottomBar(R.id.iyd);
        this.alignBuilder = alignBuilder;

        if (orientation == 0) {
            imageContainer.setOrientationMode(0);
        } else {
            imageContainer.setOrientationMode(1);
        }

        // Runs 4000 ms with a tick every 100 ms. Integer division truncates, so at 3500 ms left
        // second is 3 and the label shows 4, and at 900 ms it shows 1; a tick at the full 4000 ms
        // gives 4 and is skipped.
        countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (skipText != null && second < 4) {
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setText(ByteTextReader.decode(new byte[]{}, 215) + (second + 1) + ByteTextReader.decode(new byte[]{}, 237));
                }
            }

            @Override
            public void onFinish() {
                // When the timer finishes, it dismisses the view, and the dismiss override cancels
                // the timer first.
                dismiss();
            }
        };

        // The background view is made white with no padding or margins and is registered before
        // the adData check. The cast requires its layout params to be FrameLayout.LayoutParams.
        View adBgView = rootView.findViewById(R.id.j3p);
        adBgView.setBackgroundColor(Color.WHITE);
        adBgView.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams bgLp = (FrameLayout.LayoutParams) adBgView.getLayoutParams();
        bgLp.setMargins(0, 0, 0, 0);
        adBgView.setLayoutParams(bgLp);
        views.add(adBgView);

        // Without adData the method stops here: no text, clicks or app info are set, and rootView
        // is never added to this view.
        if (adData == null) {
            return;
        }

        if (clickBtn != null) {
            clickBtn.setNormalColor(Color.parseColor(ByteTextTable.decode(new byte[]{}, 25))); // 未点亮颜色
            clickBtn.setLitColor(Color.parseColor(ByteTextReader.decode(new byte[]{}, 188))); // 点亮
        }

        // 首先获取广告数据 设置数据
        String desc = "";
        // An empty description stays "", while the title and button text fall back to default
        // strings.
        if (!TextUtils.isEmpty(adData.getDescription())) {
            desc = adData.getDescription();
        }
        String title;
        if (!TextUtils.isEmpty(adData.getTitle())) {
            title = adData.getTitle();
        } else {
            title = ByteTextReader.decode(new byte[]{}, 127);
        }
        String buttonText;
        if (!TextUtils.isEmpty(adData.getButtonText())) {
            buttonText = adData.getButtonText();
        } else {
            buttonText = ByteTextTable.decode(new byte[]{}, 170);
        }

        if (tvTitle != null && !TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Shows the description, or the title when the description is empty; if both are empty,
        // the view keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            String showDesc = TextUtils.isEmpty(desc) ? title : desc;
            tvDesc.setVisibility(VISIBLE);
            tvDesc.setText(showDesc);
        }

        // Registered in the inherited views list after the background view, in this order.
        views.add(imageContainer);
        views.add(clickBtn);
        clickBtn.getTextView().setText(buttonText);
        // Needs rootView, which is assigned above.
        fillAppInfo();
        bindClicks(clickBtn);

        AdLog.info(ByteTextReader.decode(new byte[]{}, 113), ByteTextReader.decode(new byte[]{}, 82));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // rootView is attached at full size only at the end, after all its children are set up.
        addView(rootView, params);
    }

    /**
     * 绑定事件
     */
    public final void bindClicks(ColorButtonLayout clickBtn) {
        // 拦截整个视图的点击
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 跳过按钮点击事件
        skipText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 绑定广告按钮点击事件
        bindClickView(clickBtn.getTextView());
    }

    /**
     * 图片作为背景
     *
     * @param fl     容器
     * @param bitmap 图片
     */
    public final void fillBackground(RatioFrameLayout fl, Bitmap bitmap) {
        // With a bitmap, the image and an overlay drawable are stacked at once. Without one, the
        // same stack is built with an empty image that loadImage fills later. If there is no URL,
        // nothing is added.
        if (bitmap != null) {
            ImageView imageLogo = createImageView(getContext(), bitmap);
            FrameLayout.LayoutParams imageLogoLp = new FrameLayout.LayoutParams(-1, -1);
            fl.addView(imageLogo, imageLogoLp);

            // Added after the image, so the overlay is drawn over it.
            ImageView blurView = new ImageView(getContext());
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurView.setImageResource(R.drawable.zqj);
            FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(-1, -1);
            fl.addView(blurView, mLp);
        } else {
            String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                ImageView imageLogo = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageLogoLp = new FrameLayout.LayoutParams(-1, -1);
                fl.addView(imageLogo, imageLogoLp);

                ImageView blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageResource(R.drawable.zqj);
                FrameLayout.LayoutParams mLp = new FrameLayout.LayoutParams(-1, -1);
                fl.addView(blurView, mLp);

                loadImage(url, new ImageLoader.Callback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The bitmap is applied only when the listener is non-null and the bitmap
                        // is non-null; otherwise the result is just logged.
                        if (listener != null) {
                            if (bitmap != null) {
                                AdLog.info(ByteTextReader.decode(new byte[]{}, 96), ByteTextReader.decode(new byte[]{}, 14));
                                imageLogo.setImageBitmap(bitmap);
                            } else {
                                AdLog.info(ByteTextTable.decode(new byte[]{}, 102), ByteTextReader.decode(new byte[]{}, 151));
                            }
                        } else {
                            AdLog.error(ByteTextTable.decode(new byte[]{}, 37), ByteTextReader.decode(new byte[]{}, 94));
                        }
                    }

                    @Override
                    public void onError(String url, String error) {
                        AdLog.info(ByteTextTable.decode(new byte[]{}, 209), ByteTextReader.decode(new byte[]{}, 82) + error);
                    }
                });
            }
        }

        AdLog.info(ByteTextReader.decode(new byte[]{}, 203), ByteTextTable.decode(new byte[]{}, 231));
    }


    public final void fillAppInfo() {

        // These lookups assume both layouts contain these ids.
        TextView appName = (TextView) rootView.findViewById(R.id.app_name);
        TextView versionName = (TextView) rootView.findViewById(R.id.app_version);
        ImageView appIcon = (ImageView) rootView.findViewById(R.id.app_icon);

        try {
            PackageManager packageManager = getContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getContext().getPackageName(), 0);
            // The name comes from the application's label resource id, the version from
            // versionName, and the icon from ApplicationInfo.loadIcon.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            versionName.setText(packageInfo.versionName);
            Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void dismiss() {
        // Cancelling before super.dismiss stops further ticks from updating skipText, or from
        // calling dismiss again, after the view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.dismiss();
    }


}
