/*
 * A black end screen built in code: a background image, an ad tag at the top left, a close text
 * button at the top right, a centered VideoEndView in dialog mode and an EndingElementView along
 * the bottom. Most IFullEndView setters simply forward to the inner VideoEndView, while setAdTag,
 * setBg, setAppElement and setCloseClick update the sibling views. onTouchEvent saves the last
 * release position so that the click listener installed by setBgClick can report it in an
 * Analysis. The layout follows the screen orientation found when the view is constructed.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import secure.secure.secure.strings.strings.StringDecoder;
import secure.secure.secure.strings.strings.StringDecoder2;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {
    /**
     * Margins, paddings and widths here are in dp and are turned into pixels with dip2px where
     * they are used; CLOSE_TEXT_SIZE goes to setTextSize in dip units.
     */
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_RADIUS = 18;
    private static final int VIDEO_VIEW_MARGIN = 16;
    /**
     * Used only in landscape, where the video end view gets this fixed width instead of side
     * margins.
     */
    private static final int VIDEO_VIEW_WIDTH = 328;
    // 关闭按钮背景色
    private static final String CLOSE_BG_COLOR = null;
    // Ad标识背景色
    private static final String AD_TAG_BG_COLOR = null;
    private VideoEndView mVideoEndView;
    private ImageView mIvBg;
    private TextView mCloseView;
    private ADTagView mAdTagView;
    private EndingElementView endingElementView;
    /**
     * View-local position of the latest ACTION_UP, with rawX and rawY holding the screen position.
     * All four stay 0 until a release reaches this layout.
     */
    private int x, y;
    private int rawX, rawY;
    private String decodedValue3;
    private String decodedValue2;
    private String decodedValue1;

    public DialogEndView(Context context) {
        this(context, null);
    }
    @Override
    public View getView() {
        return this;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }
    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.decodedValue1 = StringDecoder.decode(new byte[]{}  , 164);
        this.decodedValue2 = StringDecoder.decode(new byte[]{}  , 238);
        this.decodedValue3 = StringDecoder2.client(new byte[]{}  , 17);
        initView();
    }
    
    /**
     * Children are added at the end in back-to-front order: background, ad tag, close button,
     * video end view, then the ending element on top.
     */
    private void initView() {
        setBackgroundColor(Color.BLACK);

        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), CLOSE_RADIUS,
                StringDecoder.decode(new byte[]{}  , 151)));

        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder.decode(new byte[]{}  , 63));

        // The close button's params are attached directly with setLayoutParams, so reusing lp
        // below for the ad tag leaves them unchanged.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.rightMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        lp.topMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        mCloseView.setLayoutParams(lp);

        mAdTagView = new ADTagView(getContext());
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder2.client(new byte[]{}  , 5)),
                new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);


        // These params belong to the ad tag and are only applied when it is added with
        // addView(mAdTagView, lp).
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        lp.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);

        mVideoEndView = new VideoEndView(getContext());
        mVideoEndView.setIsDialog(true);
        mVideoEndView.setLlScoreState(false);
        mIvBg = new ImageView(getContext());
        LayoutParams bgLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams videoViewLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        videoViewLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // In landscape the end view is a fixed 328 dp wide and centered, while the background
        // fills the parent. In portrait the end view spans the width minus 16 dp on each side, and
        // the background's height wraps its image.
        if (isLandscape()) {
            videoViewLp.width = DensityUtils.dip2px(getContext(), VIDEO_VIEW_WIDTH);
        } else {
            videoViewLp.setMargins(DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0,
                    DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0);

            // With a wrapped height and CENTER_IN_PARENT, the portrait background becomes a
            // centered band sized by its bitmap instead of covering the whole screen.
            bgLp.height = LayoutParams.WRAP_CONTENT;
        }
        bgLp.addRule(CENTER_IN_PARENT);
        mIvBg.setLayoutParams(bgLp);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        endingElementView = new EndingElementView(getContext());
        LayoutParams elementLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // One 23 dp value sets the left, right and bottom margins of the bottom-aligned element
        // row.
        int padding = DensityUtils.dip2px(getContext(), 23);
        elementLayoutParams.leftMargin = padding;
        elementLayoutParams.rightMargin = padding;
        elementLayoutParams.bottomMargin = padding;
        elementLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        elementLayoutParams.addRule(CENTER_HORIZONTAL);


        addView(mIvBg);
        addView(mAdTagView, lp);
        addView(mCloseView);
        addView(mVideoEndView, videoViewLp);
        addView(endingElementView, elementLayoutParams);
    }

    /**
     * Only read during initView, so turning the device after construction does not change the
     * arrangement already built.
     */
    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setAdTag(String markBmpPath, String adLogo, String adText) {
        // The tag bitmap is looked up by its stored path and handed to the tag view together with
        // the logo and text.
        Bitmap bp = MaterialHelper.from().getBitmap(markBmpPath);
        mAdTagView.setNewTagData(bp, adLogo, adText, false);
    }

    @Override
    public void setAppElement(ADItemData itemData, boolean scoreState, String appSize) {
        if (endingElementView != null) {
            endingElementView.setDataBg(itemData, scoreState, appSize);
        }
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener l) {
        // Replaces any earlier click listener on this layout. The same listener is also given to
        // the end view's icon, so both paths report through l.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false,
                        Constants.TriggerAction.CLICK)
                        .setNative(v);
                // A null listener is allowed; the click is then dropped after the Analysis has
                // been built.
                if (l != null) {
                    l.onClick(v, analysis);
                }
            }
        });
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(l);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener l) {
        mVideoEndView.setBtnClick(l);
    }

    @Override
    public void setBtnText(ADItemData item) {
        mVideoEndView.setBtnText(item);
    }

    @Override
    public void setCloseClick(OnClickListener l) {
        // Only the close text responds to this listener; clicks elsewhere on the layout go to the
        // listener from setBgClick.
        mCloseView.setOnClickListener(l);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setDownloadCount(String count) {
        mVideoEndView.setDownloadCount(count);
    }

    @Override
    public void setIcon(Bitmap icon) {
        mVideoEndView.setIcon(icon);
    }

    @Override
    public void setIconGif(byte[] gif, File gifFile) {
        mVideoEndView.setIconGif(gif, gifFile);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean visibility) {
        // Forwards the score row visibility to the end view, overriding the false set while the
        // view was being built.
        mVideoEndView.setLlScoreState(visibility);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String showType) {
        mVideoEndView.setVideoEndViewECommerce(adItemData, showType);
    }
}
