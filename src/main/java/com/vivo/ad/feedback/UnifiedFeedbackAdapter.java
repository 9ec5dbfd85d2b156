/*
 * A BaseAdapter that lists ADFeedback entries for the feedback dialog, building each row in code.
 * A row has a leading icon, a title and description column, a trailing arrow for items with
 * children and a bottom divider. Rows are reused through a ViewHolder stored in the row's tag, so
 * each bind resets every visibility, colour and clickable state it might inherit.
 * showMajorFeedback replaces the data and sets pageIndex, which decides whether a hidden icon
 * keeps its space or collapses. When isFeedBack is set, the last row is restyled with fixed text
 * and colours and made clickable.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.ArrayList;

import strings.encoded.runtime.decoder.support.StringDecoder;
import strings.encoded.runtime.decoder.support.StringDecoder2;

public class UnifiedFeedbackAdapter extends BaseAdapter {
    /**
     * The adapter's own list. Callers' lists are copied into it and never held.
     */
    private ArrayList<ADFeedback> feedbacks = new ArrayList<ADFeedback>();
    private Context context;
    private boolean isFeedBack;
    /**
     * 0 keeps hidden icons INVISIBLE so the row keeps its spacing. Any other value makes them
     * GONE.
     */
    private int pageIndex;

    public UnifiedFeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ADFeedback getItem(int position) {
        // The position must be within 0..getCount()-1, otherwise ArrayList throws
        // IndexOutOfBoundsException.
        return feedbacks.get(position);
    }

    public void setIsFeedBack(boolean isFeedBack) {
        this.isFeedBack = isFeedBack;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable when the list is replaced.
        return position;
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildGroup(position, convertView);
    }

    // 生成根布局
    private View buildGroup(int position, View convertView) {
        // When convertView is null, builds the whole row and stores a ViewHolder in its tag.
        // Otherwise it reuses the holder. Binding below runs in both cases.
        ViewHolder holder = null;
        View view = null;
        if (null == convertView) {
            RelativeLayout root = new RelativeLayout(context);
            // Fixed row height of 67.6dp. Width fills the list.
            RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 67.6f));
            root.setLayoutParams(rootParams);
            view = root;

            // The arrow sits at the right edge, vertically centred, with 20.53dp on each side.
            ImageView next = new ImageView(context);
            next.setId(ViewUtils.generateViewId());
            Drawable nextD = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 121));
            next.setImageDrawable(nextD);
            RelativeLayout.LayoutParams nextParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 7.67f),
                    DensityUtils.dp2px(context, 13.27f));
            nextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            nextParams.addRule(RelativeLayout.CENTER_VERTICAL);
            nextParams.leftMargin = DensityUtils.dp2px(context, 20.53f);
            nextParams.rightMargin = DensityUtils.dp2px(context, 20.53f);
            root.addView(next, nextParams);

            ImageView icon = new ImageView(context);
            icon.setId(ViewUtils.generateViewId());
            RelativeLayout.LayoutParams icoParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dp2px(context, 20f),
                    DensityUtils.dp2px(context, 20f));
            icoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            icoParams.addRule(RelativeLayout.CENTER_VERTICAL);
            icoParams.leftMargin = DensityUtils.dp2px(context, 19f);
            // Starts INVISIBLE and becomes visible only after its image has loaded.
            icon.setVisibility(View.INVISIBLE);
            root.addView(icon, icoParams);

            LinearLayout container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(containerParams);
            container.setGravity(Gravity.CENTER_VERTICAL);

            TextView title = new TextView(context);
            title.setId(ViewUtils.generateViewId());
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setEllipsize(TextUtils.TruncateAt.END);
            title.setSingleLine();
            container.addView(title);

            TextView desc = new TextView(context);
            desc.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 237)));
            desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            desc.setSingleLine();
            desc.setEllipsize(TextUtils.TruncateAt.END);
            container.addView(desc);

            // Copies the container's MATCH_PARENT params and places the column to the right of the
            // icon. The 46dp right margin reserves room at the right for the arrow.
            RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(container.getLayoutParams());
            bodyParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            bodyParams.leftMargin = DensityUtils.dip2px(context, 17f);
            bodyParams.rightMargin = DensityUtils.dip2px(context, 46f);

            root.addView(container, bodyParams);

            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(Color.parseColor(StringDecoder2.client(new byte[]{}, 58)));
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(context, 0.5f));
            // A 0.5dp line pinned to the bottom of the row.
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            root.addView(divider, dividerParams);

            holder = new ViewHolder();
            holder.title = title;
            holder.desc = desc;
            holder.divider = divider;
            holder.next = next;
            holder.rootView = view;
            holder.icon = icon;
            // The holder stored here lets recycled rows skip all view construction.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        ADFeedback itemData = getItem(position);

        // Reset on every bind because a recycled row may still show the previous item's icon.
        if (pageIndex == 0) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.title.setText(itemData.getName());
        // Restores black because a recycled row may have been the specially coloured last row.
        holder.title.setTextColor(Color.BLACK);
        if (!TextUtils.isEmpty(itemData.getDesc())) {
            holder.desc.setText(itemData.getDesc());
            holder.desc.setVisibility(View.VISIBLE);
        } else {
            holder.desc.setVisibility(View.GONE);
        }
        final String icon = itemData.getIcon();
        // The URL is stored in the icon's tag, and both callbacks apply only if the tag still
        // holds that URL. For example, a row bound to item A and then recycled for item B ignores
        // A's late result because its tag now holds B's URL.
        if (!TextUtils.isEmpty(icon)) {
            final ViewHolder captured = holder;
            holder.icon.setTag(icon);
            holder.icon.setVisibility(View.INVISIBLE);
            VivoImageloader.get().loadImage(icon, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String imgUrl, Bitmap bitmap) {
                    Object o = captured.icon.getTag();
                    if ((o instanceof String) && TextUtils.equals((String) o, icon)) {
                        captured.icon.setVisibility(View.VISIBLE);
                        captured.icon.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFail(VivoAdError error) {
                    Object o = captured.icon.getTag();
                    if ((o instanceof String) && TextUtils.equals((String) o, icon)) {
                        if (pageIndex == 0) {
                            captured.icon.setVisibility(View.INVISIBLE);
                        } else {
                            captured.icon.setVisibility(View.GONE);
                        }
                    }
                }

            });
        } else {
            // Clearing the tag makes any load still pending for this row ignore its result.
            holder.icon.setTag(null);
        }

        // The arrow is shown only for items with at least one child.
        if (itemData.getChildren() != null && itemData.getChildren().size() > 0) {
            holder.next.setVisibility(View.VISIBLE);
        } else {
            holder.next.setVisibility(View.INVISIBLE);
        }

        // The last row has no divider, and neither does the special last row below.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Reset first because a recycled row may have been made clickable as the last row.
        holder.rootView.setClickable(false);
        // Applies only to the last position and only when isFeedBack is true. It overrides the
        // title text and colour and hides the description, arrow and divider, whatever the item's
        // data says.
        if (position == getCount() - 1 && isFeedBack) {
            holder.rootView.setClickable(true);
            holder.icon.setColorFilter(ColorUtil.parseColor(StringDecoder2.client(new byte[]{}, 61)));
            holder.title.setText(StringDecoder2.client(new byte[]{}, 242));
            holder.title.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 135)));
            holder.desc.setVisibility(View.GONE);
            holder.next.setVisibility(View.INVISIBLE);
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            // Normal rows get a black icon tint, undoing the tint a recycled special row may
            // carry.
            holder.icon.setColorFilter(Color.BLACK);
        }

        return view;
    }

    public void showMajorFeedback(ArrayList<ADFeedback> feedbacks, int indexPage) {
        // pageIndex is always updated, but the items are replaced only for a non-empty list. With
        // null or an empty list the old items remain and no refresh is triggered.
        pageIndex = indexPage;
        if (null != feedbacks && feedbacks.size() > 0) {
            this.feedbacks.clear();
            this.feedbacks.addAll(feedbacks);
            notifyDataSetChanged();
        }

    }

    /**
     * Holds the row's subviews so binding needs no view lookups. rootView is the row itself, used
     * to toggle clickability.
     */
    public static class ViewHolder {
        public TextView title;
        public TextView desc;
        public ImageView divider;
        public ImageView next;
        public View rootView;
        public ImageView icon;
    }
}
