/*
 * Manages vivo banner ads keyed by each request's ad id, keeping the SDK ad object and its
 * rendered view in two parallel SparseArrays. openBanner creates and loads the SDK ad. When the
 * SDK reports a ready view, that view is stored, reshaped to sit at the bottom of its container
 * and added to the activity through the provider. Show, click, close and failure callbacks are
 * passed on to the request's params. closeBanner and clearTimeOutAd both detach the view, destroy
 * the SDK ad and drop both entries, but only closeBanner notifies the params and resets the shared
 * showing flag.
 */
package ad.nativeexpress.click;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.ads.base.AdRequestParams;
import app.ads.base.ActivityProvider;
import app.ads.common.util.view.ViewUtils2;
import app.assets.config.Logger;
import com.vivo.secboxsdk.strings.StringDecoder;
import app.common.text.encoding.strings.StringCodec;

public class BannerAdController {

    private static final String AGENTNAME = null;
    private static final String TAG = null;
    /**
     * One flag shared by all banners: any show sets it and any closeBanner call clears it, so it
     * does not track banners one by one.
     */
    private boolean isBannerShowing;


    /**
     * Holds the SDK ad object per ad id from openBanner until close or timeout cleanup, so that it
     * can be destroyed later.
     */
    private SparseArray<UnifiedVivoBannerAd> mBannerSparseArray = new SparseArray<>();
    /**
     * Holds the rendered view per ad id and is filled only once onAdReady fires; closeBanner and
     * onAdClose act only when an entry is present here.
     */
    private SparseArray<View> bannerSparseArray = new SparseArray<>();

    /**
     * Requests nothing here; it fires the start and end notifications back to back, and the real
     * request happens in openBanner.
     */
    public void loadBanner(AdRequestParams params) {
        params.notifyLoadStart();

        params.notifyLoadEnd();
    }

    public void loadOfferWall(AdRequestParams params) {
    }

    public void openBanner(AdRequestParams params, ActivityProvider activityProvider) {

        AdParams.Builder builder = new AdParams.Builder(params.getPositionId());
        // Refresh interval in seconds handed to the SDK builder.
        builder.setRefreshIntervalSeconds(30);
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activityProvider.getActivity(), builder.build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                Logger.log(StringCodec.decode(new byte[]{}, 108), StringCodec.decode(new byte[]{}, 48));

                // Stored before the layout changes so that a later close can still find and detach
                // the view even if the reshaping below throws.
                bannerSparseArray.put(params.getAdId(), view);
                params.markLoaded();

                if (activityProvider != null) {
                    try {

                        // Let the SDK's nested banner containers wrap their content and pin the ad to the bottom
                        if (view instanceof RelativeLayout){

                            RelativeLayout relativeLayout = (RelativeLayout)view;

                            // Walks a fixed chain of first children: a RelativeLayout, three
                            // nested FrameLayouts, then a LinearLayout. Any other shape throws a
                            // cast or null error, which the catch below swallows, so the view is
                            // still added unchanged.
                            FrameLayout outerFrame = (FrameLayout) relativeLayout.getChildAt(0);
                            FrameLayout middleFrame = (FrameLayout) outerFrame.getChildAt(0);
                            FrameLayout innerFrame = (FrameLayout) middleFrame.getChildAt(0);

                            LinearLayout linear = null;

                            if(innerFrame.getChildAt(0) instanceof LinearLayout){
                                linear = (LinearLayout) innerFrame.getChildAt(0);
                            }

                            // linear stays null when the innermost child is not a LinearLayout,
                            // and then none of the containers is changed.
                            if (linear instanceof LinearLayout) {
                                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) linear.getLayoutParams();

                                outerFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                middleFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                innerFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                innerFrame.setPadding(innerFrame.getPaddingLeft(),innerFrame.getPaddingTop(),innerFrame.getPaddingRight(),0);

                                lp.gravity = Gravity.BOTTOM;
                                lp.bottomMargin = 0;

                                // Sets a bottom padding of 10 raw pixels, not dp, on the ad
                                // content.
                                linear.setPadding(linear.getPaddingLeft(),linear.getPaddingTop(),linear.getPaddingRight(),10);
                            }

                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // Applied whether or not the reshaping succeeded; the ad is centred
                    // horizontally and placed at the bottom of its host.
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER | Gravity.BOTTOM;

                    view.setLayoutParams(lp);
                    activityProvider.addView(view, StringCodec.decode(new byte[]{}, 20));
                }
            }

            @Override
            public void onAdShow() {
                Logger.log(StringDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 247));
                isBannerShowing = true;
                if (params != null) {
                    params.notifyShow();
                    params.markShown();
                }
            }

            @Override
            public void onAdClick() {
                Logger.log(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 51));
                if (params != null) {
                    params.notifyClick();
                }
            }

            @Override
            public void onAdClose() {
                Logger.log(StringCodec.decode(new byte[]{}, 14), StringCodec.decode(new byte[]{}, 100));
                // Closes only when a view was stored for this id and some banner has been shown,
                // so a close that arrives before any show does nothing here.
                if (bannerSparseArray.get(params.getAdId()) != null && isBannerShowing){
                    closeBanner(params);
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                Logger.log(StringCodec.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 77) + vivoAdError);
                if (params != null) {
                    // The numeric error code is turned into a string by concatenating it with an
                    // empty string.
                    params.reportError(StringDecoder.decode(new byte[]{}, 69), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                }
            }
        });
        // Registered before loadAd so that closeBanner or clearTimeOutAd can destroy the ad even
        // if no view ever arrives.
        mBannerSparseArray.put(params.getAdId(), bannerAd);
        bannerAd.loadAd();
    }


    public void openOfferWall(AdRequestParams params) {

    }


    public void closeBanner(AdRequestParams params) {
        // When no view was stored for the id, only the flag is reset, and the SDK ad entry is then
        // removed only by clearTimeOutAd.
        if (bannerSparseArray.get(params.getAdId()) != null){
            View bannerView = bannerSparseArray.get(params.getAdId());
            bannerSparseArray.remove(params.getAdId());
            ViewUtils2.detach(bannerView);
            UnifiedVivoBannerAd bannerAd = mBannerSparseArray.get(params.getAdId());
            if (bannerAd != null) {
                bannerAd.destroy();
            }
            mBannerSparseArray.remove(params.getAdId());
            if (params != null) {
                params.notifyClosed();
            }
        }
        isBannerShowing = false;
    }


    /**
     * Cleans up both maps for the id whether or not a view arrived; it sends no close notification
     * and leaves the showing flag as it is.
     */
    public void clearTimeOutAd(AdRequestParams params){

        int id = params.getAdId();
        UnifiedVivoBannerAd bannerAd = mBannerSparseArray.get(id);

        if (bannerAd!=null){
            bannerAd.destroy();
        }

        View bannerView = bannerSparseArray.get(id);

        if (bannerView != null){
            ViewUtils2.detach(bannerView);
        }


        mBannerSparseArray.remove(id);
        bannerSparseArray.remove(id);
    }
}
