/*
 * Backs a list of ad feedback options. It holds one list of ADFeedback items, which
 * showMajorFeedback or showMinorFeedback replace wholesale, and a flag that records which level is
 * shown. getItemViewType picks a row type from that flag and from each item's children and
 * description. getView then hands off to one of three builders, which create the row views in code
 * on first use and reuse them through a ViewHolder tag afterwards. Each row ends in a divider, and
 * getView hides it on the last row.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADFeedback;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import com.vivo.secboxsdk.strings.decoder.StringDecoder;
import com.vivo.secboxsdk.strings.decoder.StringDecoder2;

public class FeedbackAdapter extends BaseAdapter {

    /**
     * Used to create every row view and to convert dp values to pixels.
     */
    private Context context;
    /**
     * The list object is never replaced, only cleared and refilled, so getCount and getItem always
     * read the current data.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<>();
    /**
     * Set true by showMinorFeedback and false by showMajorFeedback; when true, every row becomes
     * type 1 and buildTitle applies the tighter padding.
     */
    private boolean isShowMinor = false;

    public FeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public ADFeedback getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the values 0 to 3 that getItemViewType returns; each type gets its own recycle
        // pool, so a convertView always has the layout its builder expects.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Check order matters: the minor flag wins over everything, so a minor item with children
        // and a description is still type 1. A major item with children is 3, one with only a
        // description is 2, and one with neither is 0.
        ADFeedback feedback = getItem(position);
        if (isShowMinor) {
            return 1;
        } else if (feedback.getChildren() != null && feedback.getChildren().size() > 0) {
            return 3;
        } else if (!TextUtils.isEmpty(feedback.getDesc())) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        // Types 0 and 1 both fall through to buildTitle; types 2 and 3 have layouts with a
        // description view.
        if (getItemViewType(position) == 3) {
            result = buildGroup(position, convertView);
        } else if (getItemViewType(position) == 2) {
            result = buildTitleAndDesc(position, convertView);
        } else {
            result = buildTitle(position, convertView);
        }
        // The holder comes from the tag each builder sets. With 3 items, only position 2 gets
        // INVISIBLE, which keeps the 0.5dp slot. Other rows are reset to VISIBLE because a
        // recycled view may still carry the hidden state.
        ViewHolder holder = (ViewHolder) result.getTag();
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return result;
    }

    public boolean isShowMinor() {
        return isShowMinor;
    }

    /**
     * Null or empty input is ignored, leaving the current list and mode in place; otherwise the
     * flag is cleared before the swap so the notified redraw picks the major row types.
     */
    public void showMajorFeedback(ArrayList<ADFeedback> adFeedbacks) {
        if (adFeedbacks != null && adFeedbacks.size() > 0) {
            isShowMinor = false;
            feedbacks.clear();
            feedbacks.addAll(adFeedbacks);
            notifyDataSetChanged();
        }
    }

    /**
     * Same as showMajorFeedback but sets the flag, so the refreshed rows all render as type 1.
     */
    public void showMinorFeedback(ArrayList<ADFeedback> adFeedbacks) {
        if (adFeedbacks != null && adFeedbacks.size() > 0) {
            isShowMinor = true;
            feedbacks.clear();
            feedbacks.addAll(adFeedbacks);
            notifyDataSetChanged();
        }
    }

    /**
     * Builds type 2 rows: a vertical stack of title, description and divider. The views are
     * created only when there is no convertView to reuse.
     */
    private View buildTitleAndDesc(int position, View convertView) {
        View result;
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            result = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            
            // The 20.33dp side padding is shared by all three row layouts.
            int h = DensityUtils.dp2px(context, 20.33f);
            layout.setPadding(h, 0, h, 0);
            
            TextView title = new TextView(context);
            title.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 176)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(context, 10.33f), 0, 0);
            layout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 198)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 9.33f));
            layout.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 217)));
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) result.getTag();
        }

        // Binding runs on both the new and the reused path, so a recycled row never shows the
        // previous item's text.
        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDesc());
        return result;
    }

    /**
     * Builds rows of types 0 and 1: one text line plus a divider. The holder's desc stays null
     * here.
     */
    private View buildTitle(int position, View convertView) {
        View result;
        ViewHolder holder;
        if (convertView == null) {
            LinearLayout layout = new LinearLayout(context);
            result = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            
            int h = DensityUtils.dp2px(context, 20.33f);
            layout.setPadding(h, 0, h, 0);
            
            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 51)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            desc.setSingleLine();
            desc.setGravity(Gravity.LEFT);
            desc.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(desc, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 122)));
            layout.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f)));

            holder = new ViewHolder();
            // The only text view is stored as title, because that is the field bound below and
            // read elsewhere.
            holder.title = desc;
            holder.divider = divider;
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) result.getTag();
        }

        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        // Padding is applied at bind time, not at creation, because one layout serves both modes.
        // Minor rows get 14.33dp above and below; major rows get 19.33dp above and 20.33dp below.
        if (isShowMinor) {
            int h = DensityUtils.dp2px(context, 14.33f);
            holder.title.setPadding(0, h, 0, h);
        } else {
            holder.title.setPadding(0, DensityUtils.dp2px(context, 19.33f), 0, DensityUtils.dp2px(context, 20.33f));
        }
        return result;
    }

    /**
     * Builds type 3 rows for items with children: a RelativeLayout with an arrow on the right and
     * the title and description stacked to its left.
     */
    private View buildGroup(int position, View convertView) {
        View result;
        ViewHolder holder;
        if (convertView == null) {
            RelativeLayout layout = new RelativeLayout(context);
            result = layout;
            
            int h = DensityUtils.dp2px(context, 20.33f);
            layout.setPadding(h, 0, h, 0);
            
            ImageView arrow = new ImageView(context);
            // Generated ids are required because the title, description and divider rules refer to
            // the arrow and the title by id.
            arrow.setId(ViewUtils.generateViewId());
            arrow.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.client(new byte[]{}, 131)));
            RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 7.67f), DensityUtils.dp2px(context, 13.27f));
            arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The arrow's margins and height set the row's height above the divider: 25.67 + 13.27
            // + 29.73 = 68.67dp.
            arrowParams.topMargin = DensityUtils.dp2px(context, 25.67f);
            arrowParams.bottomMargin = DensityUtils.dp2px(context, 29.73f);
            arrowParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            layout.addView(arrow, arrowParams);

            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 117)));
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            title.setPadding(0, DensityUtils.dp2px(context, 14f), 0, 0);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // LEFT_OF the arrow stops a long title from running under it; the single-line ellipsis
            // then cuts it at the arrow.
            titleParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            layout.addView(title, titleParams);

            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decodeString(new byte[]{}, 97)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.33f);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            desc.setPadding(0, DensityUtils.dp2px(context, 2.33f), 0, DensityUtils.dp2px(context, 14.67f));
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            descParams.addRule(RelativeLayout.LEFT_OF, arrow.getId());
            descParams.addRule(RelativeLayout.BELOW, title.getId());
            layout.addView(desc, descParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 0)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
            // The divider is placed below the arrow rather than the description, so its position
            // depends on the arrow's margins, not on the text height.
            dividerParams.addRule(RelativeLayout.BELOW, arrow.getId());
            layout.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;
            result.setTag(holder);
        } else {
            result = convertView;
            holder = (ViewHolder) result.getTag();
        }

        ADFeedback item = getItem(position);
        holder.title.setText(item.getName());
        holder.desc.setText(item.getDesc());
        return result;
    }

    /**
     * Attached as the tag of each row's root view. desc is null in rows built by buildTitle, so
     * only types 2 and 3 may touch it.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView divider;
    }
}
