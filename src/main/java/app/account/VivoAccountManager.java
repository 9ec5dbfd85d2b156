/*
 * Coordinates vivo account state as a process-wide singleton: privacy consent passed to
 * VivoUnionSDK, login callbacks, and the user-info string handed to waiting listeners.
 * registerLogin turns a login into a VivoAccount whose text becomes userInfo. fetch queues
 * listeners, and notifyResult answers each of them once, falling back to a value stored in
 * MmkvStore when userInfo is empty.
 */
package app.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.assets.config.MmkvStore;
import app.core.sdk.init.bootstrap.ContextHolder;
import com.vivo.secboxsdk.strings.StringDecryptor;
import sdk.callback.account.ResultListener;
import sdk.callback.account.VivoAccountListener;

public class VivoAccountManager {

    public String userInfo;

    public static VivoAccountManager instance;
    public CopyOnWriteArrayList<ResultListener> listeners = new CopyOnWriteArrayList();

    public boolean privacyAgreed;

    public static VivoAccountManager getInstance() {
        if (instance == null) {
            synchronized (VivoAccountManager.class) {
                instance = new VivoAccountManager();
            }
        }
        return instance;
    }

    // Returns the given account unchanged.
    public static VivoAccount record(VivoAccount account) {
        // The account comes back unchanged, so registerLogin stores exactly the text of the
        // account it built.
        return account;
    }

    public void agreePrivacy(Context context) {
        // Once consent has been passed on, later calls only log and return.
        if (privacyAgreed) {
            Logger.log(app.strings.StringDecoder.decode(new byte[]{}, 165), StringDecryptor.decode(new byte[]{}, 32));
            return;
        }
        boolean isAgree = ContextHolder.getInstance().isAgreed();
        Logger.log(app.strings.StringDecoder.decode(new byte[]{}, 186), app.strings.StringDecoder.decode(new byte[]{}, 42) + isAgree);
        // Without consent the flag stays false, so a later call checks again; with consent,
        // VivoUnionSDK is told once per manager.
        if (isAgree) {
            Logger.log(app.strings.StringDecoder.decode(new byte[]{}, 9), app.strings.StringDecoder.decode(new byte[]{}, 157));
            this.privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }

    public VivoAccountListener accountListener;

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * A listener already in the queue is not added twice. When the stored login flag is true the
     * answer comes at once; otherwise it is posted through MainThread.postDelayed with a delay of
     * 2000 and uses whatever userInfo holds at that point.
     */
    public void fetch(ResultListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        boolean isLogin = MmkvStore.getBoolean(StringDecryptor.decode(new byte[]{}, 169), false);
        if (isLogin) {
            notifyResult(userInfo);
        } else {
            MainThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyResult(userInfo);
                }
            }, 2000);
        }
    }

    public void notifyResult(String result) {
        // A null or empty result is replaced by the string read from MmkvStore with an empty
        // default.
        this.userInfo = result;
        if (userInfo == null || userInfo.isEmpty()) {
            userInfo = MmkvStore.getString(StringDecryptor.decode(new byte[]{}, 68), "");
        }
        if (listeners == null) {
            return;
        }
        // Each listener is called once and then removed, so every fetch registration is one-shot;
        // the CopyOnWriteArrayList loop walks a snapshot, which lets the loop remove entries as it
        // goes.
        for (ResultListener listener : listeners) {
            if (listener != null) {
                listener.onResult(userInfo);
            }
            listeners.remove(listener);
        }
    }

    /**
     * Each login, cancel and logout event goes first to the listener passed here and then to the
     * accountListener field, and a null one is skipped.
     */
    public void registerLogin(Activity activity, final VivoAccountListener listener) {
        Logger.log(app.strings.StringDecoder.decode(new byte[]{}, 193), StringDecryptor.decode(new byte[]{}, 173));
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String nickname, String token) {
                Logger.log(app.strings.StringDecoder.decode(new byte[]{}, 26), StringDecryptor.decode(new byte[]{}, 235) + nickname);
                VivoAccount account = new VivoAccount();
                account.setNickname(nickname);
                account.setToken(token);
                account.setOpenId(openId);
                // Only a successful login updates userInfo; cancel and logout leave it unchanged.
                setUserInfo(record(account).toString());
                if (listener != null) {
                    listener.onVivoAccountLogin(openId, nickname, token);
                }
                if (VivoAccountManager.this.accountListener != null) {
                    VivoAccountManager.this.accountListener.onVivoAccountLogin(openId, nickname, token);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Logger.warn(app.strings.StringDecoder.decode(new byte[]{}, 27), app.strings.StringDecoder.decode(new byte[]{}, 249));
                if (listener != null) {
                    listener.onVivoAccountLoginCancel();
                }
                if (VivoAccountManager.this.accountListener != null) {
                    VivoAccountManager.this.accountListener.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Logger.warn(StringDecryptor.decode(new byte[]{}, 177), app.strings.StringDecoder.decode(new byte[]{}, 236) + i);
                if (listener != null) {
                    listener.onVivoAccountLogout(i);
                }
                if (VivoAccountManager.this.accountListener != null) {
                    VivoAccountManager.this.accountListener.onVivoAccountLogout(i);
                }
            }
        });
    }

}
