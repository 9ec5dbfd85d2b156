/*
 * Acts as a pay item that does not charge directly but routes an order to one of two other
 * registered pay items, looked up by types 11 and 10. pay builds a non-cancelable dialog and wires
 * each available sub-item to a dialog button. It then shows the dialog if both are available,
 * submits a JSON order through PayBridge if only one is, and does nothing if neither is. Button
 * clicks feed reportOrder or completePay. Most paths send an analytics event built from device
 * identifiers and the order temp info held by ActivityBridge.
 */
package com.galsavo.channel.fee;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.common.base.strings.codec.StringCipher;
import app.common.base.strings.codec.StringDecoder;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.pay.common.utils.tools.CodeUtil;
import app.assets.config.Logger;
import app.pay.order.ActivityBridge;
import app.pay.order.base.AdListener;
import app.pay.order.base.PayDialog;
import app.pay.order.PaymentParams;
import com.talmetec.plugin.AnalyticsManager;
import com.device.info.DeviceInfo2;
import com.sdk.pay.PayBridge;
import com.paycore.sdk.pay.PayItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeePayChannel extends PayItem {
    public static final int PAY_TYPE = 13;
    public static final int PAY_ATTRIBUTE = 2;
    public static final String payTag = null;

    @Override
    public int getPayType() {
        return PAY_TYPE;
    }

    @Override
    public int getPayAttribute() {
        return PAY_ATTRIBUTE;
    }

    @Override
    public String getFeeInfoFileName() {
        // The name is decoded again on each call; nothing is cached.
        return StringCipher.decode(new byte[]{}, 186);
    }

    @Override
    public boolean init(Context context) {
        // Once initialized, later calls return true without reloading fee info or registering this
        // channel a second time.
        if (isInited()) {
            return true;
        }
        boolean inited = initFeeInfo(context);
        if (inited) {
            // The channel is registered with AdListener only when fee info loaded, so a failed
            // init leaves it unregistered and a later call tries again.
            AdListener.initialized().register(this);
            onInitFinish();
        }
        return inited;
    }

    @Override
    public void pay(Activity activity, PaymentParams order) {
        if (!isInited()) {
            // An uninitialized channel ends the order at once with error code -2 and shows no
            // dialog.
            order.applyErrorCode(-2);
            onPayFinish(order);
            return;
        }
        // Both prompt calls run before the branch below because each one, when its item is
        // available, installs a button listener on this dialog and replaces that item's finish
        // listener. The two booleans record which of items 11 and 10 can be used.
        PayDialog payDialog = createPayDialog(order);
        boolean firstPrompt = showFirstPrompt(payDialog, order);
        boolean secondPrompt = showSecondPrompt(payDialog, order);
        String promptInfo = StringDecoder.decode(new byte[]{}, 250) + firstPrompt
                + StringCipher.decode(new byte[]{}, 201) + secondPrompt;
        Logger.log(StringCipher.decode(new byte[]{}, 164), promptInfo);
        // Both items available shows the dialog and lets the user pick. Exactly one skips the
        // dialog and submits directly. With neither, the method returns without calling
        // onPayFinish.
        if (firstPrompt && secondPrompt) {
            payDialog.show();
            // The event is sent only when ActivityBridge holds non-empty temp info; otherwise the
            // dialog still shows, but no event goes out.
            HashMap<String, String> tempInfo = ActivityBridge.getInstance().getOrderTempInfo();
            if (tempInfo != null && !tempInfo.isEmpty()) {
                HashMap eventParams = new HashMap<>();
                eventParams.put(StringCipher.decode(new byte[]{}, 154), DeviceInfo2.getAndroidId());
                eventParams.put(StringCipher.decode(new byte[]{}, 247), DeviceInfo2.getSerialNumber());
                eventParams.put(StringDecoder.decode(new byte[]{}, 108), tempInfo.get(StringCipher.decode(new byte[]{}, 77)));
                eventParams.put(StringDecoder.decode(new byte[]{}, 70), tempInfo.get(StringDecoder.decode(new byte[]{}, 23)));
                eventParams.put(StringCipher.decode(new byte[]{}, 48), tempInfo.get(StringCipher.decode(new byte[]{}, 72)));
                eventParams.put(StringCipher.decode(new byte[]{}, 250), tempInfo.get(StringDecoder.decode(new byte[]{}, 1)));
                eventParams.put(StringCipher.decode(new byte[]{}, 33), tempInfo.get(StringDecoder.decode(new byte[]{}, 21)));
                // Parsed extended entries are added after the fixed ones, so a parsed key equal to
                // a fixed key overwrites it. A parse failure is only logged, and the event still
                // goes out with the fields already put.
                String extendedInfo = tempInfo.get(StringDecoder.decode(new byte[]{}, 31));
                if (extendedInfo != null && extendedInfo.length() > 0) {
                    try {
                        eventParams.putAll(CodeUtil.parseMap(extendedInfo));
                    } catch (Exception e) {
                        Logger.log(StringCipher.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 209) + e.toString());
                    }
                }
                AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringCipher.decode(new byte[]{}, 56), eventParams);
            }
        } else if (firstPrompt || secondPrompt) {
            // Only one flag is true here. For example, firstPrompt true and secondPrompt false
            // yields 11, and the reverse yields 10. The dialog built above is not shown on this
            // path.
            int subPayType = firstPrompt ? 11 : 10;
            String orderJson = buildOrderJson(order, subPayType);
            PayBridge.submitOrder(orderJson);
        }
    }

    /**
     * Returns true only if item 11 exists in the AdListener registry and is initialized. In that
     * case it prepares a copy of the order aimed at that item and ties the dialog's confirm button
     * to reporting it.
     */
    public final boolean showFirstPrompt(final PayDialog payDialog, PaymentParams order) {
        PayItem firstItem = AdListener.initialized().getItem(11);
        if (firstItem != null && firstItem.isInited()) {
            // A new PaymentParams is built from the order's map form, so level 2 and pay type 11
            // are set on that new object and not on the caller's order.
            final PaymentParams params = new PaymentParams(PaymentParams.toMap(order));
            params.setLevel(2);
            params.setPayType(11);
            // This replaces the finish listener on the shared item, so the next time item 11
            // finishes a payment, this dialog is dismissed.
            firstItem.setOnBasePayFinish(new PayItem.PayFinishListener() {
                @Override
                public void onPayFinish(PaymentParams order) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                }
            });
            payDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeePayChannel.reportSubPay(params, 11);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Mirrors showFirstPrompt for item 10, but binds the dialog's cancel listener instead of the
     * confirm listener.
     */
    public final boolean showSecondPrompt(final PayDialog payDialog, PaymentParams order) {
        PayItem secondItem = AdListener.initialized().getItem(10);
        if (secondItem != null && secondItem.isInited()) {
            final PaymentParams params = new PaymentParams(PaymentParams.toMap(order));
            params.setLevel(2);
            params.setPayType(10);
            secondItem.setOnBasePayFinish(new PayItem.PayFinishListener() {
                @Override
                public void onPayFinish(PaymentParams order) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                }
            });
            payDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FeePayChannel.reportSubPay(params, 10);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Thin static entry point used by the dialog listeners; it only forwards to reportOrder.
     */
    public static void reportSubPay(PaymentParams order, int subPayType) {
        reportOrder(order, subPayType);
    }

    /**
     * Copies the order's fields into a map, hands it to ActivityBridge.orderPay, then sends an
     * analytics event tagged with subPayType, if temp info exists.
     */
    public static void reportOrder(PaymentParams order, final int subPayType) {
        Map map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 251), order.getNotifyUrl());
        map.put(StringCipher.decode(new byte[]{}, 180), order.getRetryCount());
        map.put(StringCipher.decode(new byte[]{}, 138), order.getMerchantId());
        map.put(StringDecoder.decode(new byte[]{}, 248), order.getPayType());
        map.put(StringDecoder.decode(new byte[]{}, 33), order.getRemark());
        map.put(StringDecoder.decode(new byte[]{}, 15), order.getBody());
        // Extras are copied after the fixed fields, so an extra whose key matches one of them
        // replaces that value.
        Map<String, ?> extras = order.getExtras();
        if (extras != null && !extras.isEmpty()) {
            for (String key : extras.keySet()) {
                map.put(key, extras.get(key));
            }
        }
        ActivityBridge.getInstance().orderPay(map);
        // Temp info is read after orderPay, so the event uses whatever state ActivityBridge holds
        // once the order has been submitted.
        HashMap<String, String> tempInfo = ActivityBridge.getInstance().getOrderTempInfo();
        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap params = new HashMap<>();
            params.put(StringCipher.decode(new byte[]{}, 79), DeviceInfo2.getAndroidId());
            params.put(StringDecoder.decode(new byte[]{}, 93), DeviceInfo2.getSerialNumber());
            params.put(StringDecoder.decode(new byte[]{}, 35), tempInfo.get(StringDecoder.decode(new byte[]{}, 124)));
            params.put(StringCipher.decode(new byte[]{}, 58), tempInfo.get(StringDecoder.decode(new byte[]{}, 12)));
            params.put(StringCipher.decode(new byte[]{}, 66), tempInfo.get(StringCipher.decode(new byte[]{}, 94)));
            params.put(StringDecoder.decode(new byte[]{}, 20), tempInfo.get(StringCipher.decode(new byte[]{}, 82)));
            params.put(StringDecoder.decode(new byte[]{}, 57), tempInfo.get(StringDecoder.decode(new byte[]{}, 115)));
            // The sub pay type is stored as text, e.g. 11 becomes "11", since every other value in
            // this event is a string or null.
            params.put(StringDecoder.decode(new byte[]{}, 48), String.valueOf(subPayType));
            String extendedInfo = tempInfo.get(StringDecoder.decode(new byte[]{}, 100));
            if (extendedInfo != null && extendedInfo.length() > 0) {
                try {
                    params.putAll(CodeUtil.parseMap(extendedInfo));
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 15), StringDecoder.decode(new byte[]{}, 29) + e.toString());
                }
            }
            AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringCipher.decode(new byte[]{}, 120), params);
        }
    }

    /**
     * Builds the non-cancelable dialog and attaches button handlers found by resource name. It
     * returns null when the dialog has no window, so no button lookups happen then.
     */
    public final PayDialog createPayDialog(final PaymentParams order) {
        final PayDialog payDialog = new PayDialog(ContextHolder.getInstance().getContext(), order.getRetryCount(), order.getMerchantId());
        payDialog.setCancelable(false);
        payDialog.setTitle(StringCipher.decode(new byte[]{}, 51));
        if (payDialog.getWindow() == null) {
            return null;
        }
        // The view is looked up by resource name in the app's package. If the name is not found,
        // no view matches and btnConfirm is null, which selects the cancel/close branch below.
        ImageView btnConfirm = (ImageView) payDialog.getWindow().findViewById(ContextHolder.getInstance().getContext().getResources().getIdentifier(
                StringDecoder.decode(new byte[]{}, 158), StringCipher.decode(new byte[]{}, 207), DeviceInfo2.getPackageName()));
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> tempInfo = ActivityBridge.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap params = new HashMap<>();
                        params.put(StringCipher.decode(new byte[]{}, 85), DeviceInfo2.getAndroidId());
                        params.put(StringCipher.decode(new byte[]{}, 74), DeviceInfo2.getSerialNumber());
                        params.put(StringDecoder.decode(new byte[]{}, 198), tempInfo.get(StringCipher.decode(new byte[]{}, 214)));
                        params.put(StringDecoder.decode(new byte[]{}, 158), tempInfo.get(StringCipher.decode(new byte[]{}, 122)));
                        params.put(StringDecoder.decode(new byte[]{}, 176), tempInfo.get(StringDecoder.decode(new byte[]{}, 54)));
                        params.put(StringCipher.decode(new byte[]{}, 137), tempInfo.get(StringCipher.decode(new byte[]{}, 140)));
                        params.put(StringDecoder.decode(new byte[]{}, 142), tempInfo.get(StringCipher.decode(new byte[]{}, 23)));
                        params.put(StringCipher.decode(new byte[]{}, 179), tempInfo.get(StringCipher.decode(new byte[]{}, 216)));
                        String extendedInfo = tempInfo.get(StringCipher.decode(new byte[]{}, 225));
                        if (extendedInfo != null && extendedInfo.length() > 0) {
                            try {
                                params.putAll(CodeUtil.parseMap(extendedInfo));
                            } catch (Exception e) {
                                Logger.log(StringCipher.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 55) + e.toString());
                            }
                        }
                        AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 2), params);
                    }
                    // The error code is set before onPayFinish so the finish handler sees code 2.
                    // The dialog is dismissed only afterward.
                    order.applyErrorCode(2);
                    onPayFinish(order);
                    payDialog.dismiss();
                }
            });
        } else {
            // These buttons are wired only when no confirm image exists. Each one found is routed
            // to completePay; a missing one is simply left without a handler.
            ImageView btnCancel = (ImageView) payDialog.getWindow().findViewById(ContextHolder.getInstance().getContext().getResources().getIdentifier(
                    StringCipher.decode(new byte[]{}, 181), StringCipher.decode(new byte[]{}, 115), DeviceInfo2.getPackageName()));
            ImageView btnClose = (ImageView) payDialog.getWindow().findViewById(ContextHolder.getInstance().getContext().getResources().getIdentifier(
                    StringCipher.decode(new byte[]{}, 178), StringCipher.decode(new byte[]{}, 28), DeviceInfo2.getPackageName()));
            Logger.info(StringCipher.decode(new byte[]{}, 71), StringCipher.decode(new byte[]{}, 119));
            if (btnCancel != null) {
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeePayChannel.handleClose(FeePayChannel.this, order, payDialog);
                    }
                });
            }
            if (btnClose != null) {
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeePayChannel.handleClose(FeePayChannel.this, order, payDialog);
                    }
                });
            }
        }
        // The rate is applied on every path that returns a dialog, whichever buttons were found.
        payDialog.setRate(order.getRate());
        return payDialog;
    }

    /**
     * Static bridge used from the anonymous click listeners; it calls completePay on the given
     * channel.
     */
    public static void handleClose(FeePayChannel channel, PaymentParams order, PayDialog payDialog) {
        channel.completePay(order, payDialog);
    }

    /**
     * Sends a close event when temp info is non-empty. It then always ends the order with error
     * code 2, notifies the finish listener and dismisses the dialog, in that order.
     */
    public final void completePay(PaymentParams order, PayDialog payDialog) {
        Logger.info(StringCipher.decode(new byte[]{}, 10), StringCipher.decode(new byte[]{}, 237));
        HashMap<String, String> tempInfo = ActivityBridge.getInstance().getOrderTempInfo();
        if (tempInfo != null && !tempInfo.isEmpty()) {
            HashMap params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 193), DeviceInfo2.getAndroidId());
            params.put(StringDecoder.decode(new byte[]{}, 250), DeviceInfo2.getSerialNumber());
            params.put(StringCipher.decode(new byte[]{}, 224), tempInfo.get(StringDecoder.decode(new byte[]{}, 97)));
            params.put(StringDecoder.decode(new byte[]{}, 95), tempInfo.get(StringCipher.decode(new byte[]{}, 88)));
            params.put(StringCipher.decode(new byte[]{}, 238), tempInfo.get(StringCipher.decode(new byte[]{}, 203)));
            params.put(StringDecoder.decode(new byte[]{}, 35), tempInfo.get(StringCipher.decode(new byte[]{}, 75)));
            params.put(StringCipher.decode(new byte[]{}, 56), tempInfo.get(StringDecoder.decode(new byte[]{}, 163)));
            params.put(StringDecoder.decode(new byte[]{}, 201), tempInfo.get(StringCipher.decode(new byte[]{}, 221)));
            String extendedInfo = tempInfo.get(StringCipher.decode(new byte[]{}, 96));
            // As in the other events, a parse failure of the extended info is logged, and the
            // event is still sent.
            if (extendedInfo != null && extendedInfo.length() > 0) {
                try {
                    params.putAll(CodeUtil.parseMap(extendedInfo));
                } catch (Exception e) {
                    Logger.log(StringCipher.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 158) + e.toString());
                }
            }
            AnalyticsManager.getInstance().event(ContextHolder.getInstance().getContext(), StringCipher.decode(new byte[]{}, 145), params);
        }
        order.applyErrorCode(2);
        onPayFinish(order);
        payDialog.dismiss();
    }

    // The first failing put ends filling the object; what was put so far is returned.
    public final String buildOrderJson(PaymentParams order, int subPayType) {
        // A null value from a getter leaves that key out, since JSONObject.put with a null value
        // removes the mapping instead of storing it.
        JSONObject json = new JSONObject();
        try {
            json.put(StringCipher.decode(new byte[]{}, 250), order.getNotifyUrl());
            json.put(StringDecoder.decode(new byte[]{}, 61), order.getRetryCount());
            json.put(StringCipher.decode(new byte[]{}, 104), order.getMerchantId());
            // The caller's subPayType is written here, not the order's own pay type, so the JSON
            // names the single sub-item chosen in pay.
            json.put(StringCipher.decode(new byte[]{}, 86), subPayType);
            json.put(StringDecoder.decode(new byte[]{}, 201), order.getReturnUrl());
            json.put(StringCipher.decode(new byte[]{}, 166), order.getRemark());
            json.put(StringDecoder.decode(new byte[]{}, 236), order.getBody());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
