/*
 * Loads an ad's image and records its pixel width and height in the ad controller's extras map, or
 * reports an error through the request parameters. load looks up the ad data for the request, then
 * picks one of three paths. If the ad has keywords, the first keyword is fetched as an image URL,
 * and the callback stores the bitmap and its size. If the ad already has an icon bitmap, that
 * bitmap's size is written at once. Otherwise, an ad with no title, no content view and a
 * non-matching click URL is reported as an error.
 */
package app.config.remote;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import app.ad.view.card.NativeAdData;
import app.assets.config.Logger;
import app.ads.common.util.image.ImageLoader;
import app.common.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 广告图片加载器，并记录图片尺寸
 */
public class ThumbnailLoader {


    public static void load(AdRequestParams params) {
        // A null params ends the call silently with nothing reported.
        if (params != null) {
            NativeAdData adData = AdManager.getInstance().getAdData(params);
            if (adData == null) {
                // No ad data means there is nothing to size, so the error is reported and the
                // method returns before any other path runs.
                params.reportError(StringDecryptor.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 236), "", "");
                return;
            }
            if (adData.getKeywords() != null && adData.getKeywords().size() > 0) {
                // Only the first keyword is treated as the image URL; any others are ignored.
                String imageUrl = adData.getKeywords().get(0);
                // The load uses the application context, and the result arrives in the callback,
                // so the extras are not yet filled when load returns.
                ImageLoader.create().loadImage(AdManager.getInstance().getApplication(), imageUrl, new ImageLoader.ImageCallback() {
                    @Override
                    public void onSuccess(String adkey, Bitmap bitmap) {
                        if (bitmap != null) {
                            // An icon that is already set is kept, so the first successful bitmap
                            // wins and later loads neither replace it nor record their size.
                            if (adData.getIconBitmap() == null) {
                                adData.setIconBitmap(bitmap);
                                // The sizes go to the controller held by the ad data, which need
                                // not be the params object passed to load.
                                final AdRequestParams controller = adData.getController();
                                if (controller != null) {
                                    HashMap<String, String> map = controller.extras;
                                    if (map != null) {
                                        map.put(StringDecoder.decode(new byte[]{}, 133), String.valueOf(bitmap.getWidth()));
                                        map.put(StringDecryptor.decode(new byte[]{}, 151), String.valueOf(bitmap.getHeight()));
                                        // This log line reads type and slot from the outer params,
                                        // while the sizes were stored on the ad data's controller.
                                        Logger.log(StringDecryptor.decode(new byte[]{}, 179), StringDecryptor.decode(new byte[]{}, 65) + params.getType() + StringDecryptor.decode(new byte[]{}, 235) + params.getSlotId());
                                        Logger.log(StringDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 253) + bitmap.getWidth() + StringDecryptor.decode(new byte[]{}, 202) + bitmap.getHeight());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String reason, String errorMsg) {
                        // The failure reason and message are joined into one error text.
                        params.reportError(StringDecryptor.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 127) + reason + StringDecryptor.decode(new byte[]{}, 220) + errorMsg, "", "");
                    }
                });
            } else if (adData.getIconBitmap() != null) {
                // The icon already exists, so its size is recorded right away with no load and no
                // logging.
                AdRequestParams controller = adData.getController();
                if (controller != null) {
                    HashMap<String, String> map = controller.extras;
                    if (map != null) {
                        map.put(StringDecoder.decode(new byte[]{}, 168), String.valueOf(adData.getIconBitmap().getWidth()));
                        map.put(StringDecryptor.decode(new byte[]{}, 151), String.valueOf(adData.getIconBitmap().getHeight()));
                    }
                }
            } else {
                // The error is raised only when all three checks hold; an ad that fails any one of
                // them ends with no report and no size recorded.
                if (TextUtils.isEmpty(adData.getTitle()) && adData.getContentView() == null && !TextUtils.equals(adData.getClickUrl(), StringDecoder.decode(new byte[]{}, 136))) {
                    params.reportError(StringDecryptor.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 245), "", "");
                }
            }
        }
    }
}
