/*
 * Builds the overlay controls drawn over a rewarded video ad: a close and reward countdown button,
 * a mute toggle, a feedback strip, an app info block, an optional full-screen H5 light interaction
 * web view and a sliding top card. setData stores the ad item and the RewardClickListener that
 * almost every control reports to, and it builds the close dialog and the light component web
 * view. Call setLightComponentsListener before setData, because setData hands the web view
 * whatever listener is stored at that moment. The interrupt, feedback and privacy dialogs share
 * one set of show and dismiss listeners, so the RewardClickListener gets dialogShow and dialogHide
 * for each of them. destroy sets a flag that stops the top card's slide-out from changing its
 * visibility afterwards.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import secure.strings.runtime.decode.core.StringDecoder;
import secure.strings.runtime.decode.core.StringDecoder2;

/**
 * Places its children with RelativeLayout rules: the close button at the top right, the feedback
 * strip at the top left, the app info block below the feedback strip, and the mute button at the
 * bottom left.
 */
public class RewardCommonView extends RelativeLayout {

    /**
     * Set in initView. setData builds closeDialog only while this is non-null.
     */
    private Context mContext;
    //奖励关闭
    private RewardClose rewardClose;
    //静音
    private CtrlVolView cvMute;
    //是否静音
    private boolean isMute = false;
    //吐司
    private CustomToast customToast;
    //关闭弹窗
    private VDialog<ADItemData> closeDialog;
    //素材信息
    private ADItemData adItemData;
    /**
     * Stored by setData. The top card callbacks cast it to RewardClickExpandListener, and
     * interrupt areas 503 and 505 forward to it only when it is that subtype.
     */
    private RewardClickListener rewardClickListener;
    /**
     * Set by destroy. HidRewardTopCardView checks it before the slide starts and again when the
     * slide ends.
     */
    private boolean isDestroy;

    //反馈
    private UnifiedFeedBackView feedBackView;
    //反馈外层容器
    private LinearLayout llFeedback;
    //五要素和权限隐私内容
    private FiveElementLinearLayoutView mAppFiveInfoLayout;
    //展示轻互动组件
    private boolean isShowmLightComponents;
    /**
     * Built in setData only for style type 1 with a non-empty H5 widget URL. It is null otherwise,
     * and again after destroyLightComponentsWebView.
     */
    private CommonWebView mLightInteractiveComponents;
    //退出轻互动组件上报
    private boolean mIsRetainReport;
    //退出轻互动组件展示监听
    private DialogInterface.OnShowListener mRetainReportShowListener;
    //留存组件点击回调
    private InteractiveRetainClickListener mInteractiveRetainClickListener;
    //轻互动组件监听器
    private LightComponentsListener mLightComponentsListener;

    /**
     * Replaced on each getRewardTopCardView call, so HidRewardTopCardView acts only on the newest
     * card.
     */
    private RewardTopCardView mRewardTopCardView;

    public RewardCommonView(Context context) {
        this(context, null);
    }

