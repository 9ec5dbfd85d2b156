/*
 * Requests native ads from the ad SDK, turns the first returned NativeResponse into an
 * AdViewModel, and later wraps the host's rendered card in a VivoNativeAdContainer so the SDK can
 * bind impressions and clicks to it. loadAD may hold back the very first request until three
 * seconds after SDK initialisation, then loadNativeAD fills the model and hands it to
 * requestParams.onSuccess; the model's holder-layout listener calls registerView once the host has
 * laid out its card. The most recently registered NativeVideoView is kept in tVideoView and is
 * paused, restarted or released by onPause, onResume, onDestroy and closeMsg, while the
 * constructor's lifecycle hook calls onResume when the activity captured at registration resumes.
 * Per-ad state sits in SparseArrays keyed by the request's ad id.
 */
package sdk.ads.vivo.nativead;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jh.xckp.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.ads.base.AdManager;
import app.ads.base.AdRequestParams;
import app.ad.view.card.AdViewHolder;
import app.ad.view.card.AdViewModel;
import app.ad.view.card.NativeAdData;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.ads.common.util.image.ImageLoader;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.ads.common.util.view.ViewUtils2;
import ads.vivo.bridge.VivoAdInitializer;
import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * One agent serves many requests, but only a single video view is tracked at a time, so
 * registering a newer video ad replaces tVideoView and the older video stops receiving pause,
 * resume and release calls from here.
 */
public class NativeAdAgent
{

    private static final String TAG = null;
    /**
     * Set in registerView from the model's video view; closeMsg pauses, releases and clears it,
     * while onDestroy releases it but leaves the reference in place.
     */
    private NativeVideoView tVideoView;
    /**
     * Captured from AdManager each time a view is registered; only a resume of this exact activity
     * instance triggers onResume.
     */
    private Activity currentActivity;
    /**
     * Updated by the layout listener in registerView from the runtime class name of the
     * container's first child; when true, onResume starts the video without pausing it first.
     */
    public boolean isQQVideo = false;
    /**
     * Models by ad id, stored at the end of onADLoaded only on the success paths, and removed by
     * clearTimeOutAd or by the request's release callback.
     */
    SparseArray<AdViewModel> mNativeBeans = new SparseArray<>();
    /**
     * Views by ad id; clearTimeOutAd detaches the entry's view before removing it, and the release
     * callback only removes the entry.
     */
    SparseArray<View> mNativeViews = new SparseArray<>();
    /**
     * Filled only when registerView binds a video container, and emptied for an id by
     * clearTimeOutAd.
     */
    private SparseArray<AdRequestParams> msgParams = new SparseArray<>();

    private int plaqueWidth = -1;
    /**
     * Cleared on the first loadAD call, before the init-time check, so only that first call can be
     * postponed; each new agent starts with it true again.
     */
    private boolean isFirstTime = true;

