/*
 * Builds the landscape end card shown after a video ad: a full-screen center-cropped background
 * image, a right-anchored 313 dp panel holding the VideoEndView detail card with an
 * EndingElementView2 capsule at its bottom, and a close text button in the top-right corner. Most
 * IFullEndView setters forward ad data straight to VideoEndView, while setBg fills the background
 * image. onTouchEvent stores the coordinates of each touch release, and the click listener
 * installed by setBgClick packs them into an Analysis. setAdTag adds a feedback view at the top
 * left.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import com.vivo.secboxsdk.strings.StringDecryptor;
import encoded.encoded.encoded.decoder.decoder.StringDecoder2;

public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View {

    private static final int PADDING = 34;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final String CLOSE_BG_COLOR = null;
    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR = null;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;
    private static final int SCORE_TOP = 27;
    private static final int CLOSE_RADIUS = 18;
    private static final int CLOSE_MARGIN = 15;
    private static final int VIDEO_VIEW_WIDTH = 313;
    private static final int STAR_HEIGHT = 14;
    private static final int STAR_WIDTH = 13;
    private static final int INSTALL_TOP = 15;
    private static final int INSTALL_HEIGHT = 33;
    private static final int INSTALL_WIDTH = 167;

    private String bgColor = StringDecoder2.client(new byte[]{}, 140);
    private String textColor = StringDecryptor.decrypt(new byte[]{}, 105);
    private String fallbackColor = StringDecryptor.decrypt(new byte[]{}, 21);
    /**
     * Coordinates of the most recent ACTION_UP on this view, relative to it in x and y and to the
     * screen in rawX and rawY; they stay zero until the first release reaches onTouchEvent.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;
    private TextView mCloseView;
    private ImageView mIvBg;
    private VideoEndView mVideoEndView;
    private RelativeLayout mRlVideoEndView;
    private UnifiedFeedBackView feedBackView;
    private EndingElementView2 endingElementView;

    public LandscapeFullEndView(Context context) {
        this(context, null);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Views are built once per constructor call, so every setter below can assume mVideoEndView,
     * mCloseView and endingElementView are non-null.
     */
    private void initView(Context context) {
        mIvBg = new ImageView(context);
        RelativeLayout.LayoutParams ivLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(ivLp);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRlVideoEndView = new RelativeLayout(context);
        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 236)));
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecryptor.decrypt(new byte[]{}, 51));
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(StringDecoder2.client(new byte[]{}, 154));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecryptor.decrypt(new byte[]{}, 228));
        mVideoEndView.setAppSizeTextColor(StringDecoder2.client(new byte[]{}, 98));
        Drawable downloadIcon = AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 239));
        if (downloadIcon != null) {
            // The bounds come from passing the drawable's own minimum width and intrinsic height
            // through dip2px, rather than from using those values directly.
            downloadIcon.setBounds(0, 0, DensityUtils.dip2px(context, downloadIcon.getMinimumWidth()),
                    DensityUtils.dip2px(context, downloadIcon.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(downloadIcon);
        }
        // Star size is passed as raw constants, while the score and install offsets beside it go
        // through dip2px first.
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context, PADDING), 0);
        // The card fills the panel's height and matches the panel's 313 dp width, so on a 640 dp
        // wide landscape screen about 327 dp of background stays visible to the left.
        RelativeLayout.LayoutParams videoViewLp =
                new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        mRlVideoEndView.addView(mVideoEndView, videoViewLp);

        mCloseView = new TextView(getContext());
        mCloseView.setBackground(
                DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecryptor.decrypt(new byte[]{}, 191)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView
                .setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL), DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder2.client(new byte[]{}, 119));

        RelativeLayout.LayoutParams closeViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Together with the 15 dp right and top margins, these rules pin the close button to the
        // top-right corner of the whole end view.
        closeViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeViewLp.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeViewLp.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeViewLp);
        endingElementView = new EndingElementView2(context);
        RelativeLayout.LayoutParams capsuleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The capsule is added to the panel, not to this view, so these margins and the
        // bottom-center rules are measured against the 313 dp panel.
        capsuleLayoutParams.leftMargin = DensityUtils.dip2px(context, 37.33f);
        capsuleLayoutParams.rightMargin = DensityUtils.dip2px(context, 37.33f);
        capsuleLayoutParams.bottomMargin = DensityUtils.dip2px(context, 23);
        capsuleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        capsuleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRlVideoEndView.addView(endingElementView, capsuleLayoutParams);

        // Add order sets drawing order: background first, then the panel, then the close button,
        // so the button draws over both; a later feedback view draws above all three.
        this.addView(mIvBg);
        RelativeLayout.LayoutParams videoRightViewLp =
                new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        videoRightViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.addView(mRlVideoEndView, videoRightViewLp);
        this.addView(mCloseView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release position is kept, and it is stored before super.onTouchEvent, which is
        // where a completed tap leads to the click listener, so that listener reads this gesture's
        // values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAdTag(String position, String traceId, String adIcon) {
        showFeedbackLogo(position, traceId, adIcon);
    }

    @Override
    public void setAppElement(ADItemData adItemData, boolean showVolume, String muteIcon) {
        if (endingElementView != null) {
            endingElementView.setDataBg(adItemData, showVolume, muteIcon);
        }
    }

    @Override
    public void setAppSize(long length) {
        mVideoEndView.setAppSize(length);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener listener) {
        // Taps on this view build an Analysis from the last stored release coordinates, tagged as
        // a CLICK trigger, with the area and store parameters NativeManager reports for the tapped
        // view.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the try so that, if defaultInit or the NativeManager calls throw,
                // the listener still receives this plain Analysis instead of nothing.
                Analysis analysis = new Analysis();
                try {
                    analysis = Analysis.defaultInit(rawX,
                            rawY, x, y,
                            false, Constants.TriggerAction.CLICK)
                            .setArea(NativeManager.from().getArea(view))
                            .setStoreParam(NativeManager.from().handlerJump(view));
                } catch (Throwable e) {

                }

                if (listener != null) {
                    listener.onClick(view, analysis);
                }
            }
        });

        // The same listener also handles icon taps on the card, so background and icon clicks
        // share one handler.
        if (mVideoEndView != null)
            mVideoEndView.setIconClick(listener);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mVideoEndView.setBtnClick(listener);
    }

    @Override
    public void setBtnText(ADItemData adItemData) {
        mVideoEndView.setBtnText(adItemData);
    }

    @Override
    public void setCloseClick(OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String binary) {
        mVideoEndView.setDownloadCount(binary);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] bitmap, File file) {
        mVideoEndView.setIconGif(bitmap, file);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean scoreState) {
        // Forwarded under a different method name on VideoEndView.
        mVideoEndView.setLlScoreState(scoreState);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String shopIcon) {
        // The trailing false is fixed for this landscape layout, so callers cannot change it
        // through this method.
        mVideoEndView.setVideoEndViewECommerce(adItemData, shopIcon, false);
    }

    @Override
    public View getView() {
        // The end view is itself the root view handed to callers.
        return this;
    }

    /**
     * Each call builds and adds a new feedback view; feedBackView keeps only the latest one, and
     * earlier ones stay attached.
     */
    public void showFeedbackLogo(final String position, String traceId, final String adIcon) {
        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack =
                new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), position, traceId, adIcon);
        feedBackView = builderNewFeedBack.getSimpleView();
        RelativeLayout.LayoutParams feedBackViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        feedBackViewLp.addRule(ALIGN_PARENT_LEFT);
        // The chained assignment gives equal 20 dp left and top margins, placing the view near the
        // top-left corner over the background.
        feedBackViewLp.leftMargin = feedBackViewLp.topMargin = DensityUtils.dip2px(getContext(), 20);
        addView(feedBackView, feedBackViewLp);
    }
}
