/*
 * Shows a dialog that lists feedback reasons from an ad's data and reports the one the user picks.
 * The Builder creates the dialog, passes in the ad data, source tag and listeners, and calls show.
 * show returns without displaying anything when the context is not a live Activity or there are no
 * entries; if feedback for this ad was already reported, it only shows a toast. Tapping an entry
 * that has children opens those children under a header with a back control. Tapping a leaf
 * dismisses the dialog, shows a toast, notifies the listener, reports the choice and marks the ad
 * as reported.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import guard.strings.runtime.text.codec.StringDecoder;
import guard.strings.runtime.text.codec.StringDecoder2;

/**
 * 广告反馈
 */
public class FeedBackDialog extends Dialog {
    private Context context;
    private ListView feedbackList;
    private FeedbackAdapter adapter;
    private ADItemData adItemData;
    private FeedbackListener feedbackListener;
    /**
     * Passed unchanged to ReportUtil.reportFeedback with each selection.
     */
    private String sourceAppend;
    private MaxHeightLinearLayout rootView;
    /**
     * Built the first time a child level opens, then reused. It sits in rootView, at index 0 above
     * the list, only while a child level is shown.
     */
    private View headView;
    private TextView headTitle;

    public FeedBackDialog(@NonNull Context context) {
        this(context, Gravity.CENTER, 0);
    }

    /**
     * y is given in dp and converted to pixels for the window's vertical offset, which is measured
     * relative to the chosen gravity.
     */
    public FeedBackDialog(@NonNull Context context, int gravity, float y) {
        super(context);

        this.context = context;
        initDialog(gravity, y);
    }