    /**
     * Registers application-wide activity callbacks for this agent; of all the callbacks only
     * onActivityResumed does any work.
     */
    public NativeAdAgent()
    {
        ContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks()
        {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
            {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity)
            {
                // Before any registerView call currentActivity is null, so no resume reaches the
                // video; the identity check ignores every other activity.
                if (currentActivity != null && currentActivity == activity)
                {
                    onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity)
            {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
            {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity)
            {

            }
        });
    }

    /**
     * Binds an already loaded ad to the host's laid-out card: it needs the model's tag to hold the
     * NativeResponse set in onADLoaded, inserts a VivoNativeAdContainer around or inside rootView,
     * then registers that container (and the video view, when present) with the response so the
     * SDK tracks show and click events on it.
     */
    final void registerView(ViewGroup rootView, List<View> clickView, AdRequestParams requestParams, ViewGroup.LayoutParams adSize, AdViewModel adViewModel)
    {
        NativeResponse mNativeResponse = ((NativeResponse) adViewModel.getTag());
        if (mNativeResponse == null)
        {
            // A model without a response tag did not come through onADLoaded, so the error is
            // reported and the host's view is left untouched.
            requestParams.reportError(StringDecoder.decode(new byte[]{}, 128), StringDecryptor.decode(new byte[]{}, 215), "", "");
        }
        else
        {

            // Remembered so the lifecycle hook can restart playback when this activity comes back
            // to the foreground.
            currentActivity = AdManager.getInstance().getCurrentActivity();
            VivoNativeAdContainer container = new VivoNativeAdContainer(ContextHolder.getInstance().getApplication());
            // Two layouts are possible: with a parent, the container takes rootView's slot in that
            // parent; without one, rootView's children are moved into the container and the
            // container becomes rootView's child.
            ViewGroup viewParent = (ViewGroup) rootView.getParent();
            if (viewParent != null)
            {
                // With no size from the caller, the container reuses rootView's own layout params,
                // so it occupies exactly the space rootView had in the parent.
                if (adSize == null)
                {
                    adSize = rootView.getLayoutParams();
                }
                // rootView must leave its parent before it can be added to the container, because
                // Android throws IllegalStateException when a view that already has a parent is
                // added again.
                viewParent.removeView(rootView);
                viewParent.addView(container, adSize);
                container.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            }
            else
            {
                // No parent: move the children into the ad container instead
                List<View> childViews = new ArrayList<>();
                List<ViewGroup.LayoutParams> layoutParams = new ArrayList<>();
                // Children and their params are copied out first because removing while walking by
                // index shifts the remaining children: with three children, removing index 0 moves
                // the old index 1 to 0, and the next step at i = 1 would skip it.
                for (int i = 0; i < rootView.getChildCount(); i++)
                {
                    childViews.add(rootView.getChildAt(i));
                    layoutParams.add(rootView.getChildAt(i).getLayoutParams());
                }
                for (int i = 0; i < childViews.size(); i++)
                {
                    // A child that fails to move is logged and skipped, so the remaining children
                    // are still moved into the container.
                    try
                    {
                        View v = childViews.get(i);
                        rootView.removeView(v);
                        container.addView(v, layoutParams.get(i));
                    }
                    catch (Exception e)
                    {
                        Logger.error(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 62) + e.getMessage());
                    }
                }
                // The container spans rootView's full width, wraps its content's height and is
                // centred, replacing the moved children as rootView's content.
                FrameLayout.LayoutParams svParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                svParams.gravity = Gravity.CENTER;
                rootView.addView(container, svParams);

            }
            // Video binding needs both this material type and a video view on the model; only the
            // material-mode-4 branch of onADLoaded attaches one.
            if (StringDecoder.decode(new byte[]{}, 87).equals(adViewModel.getMaterialType()))
            {
                NativeVideoView videoContainer = (NativeVideoView) adViewModel.getVideoView();
                if (videoContainer != null)
                {
                    // Overwrites any earlier tracked video, so lifecycle calls from now on act on
                    // this ad's video only.
                    tVideoView = videoContainer;
                    // The check waits for the first global layout so the container's children
                    // exist, and the listener removes itself to run only once.
                    videoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            videoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            View closeButtonContainer = container.findViewById(R.id.icj);
                            // If the container is empty or lacks the R.id.icj view, isQQVideo
                            // keeps whatever value an earlier registration left.
                            if (container.getChildCount() > 0 && closeButtonContainer != null)
                            {
                                // The container's first child must be a ViewGroup for this cast;
                                // the flag is true when its runtime class name contains the string
                                // returned for key 106.
                                boolean isQQ = ((ViewGroup) container.getChildAt(0)).getClass().getName().contains(StringDecoder.decode(new byte[]{}, 106));
                                if (isQQ)
                                {
                                    isQQVideo = true;
                                }
                                else
                                {
                                    isQQVideo = false;
                                }
                            }
                        }
                    });

                    // Params are stored only for video registrations, so clearTimeOutAd later
                    // finds an entry in msgParams only for those ids.
                    msgParams.put(requestParams.getAdId(), requestParams);
                    // The three-argument form also hands the video view to the response, while
                    // every other path registers just the container.
                    mNativeResponse.registerView(container, container, videoContainer);
                }
                else
                {
                    mNativeResponse.registerView(container, container);
                }
            }
            else
            {
                mNativeResponse.registerView(container, container);
            }
        }
    }


    /**
     * Drops all per-id state for a request that ran out of time, detaching its stored view from
     * the layout before removing the entry.
     */
    public void clearTimeOutAd(AdRequestParams adRequestParams)
    {
        int adId = adRequestParams.getAdId();
        mNativeBeans.remove(adId);
        msgParams.remove(adId);
        ViewUtils2.detach(mNativeViews.get(adId));
        mNativeViews.remove(adRequestParams.getAdId());
    }

    /**
     * Stops and releases the single tracked video, whichever ad registered it last, and nulls it
     * so later lifecycle calls skip it; isQQVideo is reset even when no video exists.
     */
    public void closeMsg(AdRequestParams adRequestParams)
    {
        if (tVideoView != null)
        {
            tVideoView.pause();
            tVideoView.release();
            tVideoView = null;
            Logger.debug(StringDecryptor.decode(new byte[]{}, 66), StringDecryptor.decode(new byte[]{}, 4));
        }
        isQQVideo = false;
    }

    /**
     * Entry point for a request: only the first call checks how long ago the SDK was initialised,
     * and every later call goes straight to loadNativeAD.
     */
    public void loadAD(AdRequestParams requestParams)
    {
        Logger.debug(StringDecryptor.decode(new byte[]{}, 160), StringDecryptor.decode(new byte[]{}, 243) + requestParams.getAdId() + StringDecoder.decode(new byte[]{}, 44) + requestParams.getType());
        if (isFirstTime)
        {
            Logger.log(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 180));
            isFirstTime = false;
            // Time passed since the SDK was initialised; a very recent init postpones the first load
            long sinceInit = (System.currentTimeMillis() - VivoAdInitializer.getInstance().getInitTime());
            // Example: init at time T and first call at T + 1200 ms gives sinceInit 1200, so the
            // load is posted 1800 ms later and runs at T + 3000; a result of 0, a negative value
            // or 3000 and over loads at once.
            if (sinceInit < 1000 * 3 && sinceInit > 0)
            {

                MainThread.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.log(StringDecryptor.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 189));
                        loadNativeAD(requestParams);

                    }
                }, 1000 * 3 - sinceInit);
                // The delayed runnable performs this request's load, so returning here avoids
                // loading it twice; a second request made meanwhile is not delayed and can load
                // first.
                return;
            }
        }
        loadNativeAD(requestParams);
    }

    public void loadNativeAD(AdRequestParams requestParams)
    {
        // When the request's parameter equals this string the method returns before any SDK call,
        // so neither success nor error is reported for the request.
        if (TextUtils.equals(requestParams.getString(StringDecoder.decode(new byte[]{}, 220)), StringDecryptor.decode(new byte[]{}, 235)))
        {
            return;
        }
        Logger.debug(StringDecryptor.decode(new byte[]{}, 57), StringDecryptor.decode(new byte[]{}, 101) + requestParams.getAdId() + StringDecoder.decode(new byte[]{}, 55) + requestParams.getType());
        // The request uses the activity from ContextHolder and the request's position id; every
        // listener callback below refers back to this same requestParams.
        VivoNativeAd nativeAd = new VivoNativeAd(ContextHolder.getInstance().getActivity(), new NativeAdParams.Builder(requestParams.getPositionId()).build(), new NativeAdListener()
        {
            @Override
            public void onADLoaded(List<NativeResponse> nativeResponses)
            {
                // Load end is signalled before the result is checked, so it fires for empty
                // results too.
                requestParams.notifyLoadEnd();
                if (nativeResponses != null && nativeResponses.size() > 0)
                {
                    // Only the first response is used; any further responses in the list are
                    // ignored.
                    final NativeResponse nativeResponse = nativeResponses.get(0);
                    AdViewModel adViewModel = new AdViewModel(AdManager.getInstance().getApplication(), requestParams);
                    // The ad-mark image loads asynchronously, so setCoverBitmap may run after
                    // onSuccess has already delivered the model; a failed load is only logged and
                    // the model gets no cover.
                    if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl()))
                    {
                        ImageLoader.create().loadImage(AdManager.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new ImageLoader.ImageCallback()
                        {
                            @Override
                            public void onSuccess(String url, Bitmap bitmap)
                            {
                                adViewModel.setCoverBitmap(bitmap);
                            }

                            @Override
                            public void onFailure(String message, String traceId)
                            {
                                Log.e(StringDecryptor.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 195));
                            }
                        });
                    }
                    String iconUrl = nativeResponse.getIconUrl();
                    // Only a null URL is skipped; an empty string is still stored on the model.
                    if (iconUrl != null)
                    {
                        adViewModel.setIconUrl(iconUrl);
                    }
                    adViewModel.setTag(nativeResponse);
                    adViewModel.setTitle(nativeResponse.getTitle());
                    adViewModel.setDescription(nativeResponse.getDesc());
                    // Button text depends on the response's app status, with separate texts for 0
                    // and 1 and a shared text for every other value.
                    switch (nativeResponse.getAPPStatus())
                    {
                        case 0:
                            adViewModel.setButtonText(StringDecryptor.decode(new byte[]{}, 184));
                            break;
                        case 1:
                            adViewModel.setButtonText(StringDecoder.decode(new byte[]{}, 183));
                            break;
                        default:
                            adViewModel.setButtonText(StringDecoder.decode(new byte[]{}, 138));
                            break;
                    }
                    // Release clears both maps for this id and closes the tracked video; any
                    // Throwable is swallowed so release never throws to its caller.
                    requestParams.setViewReleaseCallback(new AdRequestParams.ViewReleaseCallback()
                    {
                        @Override
                        public void release()
                        {
                            try
                            {
                                mNativeViews.remove(requestParams.getAdId());
                                mNativeBeans.remove(requestParams.getAdId());
                                closeMsg(requestParams);
                            }
                            catch (Throwable e)
                            {

                            }

                        }
                    });
                    // Binding waits until the host lays out the card, then hands the card's view
                    // to registerView with this request and model.
                    adViewModel.setHolderLayoutListener(new NativeAdData.HolderLayoutListener()
                    {
                        @Override
                        public void onHolderLayout(AdViewHolder holder, List<View> clickViews, FrameLayout.LayoutParams adSize)
                        {
                            registerView((ViewGroup) holder.getView(), clickViews, requestParams, adSize, adViewModel);

                        }

                    });
                    // Mode 1 requires at least one image URL, mode 4 builds a video view, and
                    // every other mode is handled in the default branch.
                    switch (nativeResponse.getMaterialMode())
                    {
                        case 1:
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0)
                            {
                                // Material type depends on the image count: more than one image
                                // selects the string from key 177, exactly one the string from key
                                // 190.
                                if (nativeResponse.getImgUrl().size() > 1)
                                {
                                    adViewModel.setMaterialType(StringDecryptor.decode(new byte[]{}, 177));
                                }
                                else if (nativeResponse.getImgUrl().size() == 1)
                                {
                                    adViewModel.setMaterialType(StringDecoder.decode(new byte[]{}, 190));
                                }
                                adViewModel.addKeywords(nativeResponse.getImgUrl());
                            }
                            else
                            {
                                // Without images the error is reported and the method returns, so
                                // the model is neither delivered nor stored in mNativeBeans.
                                requestParams.reportError(StringDecryptor.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 240));
                                return;
                            }
                            Logger.debug(StringDecryptor.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 230) + requestParams.getAdId());
                            requestParams.onSuccess(adViewModel);
                            break;
                        case 4:
                            // Images are optional in this mode and are added only when the first
                            // URL is non-null.
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0
                                    && nativeResponse.getImgUrl().get(0) != null)
                            {
                                adViewModel.addKeywords(nativeResponse.getImgUrl());
                            }
                            adViewModel.setMaterialType(StringDecryptor.decode(new byte[]{}, 170));
                            // Built with the application context and attached to the model, where
                            // registerView later picks it up for the video binding.
                            final NativeVideoView videoContainer = new NativeVideoView(ContextHolder.getInstance().getApplication());
                            adViewModel.setVideoView(videoContainer);
                            videoContainer.setMediaListener(new MediaListener()
                            {

                                @Override
                                public void onVideoStart()
                                {
                                    Logger.debug(StringDecryptor.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 91));
                                    // The model's video listener may be absent, so each media
                                    // callback checks for it before forwarding.
                                    if (adViewModel.getVideoAdListener() != null)
                                    {
                                        // Start is reported to the listener as both a load and a
                                        // start of play.
                                        adViewModel.getVideoAdListener().onVideoLoad();
                                        adViewModel.getVideoAdListener().onVideoAdStartPlay();
                                    }
                                }

                                @Override
                                public void onVideoPlay()
                                {
                                    Logger.debug(StringDecoder.decode(new byte[]{}, 94), StringDecryptor.decode(new byte[]{}, 222));
                                    if (adViewModel.getVideoAdListener() != null)
                                    {
                                        adViewModel.getVideoAdListener().onVideoAdContinuePlay();
                                    }
                                }

                                @Override
                                public void onVideoPause()
                                {
                                    Logger.debug(StringDecryptor.decode(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 1));
                                    if (adViewModel.getVideoAdListener() != null)
                                    {
                                        adViewModel.getVideoAdListener().onVideoAdPaused();
                                    }
                                }

                                @Override
                                public void onVideoError(VivoAdError error)
                                {
                                    Logger.error(StringDecryptor.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 160) + error.getCode() + StringDecoder.decode(new byte[]{}, 56) + error.getMsg());
                                    if (adViewModel.getVideoAdListener() != null)
                                    {
                                        adViewModel.getVideoAdListener().onVideoAdError(error.getCode(), error.getMsg());
                                    }
                                }

                                @Override
                                public void onVideoCompletion()
                                {
                                    Logger.error(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 218));
                                    if (adViewModel.getVideoAdListener() != null)
                                    {
                                        adViewModel.getVideoAdListener().onVideoAdComplete();
                                    }
                                }

                                @Override
                                public void onVideoCached()
                                {
                                    // Cached video is only logged, with nothing forwarded to the
                                    // model's listener.
                                    Logger.error(StringDecryptor.decode(new byte[]{}, 115), StringDecryptor.decode(new byte[]{}, 206));

                                }
                            });
                            Logger.debug(StringDecoder.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 251) + requestParams.getAdId());
                            requestParams.onSuccess(adViewModel);
                            break;
                        default:
                            // A type match sets a material type first, but an image count found
                            // below replaces it: with a matching type and two images the final
                            // type is the string from key 154.
                            if (TextUtils.equals(requestParams.getType(), StringDecoder.decode(new byte[]{}, 201)))
                            {
                                adViewModel.setMaterialType(StringDecryptor.decode(new byte[]{}, 153));
                            }
                            if (nativeResponse.getImgUrl() != null
                                    && nativeResponse.getImgUrl().size() > 0
                                    && nativeResponse.getImgUrl().get(0) != null)
                            {

                                if (nativeResponse.getImgUrl().size() > 1)
                                {
                                    adViewModel.setMaterialType(StringDecryptor.decode(new byte[]{}, 154));
                                }
                                else if (nativeResponse.getImgUrl().size() == 1)
                                {
                                    adViewModel.setMaterialType(StringDecryptor.decode(new byte[]{}, 36));
                                }
                                adViewModel.addKeywords(nativeResponse.getImgUrl());
                            }
                            else
                            {
                                // With no usable image, the error path is taken unless the request
                                // type equals the string from key 31; a match succeeds with the
                                // material type set so far.
                                if (!TextUtils.equals(requestParams.getType(), StringDecryptor.decode(new byte[]{}, 31)))
                                {
                                    Logger.debug(StringDecryptor.decode(new byte[]{}, 238), StringDecryptor.decode(new byte[]{}, 171));
                                    requestParams.reportError(StringDecryptor.decode(new byte[]{}, 183), StringDecryptor.decode(new byte[]{}, 14), "", "");
                                    return;
                                }
                            }
                            Logger.debug(StringDecryptor.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 96) + requestParams.getAdId());
                            requestParams.onSuccess(adViewModel);
                            break;
                    }
                    // The model is stored only after onSuccess has returned, so if a consumer
                    // clears this id from inside onSuccess, the entry is added back here.
                    mNativeBeans.put(requestParams.getAdId(), adViewModel);
                }
                else
                {
                    // Reached when the SDK reports a null or empty response list.
                    Logger.debug(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 169));
                    requestParams.reportError(StringDecryptor.decode(new byte[]{}, 252), StringDecryptor.decode(new byte[]{}, 233), "", "");
                }

            }

            @Override
            public void onNoAD(AdError adError)
            {
                Logger.log(StringDecoder.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 191) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 161) + adError.getErrorMsg());
                // The numeric error code is turned into a string by concatenation, and the second
                // argument is left empty.
                requestParams.reportError(StringDecryptor.decode(new byte[]{}, 81), "", "" + adError.getErrorCode(), adError.getErrorMsg());


            }

            @Override
            public void onAdShow(NativeResponse nativeResponse)
            {
                Logger.log(StringDecoder.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 108));
                // Show and click events from the SDK are passed on to the request unchanged.
                requestParams.notifyShow();
            }

            @Override
            public void onClick(NativeResponse nativeResponse)
            {
                Logger.log(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 36));
                requestParams.notifyClick();
            }
        });
        // The request is started only after the listener is built, so every callback above is
        // ready before loading begins.
        nativeAd.loadAd();
    }

    /**
     * Releases the tracked video but keeps the tVideoView reference; isQQVideo is reset only when
     * a video exists.
     */
    public void onDestroy()
    {
        if (tVideoView != null)
        {
            tVideoView.release();
            isQQVideo = false;
        }
    }

    /**
     * Pauses only the single tracked video; with none tracked this does nothing.
     */
    public void onPause()
    {
        if (tVideoView != null)
        {
            Logger.debug(StringDecryptor.decode(new byte[]{}, 129), StringDecoder.decode(new byte[]{}, 67));
            tVideoView.pause();
        }
    }

    /**
     * Called from the lifecycle hook when currentActivity resumes: when isQQVideo is false the
     * video is paused and then started, and when it is true it is only started.
     */
    public void onResume()
    {
        if (tVideoView != null)
        {
            Logger.debug(StringDecoder.decode(new byte[]{}, 37), StringDecryptor.decode(new byte[]{}, 111) + isQQVideo);
            try
            {
                if (!isQQVideo)
                {
                    tVideoView.pause();
                }
                tVideoView.start();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }


        }
    }
}
