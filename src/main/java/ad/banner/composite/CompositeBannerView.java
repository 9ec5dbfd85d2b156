/*
 * Builds a composite banner whose root frame stacks an image container, a tint overlay and a title
 * view, then lays them out from a JSON description. createViews assigns every view field and gives
 * the title, image and footer ids to an alignment builder; the fields are assigned only there, so
 * it must run before the other methods use them. applyJsonLayout reads the layout text and places
 * each child by its offset from the union of three rectangles. It then adds the footer row to the
 * image container and registers the children in the views list. addImage and addCenteredView fill
 * the image container.
 */
package ad.banner.composite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jh.xckp.vivo.R;

import app.util.device.AdLog;
import app.sdk.ad.banner.BannerHost;
import app.sdk.ad.banner.ViewAligner;
import app.sdk.ad.banner.base.BaseAdView;
import app.core.common.text.codec.ByteTextReader;
import app.core.common.text.codec.ByteTextTable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 复合型banner
 */
public class CompositeBannerView extends BaseAdView{
    /**
     * Holds the bitmap or ad view and the footer row; its size and offset come from the rectangle
     * read through the object named width.
     */
    public FrameLayout imagecontainer;
    /**
     * Overlay matching the image rectangle from the first info entry, which also supplies its tint
     * color.
     */
    public View tintView;
    /**
     * Matches the title rectangle from the second info entry; only its background color is set in
     * this class.
     */
    public TextView titleView;
    public LinearLayout footerRow;
    /**
     * Parent of the image container, tint and title, added to this view at wrap_content size.
     */
    public FrameLayout rooteLayout;
    /**
     * Only logs the host; the child views are built in createViews.
     */
    public CompositeBannerView(@NonNull Context context, BannerHost host) {
        super(context, host);
        AdLog.log(ByteTextReader.decode(new byte[]{}, 40),ByteTextTable.byteToStr(new byte[]{},248) + host);
    }

    /**
     * Adds the bitmap at full container size with FIT_CENTER, so it scales to fit without cropping
     * and stays centered; each call adds another ImageView rather than replacing the last.
     */
    @Override
    public void addImage(Bitmap bm) {
        ImageView img = new ImageView(getContext());
        img.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img.setId(R.id.wok);
        img.setImageBitmap(bm);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        imagecontainer.addView(img,lp);
    }