    private void initDialog(int gravity, float y) {
        // 必须在setContentView()之前调用，否则会报错。
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.y = DensityUtils.dp2px(context, y);
            dialogWindow.setGravity(gravity);

            // The transparent window background leaves only the white rounded drawable visible, so
            // the dialog's corners look rounded.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Only an Activity context is set as the owner. show() refuses to display for any other
        // context.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 10));

        rootView = new MaxHeightLinearLayout(context, DensityUtils.dp2px(context, 249));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(drawable);

        adapter = new FeedbackAdapter(context);
        feedbackList = new ListView(context);
        feedbackList.setBackground(drawable);
        // A divider height of 0 hides the list's default separators between reasons.
        feedbackList.setDividerHeight(0);
        feedbackList.setAdapter(adapter);

        feedbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                ADFeedback feedback = adapter.getItem(pos);
                if (feedback != null) {
                    // An entry whose children are null or empty counts as a leaf and is selected
                    // immediately. Any other entry opens its children as a second level.
                    if (feedback.getChildren() != null && feedback.getChildren().size() != 0) {
                        showMinorFeedback(feedback.getName(), feedback.getChildren());
                    } else {
                        selectFeedback(feedback);
                    }
                }
            }
        });

        rootView.addView(feedbackList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Runs in this order: dismiss, toast, listener callback, report, then mark the ad. Setting the
     * report flag on ADMarkInfo makes any later show() for the same ad only display the toast.
     */
    private void selectFeedback(ADFeedback feedback) {
        dismiss();
        toast();

        if (feedbackListener != null) {
            feedbackListener.onFeedback(feedback.getId());
        }

        ReportUtil.reportFeedback(adItemData, feedback.getId(), sourceAppend);
        if (adItemData.getADMarkInfo() != null) {
            adItemData.getADMarkInfo().setReportFeedback(true);
        }
    }

    /**
     * Lays out the header row: a padded, clickable back area on the left; a single-line title
     * filling the space to its right; and a 0.5 dp divider under the title. The padding makes the
     * touch target larger than the small 7.67 by 13.27 dp arrow image. Clicking the area returns
     * to the top-level list.
     */
    private View buildHeadView() {
        RelativeLayout headView = new RelativeLayout(context);
        headView.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);

        int padding = DensityUtils.dip2px(context, 10);
        RelativeLayout imgLayout = new RelativeLayout(context);
        // Generated ids are required because the title's RIGHT_OF rule and the divider's BELOW
        // rule refer to other views by id.
        imgLayout.setId(ViewUtils.generateViewId());
        imgLayout.setPadding(DensityUtils.dp2px(context, 20.33f), padding, padding, padding);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.decode(new byte[]{}, 154)));
        imgLayout.addView(imageView, new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        headView.addView(imgLayout, layoutParams);

        imgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorFeedback();
            }
        });

        headTitle = new TextView(context);
        headTitle.setId(ViewUtils.generateViewId());
        headTitle.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 63)));
        headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        // A single line with an end ellipsis keeps long reason names from making the header
        // taller.
        headTitle.setSingleLine();
        headTitle.setEllipsize(TextUtils.TruncateAt.END);
        headTitle.setGravity(Gravity.CENTER);
        headTitle.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 15.33f), DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 16.67f));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, imgLayout.getId());
        layoutParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        headView.addView(headTitle, layoutParams);

        ImageView divider = new ImageView(context);
        divider.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 62))));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        layoutParams.addRule(RelativeLayout.BELOW, headTitle.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(context, 20.33f);
        headView.addView(divider, layoutParams);

        return headView;
    }

    private void showMajorFeedback() {
        // A child count of 2 means the header sits above the list. Removing it restores the
        // single-list layout, and the check skips removal when the header was never added.
        if (headView != null && rootView.getChildCount() == 2) {
            rootView.removeView(headView);
        }
        // The top-level entries are reloaded from adItemData into the adapter on every return to
        // this level.
        adapter.showMajorFeedback(adItemData.getFeedbacks());
    }

    private void showMinorFeedback(String title, ArrayList<ADFeedback> feedbacks) {
        // With no children or an empty title, the current list stays as it is and no header is
        // added.
        if (feedbacks == null || feedbacks.size() == 0 || TextUtils.isEmpty(title)) {
            return;
        }
        if (headView == null) {
            headView = buildHeadView();
        }
        // The header is reused, so only its title changes between child levels.
        headTitle.setText(title);

        rootView.addView(headView, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        adapter.showMinorFeedback(feedbacks);
    }

    private void toast() {
        // No toast is shown while the Activity is finishing.
        if (!((Activity) context).isFinishing()) {
            Toast feedbackToast = Toast.makeText(context, StringDecoder.decode(new byte[]{}, 98), Toast.LENGTH_SHORT);
            feedbackToast.setGravity(Gravity.CENTER, 0, 0);
            feedbackToast.show();
        }
    }

    public void setFeedbackData(ADItemData adItemData, String appendSource) {
        this.adItemData = adItemData;
        sourceAppend = appendSource;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void show() {
        if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Ad data that is null or has no feedback entries leaves the dialog hidden.
        if (adItemData == null || adItemData.getFeedbacks() == null || adItemData.getFeedbacks().size() == 0) {
            return;
        }
        // Feedback was already reported for this ad, so only the toast is shown and the dialog
        // never opens.
        if (adItemData.getADMarkInfo() != null && adItemData.getADMarkInfo().isReportFeedback()) {
            toast();
            return;
        }
        // Resets the dialog to the top level before each display and removes any header left over
        // from an earlier child level.
        showMajorFeedback();

        super.show();
    }

    public interface FeedbackListener {
        void onFeedback(String id);
    }

    /**
     * Holds the settings and creates a fresh dialog on each showFeedback call. Nothing is checked
     * here, so missing ad data makes the dialog's show() return without displaying anything.
     */
    public static class Builder {
        private Context context;
        private ADItemData adItemData;
        private DialogInterface.OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;
        private DialogInterface.OnShowListener showListener;
        private String sourceAppend;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public void showFeedback() {
            showFeedback(Gravity.CENTER, 0);
        }

        public void showFeedback(int gravity, float y) {
            FeedBackDialog dialog = new FeedBackDialog(context, gravity, y);
            dialog.setFeedbackData(adItemData, sourceAppend);
            dialog.setOnDismissListener(new WeakOnDismissListener<>(dismissListener));
            dialog.setOnShowListener(new WeakOnShowListener<>(showListener));
            dialog.setFeedbackListener(feedbackListener);
            // When show() returns early the dialog never appears, so the show listener is not
            // called.
            dialog.show();
        }
    }
}
