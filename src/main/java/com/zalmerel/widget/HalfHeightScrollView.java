/*
 * A ScrollView whose height is capped at half the display's height. Width is measured as usual,
 * and content taller than the cap scrolls.
 */
package com.zalmerel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ScrollView;

public class HalfHeightScrollView extends ScrollView {

    /**
     * Kept so that onMeasure can reach the window service.
     */
    private Context context;
    public HalfHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Example: a 2400 px tall display gives a cap of 1200 px. AT_MOST lets the view be
            // shorter when its content is smaller. This replaces the parent's height spec, so any
            // limit the parent set is not applied.
            int height = dm.heightPixels / 2;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }catch (Exception e){
            //ignore
        }
        // If the display lookup throws, the parent's original height spec is used unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
