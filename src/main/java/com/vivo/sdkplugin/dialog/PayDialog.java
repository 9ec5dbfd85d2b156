/*
 * Runs a pay flow that shows one of two dialogs, chosen by a type value in params. AgreementDialog
 * opens a browser page or declines with failure 101. PayConfirmDialog sends a pay command, hands
 * the resulting VivoPayInfo to the proxy client's payV2, and reports success or the returned code
 * to AuthManager. The dialog stored in the dialog field gets an OnCancelListener that calls
 * cancelPayment, which clears the pay result listener and finishes. Every cancel() in the inner
 * dialogs therefore ends the flow. An unknown type fails with 107, and onShow fails with 102 when
 * a params entry matches an expected value.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.vivo.sdkplugin.callback.PayResultListener;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.account.AuthManager;
import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import protection.guard.runtime.strings.decoder.StringDecoder;
import protection.guard.runtime.strings.decoder.StringDecoder2;

public class PayDialog extends BaseDialog {

    private CustomAlertDialog dialog;

    public PayDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    public static void reportEvent(Context context, String event, String param) {
        // The single param is wrapped into a one-element array for ReportUtils.
        ReportUtils.reportEvent(context, event, new String[]{param});
    }

    @Override
    public void onShow() {
        super.onShow();
        String tag = StringDecoder.decrypt(new byte[]{}, 52);
        String message = StringDecoder2.client(new byte[]{}, 97);
        LOG.d(tag, message);
        if (dialog != null) {
            // The dialog field is set only by createDialog, so this is skipped if no dialog has
            // been built yet.
            dialog.clearDismissRequest();
        }

        String value = params.get(StringDecoder2.client(new byte[]{}, 23));
        String expected = StringDecoder.decrypt(new byte[]{}, 113);
        if (TextUtils.equals(value, expected)) {
            // The listener is cleared and the flow finished before AuthManager hears of failure
            // 102.
            cancelPayment();
            AuthManager.getInstance().notifyFailed(102);
        }

    }

    @Override
    public void createDialog() {
        super.createDialog();
        String type = params.get(StringDecoder2.client(new byte[]{}, 157));
        String options = StringDecoder2.client(new byte[]{}, 135) + type;
        String tag = StringDecoder.decrypt(new byte[]{}, 122);
        LOG.d(tag, options);
        // String.valueOf turns a null type into the text "null", so the equals calls below never
        // run on a null receiver.
        String dialogType = String.valueOf(type);
        // The requested type picks which dialog is shown
        if (dialogType.equals(StringDecoder.decrypt(new byte[]{}, 179))) {
            Activity activity = this.activity;
            String event = StringDecoder.decrypt(new byte[]{}, 54);
            ReportUtils.reportEvent(activity, event, new String[0]);

            dialog = new AgreementDialog(activity);
        } else if (dialogType.equals(StringDecoder2.client(new byte[]{}, 102))) {
            Activity activity1 = this.activity;
            String event = StringDecoder2.client(new byte[]{}, 20);
            ReportUtils.reportEvent(activity1, event, new String[0]);
            dialog = new PayConfirmDialog(activity1);
        } else {
            // The else branch assigns no dialog; it ends the flow and reports failure 107.
            cancelPayment();
            AuthManager.getInstance().notifyFailed(107);
        }
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog, whether by a button or by the superclass's back
                    // handling, ends the payment through this listener.
                    cancelPayment();
                }
            });
            dialog.show();
        }

    }

    @Override
    public boolean shouldIntercept() {
        String tag = StringDecoder2.client(new byte[]{}, 210);
        String message = StringDecoder2.client(new byte[]{}, 255);
        LOG.d(tag, message);
        // The decision is left to BaseDialog after logging.
        return super.shouldIntercept();
    }

    @Override
    public int getDialogType() {
        return 1;
    }

    private void cancelPayment() {
        // Shared by onShow, the unknown-type branch and the OnCancelListener, so each exit path
        // clears the listener and finishes the same way.
        UnionSdkManager.getInstance().clearPayResultListener();
        finish();
    }



    public static class PayConfirmDialog extends CustomAlertDialog {

        public PayConfirmDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            String titleText = StringDecoder.decrypt(new byte[]{}, 47);
            setTitleText(titleText);
            String contentText = StringDecoder.decrypt(new byte[]{}, 190);
            setContentText(contentText);
            String payText = StringDecoder2.client(new byte[]{}, 19);
            setRightButtonText(payText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String event = StringDecoder.decrypt(new byte[]{}, 221);
                    String param = StringDecoder.decrypt(new byte[]{}, 139);
                    PayDialog.reportEvent(getContext(), event, param);

                    // dismiss(), unlike cancel(), does not run the OnCancelListener. This keeps
                    // cancelPayment from running before the pay result arrives.
                    dismiss();

                    BaseCommand command = new BaseCommand();
                    // The command carries AuthManager's current params, and the app's package name
                    // is passed as the last argument.
                    command.setParams(AuthManager.getInstance().getParams());
                    UnionSdkManager.getInstance().sendPayCommand(command, new PayResultListener() {
                        @Override
                        public void onPayResult(VivoPayInfo payInfo) {
                            // A null payInfo reports 105 and cancels, so payV2 is never called.
                            if (payInfo == null) {
                                AuthManager.getInstance().notifyFailed(105);
                                cancel();
                                return;
                            }
                            // The cast needs the dialog context to be an Activity, because payV2
                            // takes an Activity.
                            Activity activity = (Activity) getDialogContext();
                            String tag = StringDecoder2.client(new byte[]{}, 188);
                            String message = StringDecoder.decrypt(new byte[]{}, 218);
                            LOG.d(tag, message);
                            SdkInitializer.getInstance().getProxyClient()
                                    .payV2(activity, payInfo, new VivoPayCallback(){

                                        @Override
                                        public void onVivoPayResult(int code, OrderResultInfo orderResultInfo) {
                                            // Code 0 counts as success; any other code is passed
                                            // to notifyFailed unchanged.
                                            if (code == 0) {
                                                AuthManager.getInstance().onVerifySuccess();
                                            } else {
                                                AuthManager.getInstance().notifyFailed(code);
                                            }
                                            // Both outcomes cancel, which runs cancelPayment
                                            // through the listener set in createDialog.
                                            cancel();
                                        }
                                    });

                        }
                    }, getContext().getPackageName());
                }
            });
            String cancelText = StringDecoder.decrypt(new byte[]{}, 32);
            setLeftButtonText(cancelText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String event = StringDecoder2.client(new byte[]{}, 235);
                    String param = StringDecoder2.client(new byte[]{}, 28);
                    PayDialog.reportEvent(getContext(), event, param);
                    cancel();
                    // The cancel button and the back press both report 106.
                    AuthManager.getInstance().notifyFailed(106);
                }
            });

            String tag = StringDecoder.decrypt(new byte[]{}, 46);
            String message = StringDecoder.decrypt(new byte[]{}, 162);
            LOG.d(tag, message);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();
            String event = StringDecoder.decrypt(new byte[]{}, 35);
            String param = StringDecoder2.client(new byte[]{}, 206);
            PayDialog.reportEvent(getContext(), event, param);
            // The failure is reported after the superclass's back handling has run.
            AuthManager.getInstance().notifyFailed(106);
        }
    }

    public static class AgreementDialog extends CustomAlertDialog {

        public AgreementDialog(Context context) {
            super(context);
            initViews();
        }

        public void initViews() {
            String titleText = StringDecoder2.client(new byte[]{}, 178);
            setTitleText(titleText);
            String contentText = StringDecoder.decrypt(new byte[]{}, 29);
            setContentText(contentText);
            String rightButtonText = StringDecoder.decrypt(new byte[]{}, 196);
            setRightButtonText(rightButtonText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first click opens the browser
                    if (dismissRequested) {
                        return;
                    }
                    // The flag is set before the browser opens, so quick repeat taps return early.
                    dismissRequested = true;

                    String event = StringDecoder2.client(new byte[]{}, 42);
                    String param = StringDecoder.decrypt(new byte[]{}, 209);
                    PayDialog.reportEvent(getContext(), event, param);
                    // The cast needs the dialog context to be an Activity. The address comes from
                    // StringDecoder.
                    Helpers.openByBrowser((Activity) getDialogContext(),StringDecoder.decrypt(new byte[]{}, 74));
                }
            });
            String cancelText = StringDecoder2.client(new byte[]{}, 18);
            setLeftButtonText(cancelText).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String event = StringDecoder2.client(new byte[]{}, 14);
                    String param = StringDecoder2.client(new byte[]{}, 34);

                    PayDialog.reportEvent(getContext(), event, param);
                    // Declining the agreement reports 101 before cancel() ends the flow.
                    AuthManager.getInstance().notifyFailed(101);
                    cancel();
                }
            });

            String tag = StringDecoder.decrypt(new byte[]{}, 133);
            String message = StringDecoder2.client(new byte[]{}, 19);
            LOG.d(tag, message);
        }

        @Override
        public void onBackPressed() {
            super.onBackPressed();

            String event = StringDecoder.decrypt(new byte[]{}, 46);
            String param = StringDecoder2.client(new byte[]{}, 105);

            PayDialog.reportEvent(getContext(), event, param);
            // This matches the left button's code 101, so backing out and declining look the same
            // to AuthManager.
            AuthManager.getInstance().notifyFailed(101);
        }

    }

}
