/*
 * Shows a list of ad items in a transparent, untitled dialog over an activity and wires the
 * ExitFloatView's exit, back, item-click and exposure callbacks. render must run before show,
 * because it stores the items, listener and ready time that every callback reads later. On
 * exposure it builds a JSON array describing each grid cell, fires per-item third-party show
 * reports and a show report, notifies the listener on the UI thread and sends an app-store
 * broadcast. On an item click it registers an app-store notify callback, fills in the Analysis,
 * performs the jump and reports the click. dismiss hands every item back to the global app-store
 * handler.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;
import com.vivo.mobilead.util.JsonUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.secure.runtime.codec.decoder.StringDecoder;
import strings.secure.runtime.codec.decoder.StringDecoder2;

public class ExitFloatDialog extends Dialog {

    private UnifiedVivoExitAdListener mAdListener;
    private ExitFloatView mExitFloatView;
    private Activity mActivity;
    private List<ADItemData> mAdItemDatas;
    private long mReadyTime;

    /**
     * Window setup happens here, before any content exists, because requestWindowFeature must
     * precede the setContentView call made later in render; the view is created once and reused by
     * render.
     */
    public ExitFloatDialog(@NonNull Activity context) {
        super(context);
        mActivity = context;
        // A tap outside also closes the dialog through the overridden dismiss, so the per-item
        // app-store cleanup still runs.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        setOwnerActivity(context);
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        this.setFeatureDrawableAlpha(0, 0);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mExitFloatView = new ExitFloatView(mActivity);
    }

    /**
     * Bounds are in screen coordinates: a 100x50 view whose top-left corner sits at (10,20) gives
     * Rect(10, 20, 110, 70).
     */
    private Rect getBounds(View v) {
        int[] viewAt = new int[2];
        v.getLocationOnScreen(viewAt);
        Rect viewBounds = new Rect(viewAt[0], viewAt[1], viewAt[0] + v.getWidth(), viewAt[1] + v.getHeight());
        return viewBounds;
    }

    /**
     * Pairs grid child i with item i, so children beyond the item count are skipped and items
     * beyond the child count are never reported; a null or empty list returns "" without any
     * reports.
     */
    private String getMsgAndReportThird(GridView adView, List<ADItemData> adItemDatas) {
        if (adItemDatas == null || adItemDatas.isEmpty()) return "";
        String msg = "";
        int childCount = adView.getChildCount();
        JSONArray jsonArray = new JSONArray();
        for (int index = 0; index < childCount; index++) {
            if (index >= adItemDatas.size()) {
                continue;
            }
            ADItemData adItemData = adItemDatas.get(index);
            View child = adView.getChildAt(index);
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(adItemData.getToken())) {
                JsonUtil.put(jsonObject, StringDecoder.decrypt(new byte[]{}, 48), adItemData.getToken());
            }
            if (!TextUtils.isEmpty(adItemData.getAdId())) {
                JsonUtil.put(jsonObject, StringDecoder2.client(new byte[]{}, 154), adItemData.getAdId());
            }
            if (!TextUtils.isEmpty("" + adItemData.getDspId())) {
                JsonUtil.put(jsonObject, StringDecoder2.client(new byte[]{}, 249), "" + adItemData.getDspId());
            }
            AdMaterial adMaterial = adItemData.getAdMaterial();
            Video video = adItemData.getVideo();
            String materialId = "";
            if (adMaterial != null) {
                materialId = adMaterial.getUuid();
            }
            // When both are present, the video id replaces the material uuid.
            if (video != null) {
                materialId = video.getVideoId();
            }
            if (!TextUtils.isEmpty(materialId)) {
                JsonUtil.put(jsonObject, StringDecoder2.client(new byte[]{}, 227), materialId);
            }
            int x = 0;
            int y = 0;
            int w = 0;
            int h = 0;
            // A null child leaves all four values at 0, yet the third-party show report below
            // still fires for that item.
            if (child != null) {
                Rect rect = getBounds(child);
                x = rect.left;
                y = rect.top;
                w = rect.right;
                h = rect.bottom;

                JsonUtil.put(jsonObject, StringDecoder.decrypt(new byte[]{}, 24), "" + x);
                JsonUtil.put(jsonObject, StringDecoder.decrypt(new byte[]{}, 96), "" + y);
                JsonUtil.put(jsonObject, StringDecoder2.client(new byte[]{}, 201), "" + w);
                JsonUtil.put(jsonObject, StringDecoder2.client(new byte[]{}, 179), "" + h);
            }
            // Passes -999 for the four touch-coordinate arguments that the click report fills from
            // the Analysis, since a show has no touch.
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                    -999, -999, -999, -999, x, y, w, h, "", null);
            // Objects with no keys are left out, so an array index need not match the grid
            // position.
            if (jsonObject.length() > 0) {
                jsonArray.put(jsonObject);
            }
        }
        try {
            msg = jsonArray.toString();
        } catch (Exception e) {
        }
        return msg;
    }

    @Override
    public void dismiss() {
        // super.dismiss runs first; any exception, there or in the loop, is swallowed, and the
        // remaining items are then not passed to part2Global.
        try {
            super.dismiss();
            if (mAdItemDatas != null && mAdItemDatas.size() > 0) {
                for (ADItemData dataObject : mAdItemDatas) {
                    PartAppStoreNofityHandler.part2Global(dataObject);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * The three fields are read later by the callbacks below, so calling render again replaces the
     * listener and items they use.
     */
    public void render(final List<ADItemData> adItemDatas, UnifiedVivoExitAdListener listener, long readyTime) {
        this.mAdListener = listener;
        this.mAdItemDatas = adItemDatas;
        this.mReadyTime = readyTime;
        mExitFloatView.render(adItemDatas);
        setContentView(mExitFloatView);
        mExitFloatView.setOnExitClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The isFinishing check makes further taps do nothing once the host activity is
                // already closing.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                    mActivity.finish();
                }
            }
        });
        mExitFloatView.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the exit button, this only closes the dialog and leaves the activity
                // running.
                if (mActivity != null && !mActivity.isFinishing()) {
                    dismiss();
                }
            }
        });

        mExitFloatView.setOnADWidgetItemClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(final View view, final Analysis analysis) {
                if (adItemDatas == null || analysis == null || adItemDatas.size() < analysis.position) {
                    return;
                }
                ADItemData adItemData = mAdItemDatas.get(analysis.position);
                if (adItemData == null) return;
                // Registered before the jump so app-store notifications for this item reach
                // handlerJump with the host activity.
                PartAppStoreNofityHandler.register(adItemData, new ExtraAppStoreNotifyCallback(adItemData));
                analysis.setAutoDownload(false);
                analysis.setAdType(StringDecoder2.client(new byte[]{}, 149));
                analysis.setInterfaceVersion(0);
                analysis.setRenderType(4);
                int clickResponse = JumpUtil.dealClick(mActivity, adItemData, analysis);
                // The jump result is stored on the Analysis before reportAdClick so the click
                // report carries it.
                analysis.setClickResponse(clickResponse);
                ReportUtil.reportAdClick(adItemData, analysis);
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                        analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                        -999, -999, -999, -999, "", analysis.triggerAction);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            // The listener gets a 1-based position: the first cell, position 0, is
                            // reported as 1.
                            mAdListener.onAdClick(analysis.position + 1);
                        }
                    }
                });
            }
        });

        mExitFloatView.setExposureListener(new ExitFloatView.ExposureListener() {
            @Override
            public void onExposure(GridView adView) {
                // Reads mAdItemDatas, not the captured argument, so it uses whatever list the
                // latest render stored.
                String msg = getMsgAndReportThird(adView, mAdItemDatas);
                // mReadyTime from render is passed through so the show report carries the time the
                // ad became ready.
                ReportUtil.reportAdShow(msg, StringDecoder2.client(new byte[]{}, 51), 0, ParserField.MediaSource.VIVO.intValue(), 4, 43, mReadyTime);
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (mAdListener != null) {
                            mAdListener.onAdShow();
                        }
                    }
                });

                AppStoreBroadcast.send();
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Only a key event with repeat count 0 finishes the activity, so holding
                        // the back key does not call finish on every auto-repeat.
                        if (keyEvent.getRepeatCount() == 0 && mActivity != null) {
                            mActivity.finish();
                        }
                        break;
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs.
                return false;
            }
        });
    }

    /**
     * Binds a single item so its app-store notifications are routed to handlerJump together with
     * the dialog's activity.
     */
    public class ExtraAppStoreNotifyCallback implements AppStoreNotifyCallback {
        private ADItemData adItemData;

        public ExtraAppStoreNotifyCallback(ADItemData adItemData) {
            this.adItemData = adItemData;
        }

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, mActivity);
        }
    }


    @Override
    public void show() {
        // Exceptions from super.show are swallowed, so a failed show gives the caller no error and
        // no callback.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

}
