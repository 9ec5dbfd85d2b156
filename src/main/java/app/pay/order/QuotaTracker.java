/*
 * Decides whether a payment of a given amount may go ahead by comparing it with a level read once
 * from key-value storage and with a running total, and shows a centered warning dialog when it may
 * not. checkQuota returns true when it blocks and false when it allows. loadPrefs must run before
 * recordResult, getStoredTotal, resetIfNewMonth or addUsage, because they all use prefs without a
 * null check. checkQuota refreshes todayTotal from the shared dispatcher when one exists.
 * recordResult adds successful amounts to the stored totals and reports them to that dispatcher.
 * The dialog is built inside a Runnable handed to UiRunner.post.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.config.ConfigStore;
import com.jh.xckp.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.assets.config.Logger;
import app.assets.config.MmkvStore;
import app.assets.config.DeviceInfo;
import app.assets.config.UiRunner;
import app.core.sdk.assets.registry.EventHub;
import app.registry.SharedInstances;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.core.sdk.init.splash.SplashAds;

// 配额检查器
public class QuotaTracker {
    /**
     * Null until loadPrefs assigns it.
     */
    public SharedPreferences prefs = null;
    /**
     * -1 means not yet loaded; checkQuota parses it once from storage and reuses it on later
     * calls.
     */
    public int cachedLevel = -1;
    /**
     * Running amount in the same units as checkQuota's argument; it is refreshed from the
     * dispatcher, restored from preferences in loadPrefs, and cleared on a month change.
     */
    public int todayTotal = 0;

    // 检查配额限制
    public boolean checkQuota(int duration) {
        // 获取开关状态
        String guard = ConfigStore.readValue(StringDecoder.decode(new byte[]{}, 178));
        // The check runs when the config value exists and differs, ignoring case, from the decoded
        // string, or when SplashAds reports ready; otherwise the method returns false and the
        // payment is allowed.
        boolean enabled = (guard != null && !guard.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 193)))
                || SplashAds.getState().isReady();

        if (!enabled) return false;

        String msg = "";
        try {
            // Any failure from the dispatcher is swallowed, so todayTotal keeps its previous
            // value.
            EventHub.Dispatcher dispatcher = SharedInstances.dispatcher;
            if (dispatcher != null) {
                todayTotal = dispatcher.getTotalSeconds();
            }
        } catch (Throwable e) {}

        // 检查缓存等级
        if (cachedLevel == -1) {
            String key;
            String def;

            // Which key and default are read depends on whether another stored string is empty.
            if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 127), ""))) {
                key = StringDecryptor.decode(new byte[]{}, 138);
                def = StringDecryptor.decode(new byte[]{}, 229);
            } else {
                key = StringDecoder.decode(new byte[]{}, 5);
                def = StringDecryptor.decode(new byte[]{}, 186);
            }

            String value = MmkvStore.getString(key, def);
            // parseInt throws NumberFormatException out of checkQuota if the stored value is not
            // an integer; cachedLevel then stays -1, so the next call reads it again.
            cachedLevel = Integer.parseInt(value);
        }

        // 打印调试信息
        String debugMsg = StringDecoder.decode(new byte[]{}, 80) + todayTotal
                + StringDecryptor.decode(new byte[]{}, 136) + cachedLevel;
        Logger.log(StringDecoder.decode(new byte[]{}, 155), debugMsg);

        // 根据等级检查配额
        if (cachedLevel < 0) {
            msg = StringDecryptor.decode(new byte[]{}, 148);
        } else if (cachedLevel < 8) {
            msg = StringDecoder.decode(new byte[]{}, 194);
        } else if (cachedLevel < 16) {
            // A single payment above 5000 blocks on its own. Example: with todayTotal 18000 and
            // duration 3000, the sum of 21000 exceeds 20000, so the call blocks and 20.0 (2000
            // remaining divided by 100) is passed to the formatter.
            if (duration > 5000 || todayTotal + duration > 20000) {
                int remaining = 20000 - todayTotal;
                // Clamps the figure so an overdrawn total shows zero rather than a negative
                // number.
                if (remaining < 0) remaining = 0;
                String formatted = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 245))
                        .format(remaining / 100.0f);
                msg = StringDecoder.decode(new byte[]{}, 16) + formatted
                        + StringDecryptor.decode(new byte[]{}, 17);
                showDialog(msg);
                return true;
            }
            return false;
        } else if (cachedLevel < 18) {
            // Same rule as the previous band with both limits doubled: a single payment above
            // 10000 or a total above 40000.
            if (duration > 10000 || todayTotal + duration > 40000) {
                int remainingFee = 40000 - todayTotal;
                if (remainingFee < 0) remainingFee = 0;
                String feeStr = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 146))
                        .format(remainingFee / 100.0f);
                msg = StringDecryptor.decode(new byte[]{}, 85) + feeStr
                        + StringDecoder.decode(new byte[]{}, 253);
                showDialog(msg);
                return true;
            }
            return false;
        } else {
            return false;
        }

        // Reached only from the two lowest bands, which set msg and fall through to show it.
        showDialog(msg);
        return true;
    }

    // 记录结果
    public void recordResult(PaymentParams params) {
        // The total is cleared first when the month has changed, so the new amount starts that
        // month's count.
        resetIfNewMonth();

        // Only error code 0 is counted; any other result changes nothing.
        if (params.getErrorCode() == 0) {
            addUsage(params.getAmount());

            SharedPreferences.Editor editor = prefs.edit();
            // Records the time of this successful payment.
            editor.putLong(StringDecryptor.decode(new byte[]{}, 48), System.currentTimeMillis()).apply();

            try {
                EventHub.Dispatcher dsp = SharedInstances.dispatcher;
                if (dsp != null) {
                    dsp.report(params.getAmount());
                    // Re-reads the dispatcher's total after reporting, so todayTotal matches it.
                    todayTotal = SharedInstances.dispatcher.getTotalSeconds();
                }
            } catch (Throwable e) {}
        }
    }

    // 获取总用量
    public int getStoredTotal() {
        return prefs.getInt(StringDecryptor.decode(new byte[]{}, 25), 0);
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    // 加载配置
    public void loadPrefs(String key) {
        prefs = ServiceHost.initialized().getApplication().getApplicationContext()
                .getSharedPreferences(key, android.content.Context.MODE_PRIVATE);
        // Restores the saved total; resetIfNewMonth may then clear it.
        todayTotal = prefs.getInt(StringDecryptor.decode(new byte[]{}, 136), 0);
        resetIfNewMonth();
    }

    // 检查是否需要重置（新月份）
    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);

        int currentMonth = calendar.get(Calendar.MONTH);
        // With no stored time the default is now, so the months match and nothing is reset.
        calendar.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[]{}, 23), now));
        int lastMonth = calendar.get(Calendar.MONTH);

        if (currentMonth != lastMonth) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 201), 0).apply();
            todayTotal = 0;
        }
    }

    // 增加用量
    public void addUsage(int duration) {
        // Updates the in-memory total and both stored totals; each putInt uses its own editor and
        // apply.
        todayTotal += duration;
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 33), getTodayTotal() + duration).apply();
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 19), getStoredTotal() + duration).apply();
    }

    // 显示配额警告弹窗
    public final void showDialog(final String message) {
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                // The dialog uses ContextHolder's context and the kh5 style; it can be dismissed
                // with back but not by touching outside it.
                final Dialog dialog = new Dialog(ContextHolder.getInstance().getContext(), R.style.kh5);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    if (lp != null) {
                        // -2 is WRAP_CONTENT and 17 is Gravity.CENTER, so the window wraps its
                        // content and sits centered.
                        lp.height = -2;
                        lp.width = -2;
                        lp.gravity = 17;
                    }
                    window.setAttributes(lp);
                }

                LinearLayout layout = (LinearLayout) LayoutInflater
                        .from(ContextHolder.getInstance().getContext()).inflate(R.layout.ldd, null);
                TextView tvContent = (TextView) layout.findViewById(R.id.tv_content);
                TextView tvButton = (TextView) layout.findViewById(R.id.tv_OK);

                int screenWidth = DeviceInfo.getScreenSize(ContextHolder.getInstance().getContext()).width;
                // The content is four fifths of the screen width with wrapped height, for example
                // 864 pixels on a 1080-wide screen.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth * 4 / 5, -2);
                dialog.setContentView(layout, params);

                tvButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The OK view only closes the dialog.
                        dialog.cancel();
                    }
                });

                tvContent.setText(message);
                dialog.show();
            }
        });
    }
}