    public RewardCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so the toast and the context are ready before any add
     * method or setData runs.
     */
    public RewardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        customToast = new CustomToast(context);
        endingView = new CloseVideoPromptView(context);
        mContext = context;
    }

    /**
     * Does nothing until addClose has created rewardClose.
     */
    public void setRewardCloseBg(Drawable drawable){
        if(rewardClose != null){
            rewardClose.setBackground(drawable);
        }
    }

    /**
     * Creates the close button hidden, 15dp from the right and 24dp from the top. updateReward or
     * one of the show methods makes it visible later.
     */
    public void addClose(Context context){
        rewardClose = new RewardClose(context);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtils.dip2px(context, 15);
        lp.topMargin = DensityUtils.dip2px(context, 24);
        // This has to run after rewardClose is assigned, or setRewardCloseBg would skip it and the
        // button would have no background.
        setRewardCloseBg(DynamicUtil.getDynamicDrawable(context, 20,
                StringDecoder.decode(new byte[]{}, 65),
                StringDecoder.decode(new byte[]{}, 165), 0.33f));
        rewardClose.setPadding(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4),
                DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 4));
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(rewardClose, lp);
        // Clicks only call playCloseClick. Whether a click is accepted is controlled through
        // setCloseClickable and setUiClickable.
        rewardClose.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rewardClickListener != null){
                    rewardClickListener.playCloseClick();
                }
            }
        });
        rewardClose.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the feedback strip on every call and removes the previous one first, so at most one
     * strip stays attached. It uses the adItemData stored by setData.
     */
    public void addFeedbackAndAdTag(String sourceAppend){
        if(llFeedback != null){
            //已经存在反馈组件
            removeView(llFeedback);
        }
        llFeedback = new LinearLayout(getContext());
        llFeedback.setGravity(Gravity.CENTER);
        llFeedback.setOrientation(LinearLayout.HORIZONTAL);
        llFeedback.setBackgroundColor(Color.TRANSPARENT);
        // The generated id lets createFiveElement put the app info block BELOW this strip.
        llFeedback.setId(View.generateViewId());
        UnifiedFeedBackView.BuilderNewFeedBack newFeedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, sourceAppend);
        // The shared listeners let feedback and privacy dialogs report dialogShow and dialogHide
        // the same way the interrupt dialog does.
        newFeedBackView.setOnShowListener(showListener);
        newFeedBackView.setOnDismissListener(dismissListener);
        newFeedBackView.setPrivacyAndPermissionDialogListener(onDialogListener);
        feedBackView = newFeedBackView.getView();
        llFeedback.addView(feedBackView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 23);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 27);
        addView(llFeedback, layoutParams);
    }

    /**
     * cplogoheight is added to the 15dp bottom margin to lift the button above a strip of that
     * height. For example, at density 2 with cplogoheight 40px, the margin is 30+40=70px and the
     * 27dp square is 54px.
     */
    public void addMute(Context context, int cplogoheight){
        cvMute = new CtrlVolView(context);
        cvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // State only changes when a listener is set. Without one, a click leaves isMute
                // and the icon as they are.
                if(rewardClickListener != null){
                    // The icon is chosen from the new, flipped state.
                    isMute = !isMute;
                    if(isMute){
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 68)));
                    }else{
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 95)));
                    }
                    // Called after the icon has changed. muteClick carries no argument, so it does
                    // not receive the new state.
                    rewardClickListener.muteClick();
                }
            }
        });
        cvMute.setId(ViewUtils.generateViewId());
        int Margin = DensityUtils.dip2px(getContext(), 15);
        int width_height = DensityUtils.dip2px(getContext(), 27);
        LayoutParams layoutParams = new LayoutParams(width_height, width_height);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = Margin + cplogoheight;
        layoutParams.leftMargin = Margin;
        addView(cvMute, layoutParams);
    }


    /**
     * Sets the state and icon from outside without calling muteClick, so the next click toggles
     * from this value. cvMute is used directly, so addMute must have run.
     */
    public void setMuteUi(boolean isMute){
        this.isMute = isMute;
        if(isMute){
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 21)));
        }else{
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 253)));
        }
    }

    /**
     * Moves the existing mute button using the same sizes as addMute but a new cplogoheight. Only
     * the layout params change; the icon and state stay the same.
     */
    public void setMute(int cplogoheight){
        int Margin = DensityUtils.dip2px(getContext(), 15);
        int width_height = DensityUtils.dip2px(getContext(), 27);
        LayoutParams layoutParams = new LayoutParams(width_height, width_height);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = Margin + cplogoheight;
        layoutParams.leftMargin = Margin;
        cvMute.setLayoutParams(layoutParams);
    }

    // 发送吐司
    public void showToast() {
        // Shows a fixed default message through the String overload.
        showToast(StringDecoder.decode(new byte[]{}, 184));
    }

    public void showToast(String message) {
        // customToast is created in initView, so this only skips if that creation left it null.
        if (customToast != null) {
            customToast.showToast(message);
        }
    }

    public void cancelToast() {
        if (customToast != null) {
            customToast.cancel();
        }
    }
    private CloseVideoPromptView endingView;

    /**
     * Passes a null sourceAppend, which then reaches the light component and its download report.
     */
    public void setData(ADItemData adItemData, final RewardClickListener rewardClickListener){
        setData(adItemData, null, rewardClickListener);
    }
    /**
     * Stores the ad and the listener first, because the dialogs and click handlers built later
     * read these fields.
     */
    public void setData(ADItemData adItemData, String sourceAppend, final RewardClickListener rewardClickListener){
        this.adItemData = adItemData;
        this.rewardClickListener = rewardClickListener;
        if(adItemData != null){
            if(adItemData.getADMarkInfo() != null){
                adItemData.getADMarkInfo().setRenderType(1);
            }

            // Without a config or a context, closeDialog keeps its previous value, which may be
            // null.
            if(adItemData.getAdConfig() != null && mContext != null) {
                // The retain dialog needs click-reward style 1 and an incentive type other than 1.
                // For example, 1 and 0 gives CloseVideoRetainDialog, while 1 and 1, or 0 with any
                // value, gives CloseDialog.
                if (adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    closeDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    closeDialog = new CloseDialog(mContext);
                }
            }

            if (closeDialog != null) {
                closeDialog.bindData(adItemData);
            }

//            ---------------------轻互动组件初始化-----------------
            StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                // Both conditions are needed: style type 1 with an empty URL leaves the web view
                // unbuilt and the flag false.
                isShowmLightComponents = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());
                if(isShowmLightComponents){
                    mLightInteractiveComponents = ViewUtils.getLightInteractiveComponents(mContext, adItemData, styleData.getH5WidgetUrl(), sourceAppend, mLightComponentsListener);
                    mLightInteractiveComponents.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // The last argument is 1 when isClick() is false at download time and
                            // 0 when it is true.
                            ReportUtil.reportWebViewDownload(adItemData, sourceAppend, !mLightInteractiveComponents.isClick()?1:0);
                        }
                    });
                    mLightInteractiveComponents.setWebCallBack(mLightComponentsListener);
                }
            }

        }

    }

    /**
     * Inflates a new card on each call, renders the ad and starts a 1200ms slide to y=51.3dp. The
     * card is not added to this layout here; it is returned instead.
     */
    public RewardTopCardView getRewardTopCardView(ADItemData adItemData) {
        mRewardTopCardView = RewardTopCardView.inflate(mContext);
        mRewardTopCardView.render(adItemData);
        mRewardTopCardView.animate().y(DensityUtils.dip2px(getContext(), 51.3f)).setDuration(1200).start();
        // Both callbacks cast rewardClickListener, so setData must have received a
        // RewardClickExpandListener before the card is clicked.
        mRewardTopCardView.setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBgClick(ADItemData clickItemData, Analysis analysis, int dspId) {
                ((RewardClickExpandListener) rewardClickListener).bannerBgClick(analysis);
            }

            @Override
            public void onBtnClick(ADItemData clickItemData, Analysis analysis, int dspId) {
                // Button clicks that arrive without an item or an analysis are dropped.
                if (clickItemData == null || analysis == null){
                    return;
                }
                // Speed and angle are zeroed on the analysis before it is forwarded along with the
                // dspId.
                analysis.setSpeed(0.0).setAngle(0.0);
                ((RewardClickExpandListener) rewardClickListener).bannerBtnClick(analysis, dspId);
            }
        });
        return mRewardTopCardView;
    }

    /*
     **************视频剩余时长********************
     */
    public void updateReward(int placement, int remainTime) {
        // Before addClose there is nothing to update. Afterwards, the first countdown update also
        // makes the button visible.
        if (rewardClose == null)
            return;
        rewardClose.updateReward(placement, remainTime);
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern as updateReward: set the display mode on the button, then make sure
     * it is visible.
     */
    public void showClose() {
        if (rewardClose == null)
            return;
        rewardClose.showClose();
        if (rewardClose.getVisibility() != VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    /**
     * Same pattern: the button's reward-and-close mode is set first, then the button is made
     * visible.
     */
    public void showRewardAndClose() {
        if (rewardClose == null)
            return;
        rewardClose.showRewardAndClose();
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);

    }

    /**
     * Same pattern, using the button's close-only mode.
     */
    public void showJustClose() {
        if (rewardClose == null)
            return;
        rewardClose.showJustClose();
        if (rewardClose.getVisibility() != View.VISIBLE) rewardClose.setVisibility(View.VISIBLE);
    }

    public void setCloseClickable(boolean isCloseClick) {
        if (rewardClose != null)
            rewardClose.setCloseEnable(isCloseClick);
    }

    /**
     * Does nothing before addMute.
     */
    public void setMuteClickable(boolean isMuteClick){
        if (cvMute != null)
            cvMute.setClickable(isMuteClick);
    }

    /**
     * One flag controls both the mute button's clickability and whether the close button is
     * enabled.
     */
    public void setUiClickable(boolean isMute) {
        if (cvMute != null)
            cvMute.setClickable(isMute);

        if (rewardClose != null) {
            rewardClose.setCloseEnable(isMute);
        }
    }

    /**
     * Returns false before addClose.
     */
    public boolean isCloseShown() {
        if (rewardClose != null) {
            return rewardClose.isCloseShown();
        }
        return false;
    }

    public void setCloseTextColor(String color) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.setTextColor(color);
    }


    /**
     * 展示中断弹框
     */
    public void showInterruptDialog() {
        // closeDialog must already exist from setData. Each call installs a new area listener and
        // then shows the dialog.
        closeDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int type, CoordinateInfo coordinateInfo , Constants.TriggerAction triggerAction) {
                // Area codes follow the labels below: 501 close, 502 resume, 503 more details, 504
                // forced exit, 505 download. Any other code does nothing.
                switch (type){
                    case 501: {//关闭
                        if(rewardClickListener != null)
                            rewardClickListener.interuptCloseClick();
                        break;
                    }
                    case 502: {//继续
                        if(rewardClickListener != null)
                            rewardClickListener.interuptResumeClick();
                        break;
                    }
                    case 503: {//更多详情
                        if(adItemData == null || coordinateInfo == null)
                            return;
                        // The tap coordinates, area, store parameter and trigger action are copied
                        // into a new Analysis for the click report.
                        Analysis analysis = new Analysis().setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY()).setX(coordinateInfo.getX()).
                                setY(coordinateInfo.getY()).setTriggerAction(triggerAction)
                                .setArea(coordinateInfo.getArea()).setStoreParam(coordinateInfo.getStoreParam());
                        // Material type 44 sends the click to the interactive retain listener.
                        // Other types go to endingBtnClick only when the listener is a
                        // RewardClickExpandListener.
                        if(adItemData.getMaterialType() == 44){
                            if(mInteractiveRetainClickListener != null){
                                mInteractiveRetainClickListener.onClick(analysis, type);
                            }
                        }else if(rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener){
                            ((RewardClickExpandListener)rewardClickListener).endingBtnClick(analysis, type);
                        }
                        break;
                    }
                    case 504: {//强行退出 留存组件其他区域点击返回关闭
                        if(adItemData == null)
                            return;
                        // For type 44 the retain listener handles the exit. Other types are
                        // treated like area 501.
                        if(adItemData.getMaterialType() == 44){
                            if(mInteractiveRetainClickListener != null){
                                Analysis analysis = new Analysis().setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY()).setX(coordinateInfo.getX()).
                                        setY(coordinateInfo.getY()).setTriggerAction(triggerAction)
                                        .setArea(coordinateInfo.getArea()).setStoreParam(coordinateInfo.getStoreParam());
                                mInteractiveRetainClickListener.onClick(analysis, type);
                            }
                        }else{
                            if(rewardClickListener != null)
                                rewardClickListener.interuptCloseClick();
                        }
                        break;
                    }
                    case 505: {//立即下载
                        if(adItemData == null || coordinateInfo == null)
                            return;

                        Analysis analysis = new Analysis().setRawX(coordinateInfo.getRawX()).setRawY(coordinateInfo.getRawY()).setX(coordinateInfo.getX()).
                                setY(coordinateInfo.getY()).setTriggerAction(triggerAction)
                                .setArea(coordinateInfo.getArea()).setStoreParam(coordinateInfo.getStoreParam());
                        // Same split as area 503, but non-44 types call endingClick instead.
                        if(adItemData.getMaterialType() == 44){
                            if(mInteractiveRetainClickListener != null){
                                mInteractiveRetainClickListener.onClick(analysis, type);
                            }
                        }else if(rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener){
                            ((RewardClickExpandListener)rewardClickListener).endingClick(analysis, type);
                        }
                        break;
                    }
                }
            }
        });
        // The shared listeners report this dialog's show and hide to the RewardClickListener.
        closeDialog.setDismissListener(dismissListener);
        closeDialog.setShowListener(showListener);
        closeDialog.show();
        // showListener forwards to mRetainReportShowListener only while this flag is true, then
        // clears it, so that report fires once per showInterruptDialog.
        mIsRetainReport = true;
    }


    //反馈概览显示
    public void showSimpleFeedback(){
        // llFeedback and feedBackView are set together in addFeedbackAndAdTag, so this check also
        // covers feedBackView.
        if(llFeedback != null){
            feedBackView.setSimpleTag();
        }
    }


    /**
     * Reads adItemData's app info and llFeedback's id directly, so both setData and
     * addFeedbackAndAdTag must have run first.
     */
    public void createFiveElement(String source){
        //创建五要素和权限隐私布局，位于反馈布局下方
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        mAppFiveInfoLayout = new FiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setClickable(false);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tv_five = new TextView(getContext());
        TextView tv_developer = new TextView(getContext());
        tv_five.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tv_five.setEllipsize(TextUtils.TruncateAt.END);
        tv_five.setSingleLine();
        String fiveElementStr ="";
        // The size is divided by 1024 with integer division. For example, 5000000 gives 4882.
        fiveElementStr = normalAppInfo.getName() + StringDecoder2.decode(new byte[]{}, 90) + normalAppInfo.getVersionName()
                + StringDecoder.decode(new byte[]{}, 91) + (normalAppInfo.getSize() / 1024L)
                + StringDecoder.decode(new byte[]{}, 14);
        tv_five.setText(fiveElementStr);
        tv_five.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 244)));
        // Adds a 1dp shadow radius with a 1dp downward offset. tv_developer and the privacy text
        // below use the same shadow.
        tv_five.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decode(new byte[]{}, 253)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(tv_five, layoutParams);
        tv_developer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tv_developer.setEllipsize(TextUtils.TruncateAt.END);
        tv_developer.setSingleLine();
        tv_developer.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 122)));
        tv_developer.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder.decode(new byte[]{}, 18)));
        tv_developer.setText(normalAppInfo.getDeveloper());
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(tv_developer, layoutParams);
        //放置一个新的“应用信息与权限隐私”textview
        PrivacyAndPermission privacyAndPermission = new PrivacyAndPermission(getContext());
        RelativeLayout.LayoutParams paramsPrivacyAndPermission = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The -7dp margin pulls the privacy text to the left inside its wrapper.
        paramsPrivacyAndPermission.leftMargin = DensityUtils.dp2px(getContext(), -7);
        paramsPrivacyAndPermission.topMargin = DensityUtils.dp2px(getContext(), 5);
        privacyAndPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 47)));
        privacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), Color.parseColor(StringDecoder2.decode(new byte[]{}, 56)));
        RelativeLayout rl_permission = new RelativeLayout(getContext());
        rl_permission.addView(privacyAndPermission, paramsPrivacyAndPermission);
        RelativeLayout.LayoutParams rl_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rl_params.addRule(BELOW, mAppFiveInfoLayout.getId());
        rl_permission.setLayoutParams(rl_params);
        mAppFiveInfoLayout.addView(rl_permission);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sits below the feedback strip, found by its generated id, 25dp from the left and 7dp
        // lower.
        layoutParams2.addRule(BELOW, llFeedback.getId());
        layoutParams2.leftMargin = DensityUtils.dp2px(getContext(), 25);
        layoutParams2.topMargin = DensityUtils.dp2px(getContext(), 7);
        privacyAndPermission.setAdItemData(adItemData, source);
        // The privacy dialog reports through onDialogListener, which maps to dialogShow and
        // dialogHide.
        privacyAndPermission.setDialogListener(onDialogListener);
        addView(mAppFiveInfoLayout, layoutParams2);
    }

    /**
     * Returns 3 for web or rpk ads, or for an installed app with a deeplink of status 1. Returns 2
     * for an installed app without such a deeplink, or for an installed appointment package.
     * Returns 4 for an appointment ad that is not installed, and 1 when the app is not installed
     * or there is no app info. For example, an installed app with deeplink status 0 gives 2.
     */
    public int getIconStatus() {
        boolean isEdaMask = adItemData.isWebAd() || adItemData.isRpkAd();
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if(isEdaMask){
            return 3;
        }else if(normalAppInfo != null){
            if(adItemData.isAppointmentAd()){
                if(CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage())) {
                    return 2;
                }else{
                    return 4;
                }
            }else {
                if (CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage())) {//判断存在应用
                    Deeplink deeplink = adItemData.getNormalDeeplink();
                    if (deeplink != null && 1 == deeplink.getStatus()) {//存在应用有效deeplink
                        return 3;
                    } else {//存在应用不存在有效deeplink
                        return 2;
                    }
                } else {
                    return 1;
                }
            }
        }else{//应用信息不存在
            return 1;
        }
    }

    /**
     * Adds the light component full size above the existing children. It exists only if setData
     * built it.
     */
    public void showFullAnimationWebView(){
        addView(mLightInteractiveComponents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonWebView getLightInteractiveComponents() {
        return mLightInteractiveComponents;
    }

    /**
     * Detaches, clears and destroys the web view, then nulls the field so repeated calls do
     * nothing.
     */
    public void destroyLightComponentsWebView(){
        if(mLightInteractiveComponents != null){
            removeView(mLightInteractiveComponents);
            mLightInteractiveComponents.removeAllViews();
            mLightInteractiveComponents.destroy();
            mLightInteractiveComponents = null;
        }
    }

    /**
     * Always reports dialogShow. The one-time retain report depends on mIsRetainReport, which only
     * showInterruptDialog sets.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            if(rewardClickListener!=null){
                rewardClickListener.dialogShow();
            }
            if(mRetainReportShowListener != null && mIsRetainReport){
                mRetainReportShowListener.onShow(dialog);
                mIsRetainReport = false;
            }
        }
    };
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Reports dialogHide for the interrupt and feedback dialogs, which both use this
            // listener.
            if(rewardClickListener!=null){
                rewardClickListener.dialogHide();
            }
        }
    };

    /**
     * The privacy dialog has its own callback type, so its dismiss and show are mapped to the same
     * dialogHide and dialogShow.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            if(rewardClickListener != null){
                rewardClickListener.dialogHide();
            }
        }

        @Override
        public void onShow() {
            if(rewardClickListener != null){
                rewardClickListener.dialogShow();
            }
        }
    };

    /**
     * Marks the view destroyed, then dismisses the close dialog. Any exception from dismiss is
     * caught, so this call returns normally.
     */
    public void destroy() {
        try {
            isDestroy = true;
            if(closeDialog != null){
                closeDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be set before setData for the light component to receive it.
     */
    public void setLightComponentsListener(LightComponentsListener listener) {
        this.mLightComponentsListener = listener;
    }

    /**
     * Fired once per showInterruptDialog, through showListener.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener listener) {
        mRetainReportShowListener = listener;
    }

    /**
     * Receives clicks from interrupt areas 503, 504 and 505 when the material type is 44.
     */
    public void setInteractiveRetainClickListener(InteractiveRetainClickListener listener){
        mInteractiveRetainClickListener = listener;
    }

    /**
     * Slides the card up by its own height over 1200ms, then hides it. For example, a 300px card
     * ends at y=-300. Nothing happens if destroy was called before the start, and the card stays
     * visible if destroy was called before the end.
     */
    public void HidRewardTopCardView() {
        if (mRewardTopCardView != null && !isDestroy) {
            mRewardTopCardView.animate().y(-mRewardTopCardView.getHeight()).setDuration(1200).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    if (!isDestroy) {
                        mRewardTopCardView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationStart(@NonNull Animator animation) {

                }
            }).start();

        }
    }
}
