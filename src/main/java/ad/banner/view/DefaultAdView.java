/*
 * Builds a self-rendered ad card: a white vertical column with a media area on top and the ad
 * description as a title below. initViews creates the views, setBitmap or setContentView fill the
 * media area, and isReady positions the card and overlays the source row on the media. getGravity
 * is the hook a subclass overrides to move the card within its parent.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;

import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;

/**
 * 默认样式的自渲染广告：图片区、来源标识与标题，居中显示
 */
public class DefaultAdView extends BannerAdView {

    /**
     * Media area; images and content views go in at index 0, so the source row added later stays
     * drawn on top.
     */
    public FrameLayout container;
    public LinearLayout sourceRow;
    public TextView titleView;

    public DefaultAdView(@NonNull Context context, AdViewModel adModel) {
        super(context, adModel);
    }

    /** 视图在容器中的位置 */
    public int getGravity() {
        return Gravity.CENTER;
    }

    /**
     * Must run before isReady, setBitmap and setContentView, because it creates container and
     * sourceRow, which they use; sourceRow is made here but attached only in isReady.
     */
    @Override
    public void initViews() {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setBackgroundColor(Color.WHITE);
        container = new FrameLayout(getContext());
        container.setId(R.id.orb);
        titleView = new TextView(getContext());
        titleView.setId(R.id.title_text);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(adItem.getDescription());
        sourceRow = new LinearLayout(getContext());
        sourceRow.setOrientation(LinearLayout.HORIZONTAL);
        sourceRow.setId(R.id.up5);
        column.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only the media area and the title go into childViews; the source row is left out.
        childViews.add(container);
        childViews.add(titleView);
        // The builder is given the ids set above, so those setId calls must stay in step with it.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(column);
        builder.setTopMargin(R.id.orb);
        builder.setHeight(R.id.up5);
        builder.setVerticalGap(R.id.title_text);
        fallbackView = builder;
    }

    /**
     * Always returns true. It adds sourceRow to container, so it suits one call per card, because
     * Android rejects adding a view that already has a parent. Gravity comes from getGravity:
     * CENTER here, BOTTOM in BannerWidget.
     */
    @Override
    public boolean isReady() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = getGravity();
        setLayoutParams(params);
        FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(sourceRow, rowParams);
        addSourceAndIcon(sourceRow);
        return true;
    }

    @Override
    public void setContentView(View view) {
        container.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        ImageView imageView = createImageView(getContext(), bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setId(R.id.axl);
        container.addView(imageView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The tag is the runtime class name, so a BannerWidget reports BannerWidget and not
     * DefaultAdView.
     */
    @Override
    public String getAdTag() {
        return getClass().getSimpleName();
    }
}