    /**
     * Always returns true. When the JSON fails to parse or lacks the expected entries, the
     * children keep their earlier layout params and only the footer and views registration happen.
     */
    @Override
    public boolean applyJsonLayout() {
        try {
            // Reads the raw layout text under a decoded key; it is logged in full below.
            String laycontent = JsonSource.read(ByteTextReader.decode(new byte[]{}, 53));
            JSONObject obj = new JSONObject(laycontent);
            AdLog.log(ByteTextTable.byteToStr(new byte[]{},130),ByteTextReader.decode(new byte[]{}, 119) + laycontent );

            // Despite its name, this object holds a whole rectangle (left, top, width, height),
            // used for the image container.
            JSONObject width = obj.optJSONObject(ByteTextReader.decode(new byte[]{}, 13));
            JSONArray infoArr = obj.optJSONArray(ByteTextReader.decode(new byte[]{}, 180));
            // Sizing happens only when the info array has at least one entry and the rectangle
            // object exists.
            if (infoArr != null && infoArr.length() > 0){
                if (width != null){
                    JSONObject imageInfo = infoArr.optJSONObject(0);
                    JSONObject titleInfo = null;
                    // A second info entry is optional; when present it describes the title and may
                    // carry its background color.
                    if (infoArr.length() > 1){
                        titleInfo = infoArr.optJSONObject(1);
                        if(titleInfo != null){
                            String titlecolor = titleInfo.optString(ByteTextReader.decode(new byte[]{}, 116));
                            // The color is applied only when it is non-empty and contains a marker
                            // substring, checked before Color.parseColor.
                            if (!TextUtils.isEmpty(titlecolor) && titlecolor.contains(ByteTextTable.byteToStr(new byte[]{},18))){
                                titleView.setBackgroundColor(Color.parseColor(titlecolor));
                            }
                        }
                    }

                    String tintcolor = imageInfo.optString(ByteTextTable.byteToStr(new byte[]{},137));
                    if (!TextUtils.isEmpty(tintcolor) && tintcolor.contains(ByteTextTable.byteToStr(new byte[]{},162))){
                        tintView.setBackgroundColor(Color.parseColor(tintcolor));
                    }

                    // optInt yields 0 for absent keys, so a missing coordinate falls back to the
                    // origin or to a zero size.
                    int imageLeft = imageInfo.optInt(ByteTextTable.byteToStr(new byte[]{},160));
                    int imageTop = imageInfo.optInt(ByteTextReader.decode(new byte[]{}, 142));
                    int imageWidth = imageInfo.optInt(ByteTextReader.decode(new byte[]{}, 15));
                    int imageHeight = imageInfo.optInt(ByteTextTable.byteToStr(new byte[]{},239));
                    int imageRight = imageLeft + imageWidth;
                    int imageBottom = imageTop + imageHeight;
                    int titleLeft;
                    int titleTop;
                    int titleRight;
                    int titleBottom;
                    int titleWidth;
                    int titleHeight;
                    if (titleInfo != null){
                        titleLeft = titleInfo.optInt(ByteTextTable.byteToStr(new byte[]{},17));
                        titleTop = titleInfo.optInt(ByteTextTable.byteToStr(new byte[]{},221));
                        titleWidth = titleInfo.optInt(ByteTextTable.byteToStr(new byte[]{},34));
                        titleHeight = titleInfo.optInt(ByteTextTable.byteToStr(new byte[]{},68));
                        titleRight = titleLeft + titleWidth;
                        titleBottom = titleTop + titleHeight;
                    }else {
                        titleLeft = imageLeft;
                        titleTop = imageTop;
                        titleWidth = imageWidth;
                        titleHeight = imageHeight;
                        titleRight = imageRight;
                        titleBottom = imageBottom;
                    }

                    int rootLeft = width.optInt(ByteTextTable.byteToStr(new byte[]{},222));
                    int rootTop = width.optInt(ByteTextTable.byteToStr(new byte[]{},9));
                    int rootWidth = width.optInt(ByteTextReader.decode(new byte[]{}, 134));
                    int rootHeight = width.optInt(ByteTextReader.decode(new byte[]{}, 181));
                    int rootRight = rootLeft + rootWidth;
                    int rootBottom = rootTop + rootHeight;

                    // The union of the three rectangles becomes this view's bounds. Example: image
                    // (10,20) sized 100x50 reaches (110,70), there is no title, and the root (0,0)
                    // sized 300x80 reaches (300,80), so the union runs from (0,0) to (300,80).
                    int totalLeft = Math.min(Math.min(imageLeft,titleLeft),rootLeft);
                    int totalTop = Math.min(Math.min(imageTop,titleTop),rootTop);
                    int totalRight = Math.max(Math.max(imageRight,titleRight),rootRight);
                    int totalBottom = Math.max(Math.max(imageBottom,titleBottom),rootBottom);

                    // In the example this gives a 300x80 banner with margins 0,0 in its parent.
                    int redTotalWidth = totalRight - totalLeft;
                    int redTotalHeight = totalBottom - totalTop;

                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(redTotalWidth, redTotalHeight);
                    lp.topMargin = totalTop;
                    lp.leftMargin = totalLeft;
                    setLayoutParams(lp);

                    // Child margins are relative to the union's corner; in the example the tint
                    // gets left 10, top 20 and size 100x50.
                    FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(imageWidth, imageHeight);
                    imageLp.topMargin = imageTop - totalTop;
                    imageLp.leftMargin = imageLeft - totalLeft;
                    tintView.setLayoutParams(imageLp);

                    FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(titleWidth, titleHeight);
                    titleLp.topMargin = titleTop - totalTop;
                    titleLp.leftMargin = titleLeft - totalLeft;
                    titleView.setLayoutParams(titleLp);

                    // The image container takes the rectangle from the width object; in the
                    // example 300x80 at 0,0.
                    FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(rootWidth, rootHeight);
                    logoLp.topMargin = rootTop - totalTop;
                    logoLp.leftMargin = rootLeft - totalLeft;
                    imagecontainer.setLayoutParams(logoLp);
                }
            }

        } catch (JSONException e) {
            // A parse failure only skips the sizing; the footer and views registration below still
            // run.
            e.printStackTrace();
        }
        // The footer row sits in the container's bottom-right corner at its natural size.
        FrameLayout.LayoutParams bottomlp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        imagecontainer.addView(footerRow,bottomlp);
        attachFooter(footerRow);

        // Adds the three children to the views list, which this class does not declare; each call
        // to this method adds them again.
        views.add(tintView);
        views.add(imagecontainer);
        views.add(titleView);
        return true;
    }

    /**
     * Fills the container with the given ad view, centered at full size, above anything added
     * earlier.
     */
    @Override
    public void addCenteredView(View mAdView) {
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageLp.gravity = Gravity.CENTER;
        imagecontainer.addView(mAdView,imageLp);
    }

    /**
     * Returns a decoded name identifying this banner kind.
     */
    @Override
    public String getTypeName() {
        return ByteTextReader.decode(new byte[]{}, 70);
    }

    /**
     * The image container is added to the root first, so the tint and title draw above it.
     */
    @Override
    public void createViews() {
        imagecontainer = new FrameLayout(getContext());
        tintView = new View(getContext());
        titleView = new TextView(getContext());
        rooteLayout = new FrameLayout(getContext());
        footerRow = new LinearLayout(getContext());
        footerRow.setOrientation(LinearLayout.HORIZONTAL);
        rooteLayout.addView(imagecontainer);
        rooteLayout.addView(tintView);
        rooteLayout.addView(titleView);
        addView(rooteLayout,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // These ids tie the views to the alignment builder below; each must match the id passed to
        // its setter there.
        imagecontainer.setId(R.id.gq5);
        tintView.setId(R.id.j3p);
        titleView.setId(R.id.cts);

        tintView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        footerRow.setId(R.id.iyd);

        // The builder records the title, image and footer ids against the root frame and is kept
        // in the aligner field, which this class does not declare.
        ViewAligner.AlignBuilder alignBuilder = new ViewAligner.AlignBuilder(rooteLayout);
        alignBuilder.setTitleId(R.id.cts);
        alignBuilder.setImageId(R.id.gq5);
        alignBuilder.setFooterId(R.id.iyd);
        aligner = alignBuilder;
    }
}
