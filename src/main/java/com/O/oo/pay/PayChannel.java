/*
 * Base for a payment channel: subclasses supply init, pay, the pay type, the pay attribute and the
 * fee-config file name, while this class loads fee items from that file, answers fee-item lookups
 * and routes finished payments. initFeeInfo registers a callback with the AgentManager singleton
 * and parses the XML into mFeeInfo, which the haveFeeItem methods and getFeeInfoString read
 * afterwards. onInitFinish marks the channel ready and registers it with ServiceHost. Each payment
 * result enters onPayFinish, which records it, runs success handling when the error code is zero,
 * then notifies ServiceHost and finally the optional listener.
 */
package com.O.oo.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.sdk.init.bootstrap.ContextHolder;
import app.sdk.core.utils.android.Toaster;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.assets.config.UiRunner;
import app.dto.ArticleInfo;
import app.dto.RequestSpec;
import app.pay.order.AgentManager;
import app.pay.order.PaymentParams;
import app.pay.order.QuotaTracker;
import app.pay.order.ServiceHost;
import app.pay.order.SystemInfoUtils;
import app.pay.order.XmlConfigLoader;
import app.util.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public abstract class PayChannel {

    // ==================== 所有计费通道都要实现的接口 ====================

	public XmlConfigLoader mFeeInfo = null;

    /**
     * Set to true only in onInitFinish, together with mInitFinished. Being public, it can also be
     * changed from outside, while mInitFinished changes nowhere else.
     */
    public boolean mIsInited = false;

    private boolean mInitFinished = false;
    /**
     * Optional. When it is set, onPayFinish hands it every result before any other handling.
     */
    public QuotaTracker mPayAgentRecord = null;

    public interface PayFinishListener {
        public void onPayFinish(PaymentParams payInfo);
    }

    /**
     * 初始化
     *
     * @param context
     * @return 是否成功调用了初始化（不代表初始化真正完成）
     */
    public abstract boolean init(Context context);

    /**
     * 调用计费
     *
     * @param activity
     *            activity
     * @param payInfo
     *            计费参数
     */
    public abstract void pay(Activity activity, PaymentParams payInfo);

    // ==================== 选择实现的接口 ====================
    /**
     * @return 默认返回空字符串
     */
    public String getMarketPackage() {
        return "";
    }

    public void showText(final String text) {
        // The toast is posted through UiRunner rather than shown directly, and the context is
        // fetched from ContextHolder when the runnable runs, not when showText is called.
        UiRunner.post(new Runnable() {

            @Override
            public void run() {
                Context ctx = ContextHolder.getInstance().getContext();
                Toaster.show(ctx, text);
            }
        });
    }

    /*
     * 可重写，需要登录的话 重写isSupportLogin方法，返回true
     */
    public boolean isSupportLogin() {
        return false;
    }

    /**
     * The lifecycle hooks below do nothing here, and subclasses override only the ones they need.
     */
    public void onNewIntent(Intent intent) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public abstract int getPayType();

    public abstract String getFeeInfoFileName();

    public abstract int getPayAttribute();

    /**
     * 定点计费
     *
     * @param type
     *            计费类型
     * @return 是否有该计费项
     */
    public boolean haveFeeItem(String type) {
        if (mFeeInfo == null)
            return false;
        // True when the loader finds any entry for the key, whatever its pay type.
        if (mFeeInfo.findAllByKey(type) != null) {
            return true;
        }
        return false;
    }

    /**
     * @param type
     *            计费类型
     * @param payType
     *            计费种类
     * @return 是否有该计费项
     */
    public boolean haveFeeItem(String type, int payType) {
    	if (mFeeInfo == null)
    		return false;
        // Narrower than the one-argument version: the entry must match both the key and the pay
        // type.
        if (mFeeInfo.findByKeyAndType(type, payType) != null) {
            return true;
        }
        return false;
    }

    // ==================== 所有通道的基类都需要调用的接口（不负责信息交互，仅仅是配合实例管理的接口
    // ====================

    public boolean initFeeInfo(Context context) {
        // Uses the file name that the subclass returns from getFeeInfoFileName.
        return initFeeInfo(context, getFeeInfoFileName());
    }

    public boolean initFeeInfo(Context context, String filename) {
        // A null context returns false before the listener is registered or mFeeInfo is replaced.
        if (context == null) {
            return false;
        }
        // Registers the callback so that AgentManager results reach ServiceHost.dispatch through
        // mLaunchConsumeListener.
        AgentManager.getInstance().addListener(mLaunchConsumeListener);
        // Each call replaces any earlier loader. The method returns true for every non-null
        // context, because parseXml's outcome isn't checked here.
        mFeeInfo = new XmlConfigLoader();
        mFeeInfo.parseXml(context, filename);
        mFeeInfo.getItemCount();
        return true;
    }

    public XmlConfigLoader getFeeInfo() {
        return mFeeInfo;
    }

    public String getFeeInfoString() {
        return mFeeInfo.getContent();
    }

    public void onInitFinish() {
        mIsInited = true;
        mInitFinished = true;
        // The channel is registered with ServiceHost only once the subclass reports that init is
        // done.
        ServiceHost.getInstance().register(this);
    }

    public boolean isInitFinished() {
        return mInitFinished;
    }

    public boolean isInited() {
        return mIsInited;
    }

    public void reportUserGameInfo(String roleType, String serverType,
                                   int minLevel, String roleID, String userName, String userID, int level,
                                   int isPayUser, String userExtInfo) {
    }

    /**
     * Called last in onPayFinish, after ServiceHost has been notified.
     */
    private PayFinishListener onBasePayFinish;

    public void setOnBasePayFinish(PayFinishListener onBasePayFinish) {
        this.onBasePayFinish = onBasePayFinish;
    }

    public PayFinishListener getOnBasePayFinish() {
        return onBasePayFinish;
    }

    private void processPaySuccess(final String productName, int resultCode) {
        // Nothing happens while AgentManager reports processing. Otherwise codes 10 and 11 choose
        // one report key and 104, 106 and 107 another. For example, 106 sends the second report,
        // while 12 sends none and goes straight to the order check.
        if (AgentManager.getInstance().isProcessing()) {
            return;
        }
        switch (resultCode) {
            case 10:
            case 11:
                AgentManager.getInstance().report(StringDecryptor.decode(new byte[]{}, 146), productName);
                break;
            case 104:
            case 106:
            case 107:
                AgentManager.getInstance().report(StringDecoder.decode(new byte[]{}, 142), productName);
                break;
            default:
                break;
        }
        boolean containsOrder = AgentManager.getInstance().containsKey(StringDecoder.decode(new byte[]{}, 200), productName);
        // If the order key already holds this product, the product is stored under another key and
        // the delayed query is skipped.
        if (containsOrder) {
            AgentManager.getInstance().put(StringDecryptor.decode(new byte[]{}, 170), productName);
            return;
        }

        // The delayed query below is scheduled only for the test channel, 2000 ms after success.
        if (!SystemInfoUtils.isTestChannel()) {
            return;
        }
        // 延迟查询订单状态
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                AgentManager.getInstance().query(productName,
                        new app.tracker.core.api.OrderQueryCallback() {
                            @Override
                            public void onResult(RequestSpec paramQuery,
                                                 ArticleInfo result) {
                                // Only a non-null, cacheable query stores the product and updates
                                // AgentManager with the query's tag. Any other result is dropped.
                                if (paramQuery != null && paramQuery.isCacheable()) {
                                    AgentManager.getInstance().put(
                                            StringDecryptor.decode(new byte[]{}, 8), productName);

                                    AgentManager.getInstance().update(paramQuery.getTag(), productName);
                                }
                            }
                        });
            }
        }, 2000);
    }

    public void onPayFinish(PaymentParams info) {
        if (null != mPayAgentRecord)
        {
            mPayAgentRecord.recordResult(info);
        }
        String p_product_name = info.getProductName();
        // The code passed on as resultCode comes from getPayType. Success is decided by
        // getErrorCode instead.
        int resultCode = info.getPayType();
        Logger.log(StringDecoder.decode(new byte[]{}, 237), StringDecryptor.decode(new byte[]{}, 194) + resultCode);

        // A nonzero error code skips success handling, but ServiceHost and the listener are still
        // notified.
        if (info.getErrorCode() == 0) {
            processPaySuccess(p_product_name, resultCode);
        }
        ServiceHost.getInstance().notifyPayResult(info);
        if (onBasePayFinish != null) {
            onBasePayFinish.onPayFinish(info);
        }
    }

    /**
     * Created along with each instance, this passes every AgentManager callback unchanged to
     * ServiceHost.dispatch.
     */
    private volatile AgentManager.ActivityCallback mLaunchConsumeListener = new AgentManager.ActivityCallback() {
        @Override
        public void onCallback(RequestSpec p_query, ArticleInfo p_bean) {
            ServiceHost.getInstance().dispatch(p_query, p_bean);
        }
    };

}
