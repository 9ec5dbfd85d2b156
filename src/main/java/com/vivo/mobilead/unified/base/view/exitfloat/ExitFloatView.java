/*
 * The exit float's panel, built in code. render copies the given ads into the list behind the
 * grid's adapter and refreshes the grid. Each cell is a new ExitFloatItemView for its position,
 * carrying the item click listener. The exit and back buttons do nothing until their listeners are
 * set. The exposure report is posted after attach and guarded by a flag.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The exit float's content: a title, the grid of app ads (3 a row in portrait, 4 in landscape) and the exit and back
 * buttons. Tells its exposure listener once the grid is laid out on the screen.
 */
public class ExitFloatView extends LinearLayout {
    private final GridView gridView;
    private final Button exitButton;
    private final Button backButton;
    /**
     * The adapter's data; only render changes it, so the grid never sees later changes to the
     * caller's list.
     */
    private final List<ADItemData> items = new ArrayList<>();
    private OnADWidgetItemClickListener itemClickListener;
    private ExposureListener exposureListener;
    /**
     * Set on the first exposure report and never reset, so the listener hears it once per view,
     * even if the view is detached and attached again.
     */
    private boolean exposed;

    /** Told when the grid has come on the screen. */
    public interface ExposureListener {
        void onExposure(GridView adView);
    }

    public ExitFloatView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        int pad = DensityUtils.dp2px(activity, 16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dp2px(activity, 12));
        setBackground(bg);
        TextView title = new TextView(activity);
        title.setText(R.string.vivo_ad_exit_title);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView = new GridView(activity);
        // The column count is chosen once, from the orientation at build time; a rotation that
        // keeps this view does not change it.
        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        gridView.setNumColumns(landscape ? 4 : 3);
        gridView.setVerticalSpacing(DensityUtils.dp2px(activity, 12));
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call builds a new item view for the position and hands it the current item
                // click listener; a listener set later reaches only cells built after that.
                ExitFloatItemView view = new ExitFloatItemView(parent.getContext(), position);
                view.render(items.get(position));
                view.setOnADWidgetItemClickListener(itemClickListener);
                return view;
            }
        });
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(activity);
        exitButton = new Button(activity);
        exitButton.setText(R.string.vivo_ad_exit);
        backButton = new Button(activity);
        backButton.setText(R.string.vivo_ad_back);
        buttons.addView(exitButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(backButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void render(List<ADItemData> adItemDatas) {
        items.clear();
        // A null list leaves the grid empty.
        if (adItemDatas != null) {
            items.addAll(adItemDatas);
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    public void setOnExitClickListener(View.OnClickListener listener) {
        exitButton.setOnClickListener(listener);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        // Read when cells are built, so it must be set before the grid lays out its cells to reach
        // them.
        itemClickListener = listener;
    }

    public void setExposureListener(ExposureListener listener) {
        exposureListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the report to a later message on the UI thread, after the attach in
        // progress. The flag and listener are checked there, so a listener set after attach but
        // before that message is still told.
        post(() -> {
            if (!exposed && exposureListener != null) {
                exposed = true;
                exposureListener.onExposure(gridView);
            }
        });
    }
}
