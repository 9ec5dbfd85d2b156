/*
 * Builds and runs a bottom or side sheet dialog that shows an advertised app's privacy policy
 * page, its permission list and its description under three selectable tabs. The constructor sizes
 * the window by orientation and fills mFloats with corner radii. It then calls createView, which
 * assembles the tab row, the indicator lines and the three content panes, and wires the tab clicks
 * to showPermission. showPermission shows exactly one pane, recolors the tabs and moves the
 * visible indicator line. The public show(int) picks the first tab before displaying, and the show
 * and dismiss callbacks forward to an optional OnDialogListener and report the event through
 * ReportUtil.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adapter.PermissionAdapter;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.webview.NestedScrollWebView;
import com.vivo.ic.webview.WebViewScrollView;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.web.HtmlWebViewClient;

import encrypted.resources.strings.codec.runtime.StringDecoder;
import encrypted.resources.strings.codec.runtime.StringDecoder2;

/**
 * Registers itself as its own show and dismiss listener in the constructor, so reporting happens
 * no matter how the dialog is closed.
 */
public class PrivacyPermissionDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    private Context mContext;
    /**
     * Corner radius in pixels, 20dp converted by DensityUtils. It is initialised before the
     * constructor body runs, so it is ready when mFloats is built.
     */
    private float mCorner = DensityUtils.dp2px(getContext(), 20);
    /**
     * Eight radii in GradientDrawable order (top-left, top-right, bottom-right, bottom-left, each
     * as an x,y pair). The constructor must fill it before createView, which uses it for the
     * content background.
     */
    private float[] mFloats;
    /**
     * Passed unchanged to both ReportUtil calls to tag the show and close events.
     */
    private String mSourceAppend;
    /**
     * Permission tab pane. Together with mScrollView and mDescriptionScroView it forms the three
     * panes that showPermission toggles between.
     */
    private View mPermissionListView;
    /**
     * Policy tab pane. It holds mFiveInfo above the web view, receives the web view's over-scroll
     * state and is told whether mFiveInfo is on screen.
     */
    private WebViewScrollView mScrollView;
    private NestedScrollWebView mPrivacyWebView;
    /**
     * Optional listener; it may stay null, and onShow and onDismiss check for that before calling
     * it.
     */
    private OnDialogListener mOnShowListener;

    private TextView mTvPolicy;
    private TextView mTvPermission;
    private TextView mTvDescription;

    private TextView mTvDescriptionText;
    private ScrollView mDescriptionScroView;

    // 标签下划线
    private View mLineLeft;
    /**
     * One 55dp wide, 1dp tall indicator per tab, placed under the tab row at left margins of 20,
     * 108 and 190dp. showPermission leaves only the line of the selected tab visible.
     */
    private View mLineCenter;
    private View mLineRight;
    /**
     * Header of the policy pane. It is also the view whose on-screen visibility the scroll
     * listener in showPermission checks.
     */
    private LinearLayout mFiveInfo;

    /**
     * Callbacks relayed from the dialog's own onShow and onDismiss, before the matching report is
     * sent.
     */
    public interface OnDialogListener{
        void onShow();
        void dismiss();
    }

    /**
     * The only public entry point; it always uses theme resource 0.
     */
    public PrivacyPermissionDialog(@NonNull Context context, ADItemData adItemData, String sourceAppend) {
        this(context, 0, adItemData, sourceAppend);
    }

    private ADItemData mAdItemData;

    // 创建一个展示信息的模块
    private View createInfoView() {
        // Side and top margins are 20dp and the bottom margin is 8dp. A new wrapper is built on
        // every call, so the list header and the description header each get their own instance.
        int padding = DensityUtils.dp2px(getContext(), 20);
        int topPadding = DensityUtils.dp2px(getContext(), 8);

        LinearLayout fiveInfo = new LinearLayout(getContext());
        // ListView.LayoutParams are used because one of the returned views becomes a ListView
        // header.
        fiveInfo.setLayoutParams(new ListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout infoLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.setMargins(padding,padding,padding, topPadding);
        infoLayout.setLayoutParams(infoLayoutParams);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView nameInfoTv = new TextView(getContext());
        TextView developInfoTv = new TextView(getContext());
        setSizeAndColor(nameInfoTv);
        setSizeAndColor(developInfoTv);
        // With no ad data or no app info, both text views stay empty but are still added, so the
        // layout keeps its shape.
        if (null != mAdItemData) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();

            if (null != normalAppInfo) {
                // Joins name, version name and size divided by 1024, each separated by a decoded
                // string, into one line. The developer goes on the second line.
                nameInfoTv.setText(normalAppInfo.getName() + StringDecoder.decode(new byte[]{}, 75) +
                        normalAppInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 88) +
                        normalAppInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 186));
                developInfoTv.setText(normalAppInfo.getDeveloper());
            }
        }
        infoLayout.addView(nameInfoTv);
        infoLayout.addView(developInfoTv);

        fiveInfo.addView(infoLayout);

        return fiveInfo;
    }

    // 创建五要素的布局
    private View createLeftInfoView() {
        // 最外层的LinearLayout
        mFiveInfo = new LinearLayout(getContext());
        // Fixed at 50dp tall with content centered vertically. Unlike createInfoView it has no
        // side margins, because its parent pane already has a 20dp left margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,DensityUtils.dp2px(getContext(),50));
        mFiveInfo.setLayoutParams(params);
        mFiveInfo.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout infoLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParams.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
        infoLayout.setLayoutParams(infoLayoutParams);
        infoLayout.setOrientation(LinearLayout.VERTICAL);

        TextView nameInfoTv = new TextView(getContext());
        TextView developInfoTv = new TextView(getContext());
        setSizeAndColor(nameInfoTv);
        setSizeAndColor(developInfoTv);
        if (null != mAdItemData) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();

            if (null != normalAppInfo) {
                nameInfoTv.setText(normalAppInfo.getName() + StringDecoder2.client(new byte[]{}, 1) +
                        normalAppInfo.getVersionName() + StringDecoder2.client(new byte[]{}, 230) +
                        normalAppInfo.getSize() / 1024 + StringDecoder2.client(new byte[]{}, 68));
                developInfoTv.setText(normalAppInfo.getDeveloper());
            }
        }
        infoLayout.addView(nameInfoTv);
        infoLayout.addView(developInfoTv);

        // Stored in mFiveInfo so the scroll listener can later test whether it is visible. Calling
        // this twice would replace that reference.
        mFiveInfo.addView(infoLayout);

        return mFiveInfo;
    }

    // 权限模块
    private View createPermissionListView() {
        // The info block is added as a header rather than a sibling, so it scrolls together with
        // the permission rows.
        ListView listView = new ListView(getContext());
        LinearLayout.LayoutParams listviewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listviewLayoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));

        /* 添加头信息，这样布局会随着页面一块滑动 */
        listView.addHeaderView(createInfoView());

        // A null app info gives the adapter a null permission list; how the adapter handles null
        // is up to PermissionAdapter.
        NormalAppInfo normalAppInfo = null != mAdItemData ? mAdItemData.getNormalAppInfo() : null;
        PermissionAdapter adapter = new PermissionAdapter(null != normalAppInfo ? normalAppInfo.getPermissionList() : null, getContext());
        // 设置属性
        listView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // Zero divider height and a transparent selector make the rows look like plain text with
        // no separators or press highlight.
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(adapter);
        // This call replaces the ListView.LayoutParams set above, so the effective params are
        // MATCH_PARENT width with 20dp right and 10dp bottom margins.
        listView.setLayoutParams(listviewLayoutParams);
        return listView;
    }

    private NestedScrollWebView createPermissionWebView() {
        final NestedScrollWebView privacyPolicyView = new NestedScrollWebView(getContext());
        // Wide viewport plus overview mode makes the page fit the view's width; built-in zoom lets
        // the user pinch to zoom.
        WebSettings settings = privacyPolicyView.getSettings();
        if (settings != null) {
            settings.setUseWideViewPort(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
        }
        // 设置属性
        privacyPolicyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // 设置WebViewClient
        privacyPolicyView.setWebViewClient(new HtmlWebViewClient(getContext(), privacyPolicyView, privacyPolicyView, false, false, mAdItemData));
        // Posted so it runs after the view is attached and has layout params. It then fixes the
        // web view height at 800dp inside its scroll container.
        privacyPolicyView.post(new Runnable() {
            @Override
            public void run() {
                // 如果webView不为null，设置高度为800dp。
                if (null != privacyPolicyView) {
                    ViewGroup.LayoutParams layoutParams1 = privacyPolicyView.getLayoutParams();
                    layoutParams1.height = DensityUtils.dp2px(getContext(), 800);
                    privacyPolicyView.setLayoutParams(layoutParams1);
                    /* 滑动到底部再回到顶部 */
                    mScrollView.smoothScrollTo(0 , 800);
                    mScrollView.smoothScrollTo(0 , 0);
                }
            }
        });
        // Forwards whether the web view over-scrolled at its top edge, letting the outer scroll
        // view coordinate nested scrolling with it.
        privacyPolicyView.setOnOverScrollListener(new NestedScrollWebView.OnOverScrollListener() {
            @Override
            public void onOverScrolled(NestedScrollWebView webView, boolean topOver) {
                // 传入当前的判断
                mScrollView.setIsWebViewOnTop(topOver);
            }
        });
        // The policy URL is loaded only when both the ad data and its app info exist; otherwise
        // the web view stays blank.
        String privacyUrl;
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (null != normalAppInfo) {
                privacyUrl = normalAppInfo.getPrivacyPolicyUrl();
                privacyPolicyView.loadUrl(privacyUrl);
            }
        }
        return privacyPolicyView;
    }

    // 创建整体弹窗的布局
    private View createView() {
        // 创建整体布局
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Root vertical stack holding the tab header, then the policy pane, the permission list
        // and the description pane, in that order.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Uses mFloats, so the rounded corners follow the orientation chosen in the constructor.
        linearLayout.setBackgroundDrawable(getBgDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 63)),mFloats));

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int marginStart = DensityUtils.dp2px(getContext(), 20);
        int marginTop = DensityUtils.dp2px(getContext(), 23.33f);
        int marginEnd = DensityUtils.dp2px(getContext(), 26);
        int marginBottom = DensityUtils.dp2px(getContext(), 23.33f);

        mTvPolicy = new TextView(getContext());
        mTvPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPolicy.setText(StringDecoder.decode(new byte[]{}, 245));
        // Each tab needs an id before it is added, because the next tab is placed RIGHT_OF it.
        mTvPolicy.setId(View.generateViewId());
        mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 0)));
        RelativeLayout.LayoutParams permissionTelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        permissionTelParams.leftMargin = marginStart;
        permissionTelParams.topMargin = marginTop;
        permissionTelParams.bottomMargin = marginBottom;
        permissionTelParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        relativeLayout.addView(mTvPolicy, permissionTelParams);

        mTvPermission = new TextView(getContext());
        mTvPermission.setText(StringDecoder.decode(new byte[]{}, 254));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPermission.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 28)));
        mTvPermission.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams permissionTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        permissionTvParams.leftMargin = marginStart;
        permissionTvParams.topMargin = marginTop;
        permissionTvParams.bottomMargin = marginBottom;
        // The tabs chain left to right: policy, permission, description, each 20dp after the
        // previous one.
        permissionTvParams.addRule(RelativeLayout.RIGHT_OF, mTvPolicy.getId());
        relativeLayout.addView(mTvPermission, permissionTvParams);

        mTvDescription = new TextView(getContext());
        mTvDescription.setText(StringDecoder.decode(new byte[]{}, 228));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvDescription.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 195)));
        mTvDescription.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams clickDescParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        clickDescParams.leftMargin = marginStart;
        clickDescParams.topMargin = marginTop;
        clickDescParams.bottomMargin = marginBottom;
        clickDescParams.addRule(RelativeLayout.RIGHT_OF, mTvPermission.getId());
        relativeLayout.addView(mTvDescription, clickDescParams);

        ImageView imageView = new ImageView(getContext());
        imageView.setBackground(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 26)));
        // A 25dp square close button pinned to the right edge and centered vertically in the tab
        // row.
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 25), DensityUtils.dip2px(getContext(), 25));
        imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imageViewParams.rightMargin = marginEnd;
        relativeLayout.addView(imageView, imageViewParams);

        // The id is set after the tabs are added but before any sibling uses it in a BELOW rule.
        relativeLayout.setId(ViewUtils.generateViewId());

        RelativeLayout topLineLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams topLineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLineLayout.addView(relativeLayout, relativeLayoutParams);

        // A full-width 1dp divider under the tab row. The indicator lines are added after it, so
        // they are drawn on top of it at the same position.
        View termTopLine = new View(getContext());
        termTopLine.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 121)));
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        topParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        topLineLayout.addView(termTopLine, topParams);

        // 五要素底下划线
        mLineLeft = new View(getContext());
        mLineLeft.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 27)));
        // All three lines start visible. Callers go through show(int), which runs showPermission
        // first and hides two of them.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        leftParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        leftParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        topLineLayout.addView(mLineLeft, leftParams);

        mLineCenter = new View(getContext());
        mLineCenter.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 123)));
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        centerParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        centerParams.leftMargin = DensityUtils.dp2px(getContext(), 108);
        topLineLayout.addView(mLineCenter, centerParams);

        mLineRight = new View(getContext());
        mLineRight.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 32)));
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        rightParams.addRule(RelativeLayout.BELOW, relativeLayout.getId());
        rightParams.leftMargin = DensityUtils.dp2px(getContext(), 190);
        topLineLayout.addView(mLineRight, rightParams);

        linearLayout.addView(topLineLayout, topLineLayoutParams);

        // webView
        mScrollView = new WebViewScrollView(getContext());
        LinearLayout.LayoutParams privacyPolicyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyPolicyParams.setMargins(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 8), 0);

        mPrivacyWebView = createPermissionWebView();
        // 权限列表
        mPermissionListView = createPermissionListView();

        // Focusable in touch mode; this may keep focus from jumping to the web view and scrolling
        // the pane.
        LinearLayout scrollLinearLayout = new LinearLayout(mContext);
        scrollLinearLayout.setFocusableInTouchMode(true);
        scrollLinearLayout.setFocusable(true);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        scrollLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // 五要素View
        scrollLinearLayout.addView(createLeftInfoView());
        // The policy pane stacks mFiveInfo above the web view inside one scroll container, so the
        // info block scrolls away with the page.
        scrollLinearLayout.addView(mPrivacyWebView);
        mScrollView.addView(scrollLinearLayout, layoutParams);

        linearLayout.addView(mScrollView, privacyPolicyParams);
        // Added with its own params from createPermissionListView. Which of these panes is shown
        // is decided later by showPermission.
        linearLayout.addView(mPermissionListView);

        // 产品介绍
        mDescriptionScroView = new ScrollView(mContext);
        LinearLayout introLinearLayout = new LinearLayout(mContext);
        introLinearLayout.setOrientation(LinearLayout.VERTICAL);

        /* 添加title */
        introLinearLayout.addView(createInfoView());

        // The description pane reuses createInfoView as its title, followed by the app's
        // description text.
        mTvDescriptionText = new TextView(mContext);
        mTvDescriptionText.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 68)));
        mTvDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // getNormalAppInfo is held as AppAdInfo because only getDescription is needed. Without app
        // info the text stays empty.
        AppAdInfo normalAppInfo = null != mAdItemData ? mAdItemData.getNormalAppInfo() : null;
        if (null != normalAppInfo) {
            String description = normalAppInfo.getDescription();
            mTvDescriptionText.setText(description);
        }

        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 设置滑动内容控件的右内边距
        mDescriptionScroView.setPadding(0, 0, DensityUtils.dip2px(mContext, 20), 0);

        // A 20dp left margin matches the other panes, and the scroll view's 20dp right padding
        // above mirrors the list's right margin.
        LinearLayout.LayoutParams infoTvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoTvParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        introLinearLayout.addView(mTvDescriptionText, infoTvParams);
        mDescriptionScroView.addView(introLinearLayout);
        linearLayout.addView(mDescriptionScroView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 点击监听
        mTvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab clicks map to flags 0, 1 and 2, the same values show(int) accepts.
                showPermission(0);
            }
        });
        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPermission(1);
            }
        });
        mTvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPermission(2);
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing here reaches onDismiss, so the close is reported just as it is for
                // outside touches and the back key.
                dismiss();
            }
        });
        return linearLayout;
    }

    /**
     * 设置指定textview的样式
     */
    private void setSizeAndColor(TextView textView) {
        // Shared 11dp style for the app info lines in both createInfoView and createLeftInfoView.
        textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 135)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }

    /**
     * 头部变化与权限变化 展示具体内容
     * 隐私政策为 0（其他值同样）
     * 权限内容为 1
     * 产品介绍为 2
     */
    private void showPermission(int flag) {
        // Each branch recolors all three tabs, sets one pane VISIBLE and the other two GONE, and
        // leaves one indicator visible and the other two INVISIBLE.
        if (flag == 1) {
            mTvPermission.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 221)));
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 233)));
            mTvDescription.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 243)));
            mPermissionListView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mLineCenter.setVisibility(View.VISIBLE);
            mLineCenter.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 30)));

            mLineLeft.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
        } else if (flag == 2 ){
            // Flag 2 shows the description pane and the right-hand indicator.
            mTvDescription.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 229)));
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 92)));
            mTvPermission.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 188)));
            mDescriptionScroView.setVisibility(View.VISIBLE);
            mPermissionListView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);

            mLineRight.setVisibility(View.VISIBLE);
            mLineRight.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 186)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineCenter.setVisibility(View.INVISIBLE);
        } else {
            // Reached for 0 and for every value other than 1 or 2, so the policy pane is the
            // fallback.
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 230)));
            mTvPermission.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 159)));
            mTvDescription.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 75)));
            mPermissionListView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);

            mLineLeft.setVisibility(View.VISIBLE);
            mLineLeft.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 115)));
            mLineCenter.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
            // setOnScrollChangeListener on View exists only from API 23. On older devices the
            // visibility flag keeps the value set in show(int).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        // getHitRect fills rect, but getLocalVisibleRect then overwrites it. Only
                        // its boolean result, true when part of mFiveInfo is on screen, is kept.
                        Rect rect = new Rect();
                        mScrollView.getHitRect(rect);
                        // Each policy selection installs a new listener, which replaces any
                        // earlier one, since a view keeps a single scroll-change listener.
                        boolean isShow = mFiveInfo.getLocalVisibleRect(rect);
                        mScrollView.setIsRecLayoutShow(isShow);
                    }
                });
            }
        }
    }

    /**
     * Returns a GradientDrawable filled with the color and using the eight corner radii, in the
     * order described for mFloats.
     */
    public Drawable getBgDrawable(int color , float[] realCorners) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadii(realCorners);
        return gd;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the listener first and then reports the close with the same ad data and source
        // tag used for the show report.
        if (null != mOnShowListener) {
            mOnShowListener.dismiss();
        }
        // 上报弹窗隐藏事件
        ReportUtil.reportPrivacyPolicyDialogClose(mAdItemData, mSourceAppend);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs when the window is actually shown, which happens inside show(int) after the pane is
        // selected.
        if (null != mOnShowListener) {
            mOnShowListener.onShow();
        }
        // 上报弹窗显示事件
        ReportUtil.reportPrivacyPolicyDialogShow(mAdItemData, mSourceAppend);
    }

    /**
     * Replaces any earlier listener; passing null turns off the callbacks but not the reporting.
     */
    public void setDialogListener(OnDialogListener listener) {
        this.mOnShowListener = listener;
    }

    public void show(int defaultFlag) {
        // Resets the info-visible flag before the first pane is chosen, because the scroll
        // listener only updates it on scroll.
        mScrollView.setIsRecLayoutShow(true);
        showPermission(defaultFlag);
        // Must come after showPermission so the dialog first appears with one pane and one
        // indicator already chosen.
        this.show();
    }

    private PrivacyPermissionDialog(@NonNull Context context, int themeResId, ADItemData adItemData, String sourceAppend) {
        // Theme 0 lets Dialog use its default theme.
        super(context, themeResId);
        mContext = context;
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        // 无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView, which is why window setup
        // happens before createView.
        Window window = getWindow();
        // 清除 padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Padding is cleared on the decor view so the sheet can reach the screen edges.
        window.getDecorView().setFitsSystemWindows(true);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Translucent status and fullscreen flags let the sheet draw without the status bar in the
        // way.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Portrait is a bottom sheet: full width, 360dp tall, with only the top-left and top-right
        // corners rounded (the first four radii).
        lp.gravity = Gravity.BOTTOM;
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = DensityUtils.dp2px(context, 360);
            mFloats = new float[]{mCorner , mCorner , mCorner, mCorner, 0, 0, 0, 0};
        } else {
            // Landscape overrides the bottom gravity with RIGHT. It becomes a 360dp wide,
            // full-height side panel whose rounded corners face inward: top-left (indices 0 and 1)
            // and bottom-left (indices 6 and 7).
            lp.gravity = Gravity.RIGHT;
            lp.width = DensityUtils.dip2px(getContext(), 360);
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            mFloats = new float[]{mCorner, mCorner, 0, 0, 0, 0, mCorner, mCorner};
            // Immersive sticky mode hides the navigation and status bars in landscape; they
            // reappear briefly when the user swipes from an edge.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // 创建圆角卡片背景
        Drawable contentBackground = getBgDrawable(Color.TRANSPARENT, mFloats);
        // The window background is transparent but shaped to the same radii, so the rounded
        // content background is not framed by square window corners.
        window.setBackgroundDrawable(contentBackground);

        // 创建内容视图
        setContentView(createView());
        // Attributes are applied after the content is set. The size and gravity computed above
        // take effect on the window here.
        window.setAttributes(lp);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Touching outside or pressing back closes the dialog, and both paths go through onDismiss
        // and its report.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


}
