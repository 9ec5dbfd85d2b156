/*
 * Shows an ad's feedback reasons as a centred, round-cornered list in a dialog whose height stops
 * at 400dp, built only through Builder.showFeedback. The Builder collects the ad, listeners and
 * flags, and the constructor reads them once to build the list and hand the top-level reasons to
 * UnifiedFeedbackAdapter. A tap goes to choose. If the reason has children, choose swaps the
 * adapter to them. Otherwise it reports the reason, marks the ad's ADMarkInfo, calls the feedback
 * listener and dismisses.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ListView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import java.util.ArrayList;

/**
 * The newer feedback dialog: the ad's feedback reasons in a list, a reason with sub-reasons opens them; choosing one
 * reports it, tells the feedback listener and closes the dialog.
 */
public class UnifiedFeedBackDialog extends Dialog {
    private final Builder builder;
    private final UnifiedFeedbackAdapter adapter;

    /** Told of the chosen reason, and whether the user has given feedback. */
    public interface FeedbackListener {
        void onFeedback(String msg, boolean isFeedBack);
    }

    private UnifiedFeedBackDialog(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        // The title feature has to be requested before setContentView, because Android refuses to
        // change window features after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        adapter = new UnifiedFeedbackAdapter(builder.activity);
        adapter.setIsFeedBack(builder.isFeedBack);
        ListView list = new ListView(builder.activity);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(builder.activity, 12));
        list.setBackground(bg);
        list.setAdapter(adapter);
        // The tapped item comes from whatever list the adapter holds now, so after a drill-down a
        // tap picks among the sub-reasons.
        list.setOnItemClickListener((parent, view, position, id) -> choose(adapter.getItem(position)));
        // dp2px turns the 400dp cap into pixels for this screen; a short list stays short and a
        // long one is held to the cap.
        MaxHeightLinearLayout root = new MaxHeightLinearLayout(builder.activity, DensityUtils.dp2px(builder.activity, 400));
        root.addView(list);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
        }
        // Without ad data the adapter receives null; with it, it receives the parsed list, which
        // is empty rather than null when the server sent no reasons.
        ArrayList<ADFeedback> feedbacks = builder.adItemData == null ? null : builder.adItemData.getFeedbacks();
        // Passes 0 for the top-level list; choose passes 1 when it shows a reason's children.
        adapter.showMajorFeedback(feedbacks, 0);
        setOnShowListener(builder.showListener);
        setOnDismissListener(builder.dismissListener);
    }

    private void choose(ADFeedback feedback) {
        if (feedback == null) {
            return;
        }
        // A reason with sub-reasons only replaces the list; nothing is reported and the dialog
        // stays open.
        if (feedback.getChildren() != null && !feedback.getChildren().isEmpty()) {
            adapter.showMajorFeedback(feedback.getChildren(), 1);
            return;
        }
        if (builder.adItemData != null) {
            // The report and the mark are skipped when no ad was given, but the listener is still
            // told and the dialog still closes.
            ReportUtil.reportFeedback(builder.adItemData, feedback.getId(), builder.sourceAppend);
            builder.adItemData.getADMarkInfo().setReportFeedback(true);
        }
        if (builder.feedbackListener != null) {
            // The second argument is always true here, whatever setIsFeedBack was given.
            builder.feedbackListener.onFeedback(feedback.getName(), true);
        }
        dismiss();
    }

    public static class Builder {
        private final Activity activity;
        private ADItemData adItemData;
        private String sourceAppend;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        private boolean isFeedBack;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            this.permissionListener = listener;
            return this;
        }

        public Builder setIsFeedBack(boolean isFeedBack) {
            this.isFeedBack = isFeedBack;
            return this;
        }

        public void showFeedback() {
            // A finishing activity's window is going away, so the dialog is neither built nor
            // shown for it.
            if (!activity.isFinishing()) {
                new UnifiedFeedBackDialog(this).show();
            }
        }
    }
}
