/*
 * Lays out a banner ad as three sibling children inside one wrapper frame: a content container, a
 * background box and a label box, each positioned from boxes read out of a JSON string in
 * adConfig. initViews must run first, because it creates the children that setContentView,
 * setBitmap and isReady later size or fill. isReady sizes this view to the bounding box of all the
 * boxes and offsets each child from that box's corner. It then puts a row in the container's
 * bottom-right corner and appends the three children to the inherited childViews list.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.assets.config.Logger;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ads.banner.BannerAdView;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class BannerPromoView extends BannerAdView {
    public FrameLayout container;
    public FrameLayout wrapper;
    public View backgroundView;
    public TextView labelView;
    public LinearLayout rowLayout;

    public BannerPromoView(@NonNull Context context, AdViewModel adModel) {
        super(context, adModel);
        // Logs the model this view was built for.
        Logger.log(StringDecoder.decode(new byte[]{}, 255), StringDecryptor.decode(new byte[]{}, 10) + adModel);
    }

    @Override
    public void setContentView(View contentView) {
        // MATCH_PARENT with CENTER fills the container, so content added here covers earlier
        // container children in add order.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        container.addView(contentView, param);
    }

    @Override
    public void initViews() {
        container = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        wrapper = new FrameLayout(getContext());
        rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Add order sets drawing order: container lowest, then backgroundView, with labelView on
        // top.
        wrapper.addView(container);
        wrapper.addView(backgroundView);
        wrapper.addView(labelView);
        // The wrapper wraps its content here; isReady later sets this view's own size and margins,
        // not the wrapper's.
        addView(wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // These ids are the values passed to the builder below, so changing one means changing
        // both.
        container.setId(R.id.orb);
        backgroundView.setId(R.id.xzm);
        labelView.setId(R.id.cuo);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        rowLayout.setId(R.id.up5);
        // The builder's setters receive view ids, and it is stored in fallbackView unbuilt.
        AdViewHolder.Builder builder = new AdViewHolder.Builder(wrapper);
        builder.setWidth(R.id.cuo);
        builder.setTopMargin(R.id.orb);
        builder.setHeight(R.id.up5);
        fallbackView = builder;
    }

    @Override
    public boolean isReady() {
        try {
            String pos_data = adConfig.getString(StringDecoder.decode(new byte[]{}, 174));
            // If the stored string is not a valid JSON object, the constructor throws and the
            // whole layout block is skipped; the code after the catch still runs.
            JSONObject dataObj = new JSONObject(pos_data);
            Logger.log(StringDecoder.decode(new byte[]{}, 59), StringDecryptor.decode(new byte[]{}, 225) + pos_data);

            JSONObject divObj = dataObj.optJSONObject(StringDecoder.decode(new byte[]{}, 64));
            JSONArray imgArray = dataObj.optJSONArray(StringDecryptor.decode(new byte[]{}, 43));
            // Layout happens only when the array has an entry and the container box object exists;
            // otherwise the children keep the parameters from initViews.
            if (imgArray != null && imgArray.length() > 0 && divObj != null) {
                JSONObject iconObj = imgArray.optJSONObject(0);
                JSONObject btnObj = null;
                // A second array entry is optional and supplies the label box and its color.
                if (imgArray.length() > 1) {
                    btnObj = imgArray.optJSONObject(1);
                    if (btnObj != null) {
                        String btnBgColor = btnObj.optString(StringDecryptor.decode(new byte[]{}, 207));
                        // The color is applied only when the string is non-empty and contains the
                        // required substring; otherwise the transparent background from initViews
                        // stays.
                        if (!TextUtils.isEmpty(btnBgColor) && btnBgColor.contains(StringDecryptor.decode(new byte[]{}, 186))) {
                            labelView.setBackgroundColor(Color.parseColor(btnBgColor));
                        }
                    }
                }
                String iconBgColor = iconObj.optString(StringDecoder.decode(new byte[]{}, 82));
                if (!TextUtils.isEmpty(iconBgColor) && iconBgColor.contains(StringDecoder.decode(new byte[]{}, 226))) {
                    backgroundView.setBackgroundColor(Color.parseColor(iconBgColor));
                }

                // optInt returns 0 for a missing or non-numeric key, so an absent field puts an
                // edge at 0 or gives the box zero size.
                int iconX = iconObj.optInt(StringDecoder.decode(new byte[]{}, 98));
                int iconY = iconObj.optInt(StringDecoder.decode(new byte[]{}, 55));
                int iconW = iconObj.optInt(StringDecoder.decode(new byte[]{}, 30));
                int iconH = iconObj.optInt(StringDecryptor.decode(new byte[]{}, 175));
                int iconEndX = iconX + iconW;
                int iconEndY = iconY + iconH;

                // Without a second entry the label box falls back to the icon box
                int btnEndX = iconEndX;
                int btnEndY = iconEndY;
                int btnX = iconX;
                int btnY = iconY;
                int btnW = iconW;
                int btnH = iconH;
                if (btnObj != null) {
                    btnX = btnObj.optInt(StringDecoder.decode(new byte[]{}, 126));
                    btnY = btnObj.optInt(StringDecoder.decode(new byte[]{}, 88));
                    btnW = btnObj.optInt(StringDecryptor.decode(new byte[]{}, 65));
                    btnH = btnObj.optInt(StringDecoder.decode(new byte[]{}, 251));
                    btnEndX = btnX + btnW;
                    btnEndY = btnY + btnH;
                }

                int divX = divObj.optInt(StringDecoder.decode(new byte[]{}, 54));
                int divY = divObj.optInt(StringDecoder.decode(new byte[]{}, 249));
                int divW = divObj.optInt(StringDecoder.decode(new byte[]{}, 199));
                int divH = divObj.optInt(StringDecoder.decode(new byte[]{}, 91));
                int divEndX = divX + divW;
                int divEndY = divY + divH;

                // This view spans the union of the three boxes; children are placed relative to its origin
                int resultX = Math.min(Math.min(iconX, btnX), divX);
                int resultY = Math.min(Math.min(iconY, btnY), divY);
                int resultEndX = Math.max(Math.max(iconEndX, btnEndX), divEndX);
                int resultEndY = Math.max(Math.max(iconEndY, btnEndY), divEndY);
                // Example: icon at (10,20) sized 50x50, no second entry, container at (0,0) sized
                // 100x40; x runs 0 to 100 and y runs 0 to 70, so this view is 100x70 with margins
                // (0,0).
                FrameLayout.LayoutParams wrapper_param = new FrameLayout.LayoutParams(resultEndX - resultX, resultEndY - resultY);
                wrapper_param.topMargin = resultY;
                wrapper_param.leftMargin = resultX;
                setLayoutParams(wrapper_param);

                FrameLayout.LayoutParams icon_param = new FrameLayout.LayoutParams(iconW, iconH);
                // Offsets are relative to the union's corner; in the example above backgroundView
                // gets top margin 20 and left margin 10.
                icon_param.topMargin = iconY - resultY;
                icon_param.leftMargin = iconX - resultX;
                backgroundView.setLayoutParams(icon_param);
                FrameLayout.LayoutParams btn_param = new FrameLayout.LayoutParams(btnW, btnH);
                btn_param.topMargin = btnY - resultY;
                btn_param.leftMargin = btnX - resultX;
                labelView.setLayoutParams(btn_param);
                FrameLayout.LayoutParams div_param = new FrameLayout.LayoutParams(divW, divH);
                div_param.topMargin = divY - resultY;
                div_param.leftMargin = divX - resultX;
                container.setLayoutParams(div_param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This tail runs whether the layout block ran, was skipped or threw JSONException.
        FrameLayout.LayoutParams layout_param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout_param.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        container.addView(rowLayout, layout_param);
        // The inherited addSourceAndIcon fills the row that was just placed at the container's
        // bottom-right.
        addSourceAndIcon(rowLayout);
        // The container goes into childViews together with the row and any content it holds.
        childViews.add(backgroundView);
        childViews.add(container);
        childViews.add(labelView);
        // Returns true whenever it returns normally, even when the layout was skipped.
        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        // Each call adds a new ImageView above earlier container children and removes none of
        // them.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.axl);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        container.addView(imageView, param);
    }

    @Override
    public String getAdTag() {
        // The tag is a fixed string produced by the decoder on each call.
        return StringDecoder.decode(new byte[]{}, 245);
    }
}
