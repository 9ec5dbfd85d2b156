/*
 * Bridges native payment code and the ServiceHost singleton. Its static methods let native code
 * query store settings, open dialogs and start payments. hkuILJ has to run first to register an
 * ActivityHolder with ServiceHost; that holder's callbacks push results to native code through
 * tCdMnE and lLlbKO, then to payListener. rkALyn reports results to exitListener and ServiceHost,
 * and ZHKXtcGAdU signals a cancel to both listeners. The listener fields are shared static state,
 * set through the setters, and may be null.
 */
package com.taltato;

import android.app.Application;
import android.widget.Toast;

import com.agent.sdk.pay.PayItem;

import java.util.HashMap;

import app.pay.order.SimOperatorDetector;
import app.pay.order.PaymentParams;
import app.pay.order.ServiceHost;
import app.assets.config.UiRunner;
import app.core.sdk.init.bootstrap.ContextHolder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 支付相关
 */
public class qdjuxm {

    /**
     * Optional Java-side receiver that is notified after native code by hkuILJ's callbacks and by
     * ZHKXtcGAdU; when it is null, those notifications are skipped.
     */
    public static ServiceHost.ActivityHolder payListener = null;
    public static ServiceHost.ExitListener exitListener = null;

    public static native void fnLtP();

    public static native void SCKC(String text);

    public static native void giHXvi(String os, int action, int sdcard, String info, String cpu);

    public static native void yiiElxoBZLDWddP(String text);

    public static native void lLlbKO(int payType, String info);

    public static native void tCdMnE(HashMap<String, String> info);

    public static native void hXVFLHWgWmPYkkzCH(HashMap<String, String> params);

    public static void EgvheCslOGdkYej(int payType) {
        ServiceHost.getInstance().setPayStyle(payType);
    }

    // 是否提供退出游戏界面
    public static boolean BVkpFWyottor() {
        return ServiceHost.getInstance().isExitGame();
    }

    public static void CrwrBtrYjxYIrkldMcE(boolean show) {
        // Passing false does nothing; no branch here hides the dialog.
        if (show) {
            ServiceHost.getInstance().showExitDialog(1);
        }
    }

    // 是否提供更多游戏入口
    public static boolean EXfwowoHD() {
        return ServiceHost.getInstance().isMoreGame();
    }

    public static int jSDbvC() {
        return ServiceHost.getInstance().getMarketType();
    }

    public static void durAtKHwhCThZjPpbrA(int a) {
        ServiceHost.getInstance().setScreenOrientation(a);
    }

    // 发起支付
    public static void lWMShh(String s, String t, int u, String p, String pn, String
            pp, int m, int count, String order) {
        ServiceHost.getInstance().startPay(s, t, u, p, pn, pp, m, count, order);
    }

    // 解析以分隔符拼接的支付参数并发起支付
    public static void GcmKAoAfsHxLPz(String complexInfo) {
        // Input that is null or at most 9 characters long is dropped without starting a payment.
        if (complexInfo != null && complexInfo.length() > 9) {
            // Limit -1 keeps trailing empty fields, so nine fields whose last one is empty still
            // give params.length 9 and reach lWMShh.
            String[] params = complexInfo.split(StringDecryptor.decode(new byte[] {},142), -1);
            if (params.length >= 9) {
                // Any exception is swallowed, including one from a non-numeric field 2, 6 or 7 or
                // one thrown by startPay, so bad input starts no payment and reports nothing.
                try {
                    lWMShh(params[0], params[1], Integer.parseInt(params[2]), params[3],
                            params[4], params[5], Integer.parseInt(params[6]), Integer
                                    .parseInt(params[7]), params[8]);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int GxeAevEcLTbxvmi() {
        return ServiceHost.getInstance().getDefaultPayType();
    }

    public static void hRXLiHUOWDhNAeP() {
        ServiceHost.getInstance().openUserCenter();
    }

    public static void RlsMGicf() {
    ServiceHost.getInstance().openMoreGame();
    }

    public static void jPlORdo() {
        ServiceHost.getInstance().openExitGame();
    }

    public static boolean sIDNYIhdSuEkbWEe() {
        return ServiceHost.getInstance().openAppraise();
    }

    public static void mwQinSprV() {
        ServiceHost.getInstance().showAboutDialog();
    }

    // 在UI线程中通知支付结果
    public static void nEugwlLqKsQNuYW(final int i) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                ServiceHost.getInstance().notifyPayResult(i);
            }
        });
    }

    public static void rkALyn(HashMap<String, String> info) {
        // Builds PaymentParams from the map supplied by native code, hands it to exitListener when
        // one is set, then reports the same object to ServiceHost whether or not a listener
        // exists.
        PaymentParams pi = new PaymentParams(info);
        if (exitListener != null) {
            exitListener.onPayReport(pi);
        }
        ServiceHost.getInstance().reportPayStatus(pi);
    }

    public static int oSRcdg() {
        return SimOperatorDetector.detectSimOperator(ContextHolder.getInstance().getApplication());
    }

    public static void setPayListener(final ServiceHost.ActivityHolder listener) {
        qdjuxm.payListener = listener;
    }


    public static void setExitListener(ServiceHost.ExitListener listener) {
        qdjuxm.exitListener = listener;
    }

    // 取消支付，并以错误码-1通知支付结束
    public static void ZHKXtcGAdU() {
        // exitListener is told first and payListener second; each step is skipped when its
        // listener is null.
        if (exitListener != null) {
            exitListener.onCancel();
        }
        if (payListener != null) {
            PaymentParams pi = new PaymentParams();
            pi.applyErrorCode(-1);
            payListener.onPayFinish(pi);
        }
    }

    public static boolean osFh(String param) {
        return ServiceHost.getInstance().openMarket(param);
    }

    public static void qfMRBNW(final String string) {
        // The string is captured as final so that the posted Runnable can still read it when it
        // shows the toast.
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ContextHolder.getInstance().getContext(), string, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 进行初始化支付
     */
    public static void hkuILJ() {
        Application app = ContextHolder.getInstance().getApplication();
        // Without an Application no holder is registered, so no payment callbacks reach native
        // code or payListener.
        if (app == null) {
            // 如果应用对象无效
            return;
        }
        ServiceHost.getInstance().initPayAgent(new ServiceHost.ActivityHolder() {

            @Override
            public void onPayFinish(PaymentParams info) {
                // Native code receives the result, as a map converted from PaymentParams, before
                // payListener does.
                tCdMnE(PaymentParams.toMap(info));
                if (payListener != null) {
                    payListener.onPayFinish(info);
                }
            }

            @Override
            public void onInitPayAgentFinish(PayItem info) {
                String temp2 = info.getFeeInfoString();
                // Fee info goes to native code together with the pay type only when it is
                // non-null; payListener is notified in either case.
                if (temp2 != null) {
                    lLlbKO(info.getPayType(), temp2);
                }
                if (payListener != null) {
                    payListener.onInitPayAgentFinish(info);
                }
            }

        });
    }
}
