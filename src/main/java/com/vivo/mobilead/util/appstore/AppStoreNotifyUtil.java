/*
 * Routes app store status broadcasts to listeners grouped by callback id and holds them back while
 * the app is in the background. Callers add listeners with observeAppStoreNotify, then call
 * bindAppStoreNotify, which registers one receiver and a foreground listener only for an id
 * already observed. Each broadcast becomes an AppStoreNotifyData whose id selects the listener
 * list. In the background only the latest data per id is kept and replayed, with earlier states
 * filled in, once the app is in front again. Unbinding the last id unregisters the receiver,
 * clears both maps and drops the singleton.
 */
package com.vivo.mobilead.util.appstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import strings.protect.runtime.text.codec.StringDecoder;
import strings.protect.runtime.text.codec.StringDecoder2;

public class AppStoreNotifyUtil {
    private static final String APPSTORE_ACTION = null;

    /**
     * Created on first registration and reused afterwards; the same instance is the one
     * unregistered later.
     */
    private AppStoreReceiver mAppStoreReceiver;

    /**
     * 接受
     */
    private final AtomicInteger mAppStoreReceiverAtomic = new AtomicInteger(0);

    /**
     * 缓存的回调
     */
    private Map<String, List<AppStoreNotifyCallback>> mStatusCallbackMap = new ConcurrentHashMap<>();
    /**
     * app退到后台时，把数据存起来，等app回到显示状态中，把数据取出来通知到mStatusCallbackMap对应的listener
     */
    private Map<String, AppStoreNotifyData> mBackgroundNotifyMap;

    /**
     * Built lazily by getInstance with double-checked locking, and volatile makes the new instance
     * visible to other threads; unRegisterMarketReceiver sets it back to null so the next call
     * builds a fresh object.
     */
    private static volatile AppStoreNotifyUtil sAppStoreNotifyUtil;

    private AppStoreNotifyUtil() {

    }

    public static AppStoreNotifyUtil getInstance() {
        if (sAppStoreNotifyUtil == null) {
            synchronized (AppStoreNotifyUtil.class) {
                if (sAppStoreNotifyUtil == null) {
                    sAppStoreNotifyUtil = new AppStoreNotifyUtil();
                }
            }
        }
        return sAppStoreNotifyUtil;
    }

    private void registerMarketReceiver() {
        //如果已经绑定了，就不再绑定
        if (mAppStoreReceiverAtomic.get() == 1) return;
        // The flag moves only from 0 to 1 here, so repeated bind calls add no second receiver or
        // app status listener.
        mAppStoreReceiverAtomic.incrementAndGet();
        IntentFilter filter = new IntentFilter();
        // onReceive checks the action again against its own value before building any data.
        filter.addAction(StringDecoder2.client(new byte[]{}, 70));

        if (mAppStoreReceiver == null) {
            mAppStoreReceiver = new AppStoreReceiver(new AppStoreNotifyCallback() {
                @Override
                public void onAppStoreNotifyData(AppStoreNotifyData data) {

                    // Data without a callback id is ignored; otherwise every registered id is
                    // compared for an exact match.
                    if (mStatusCallbackMap != null && data != null && !TextUtils.isEmpty(data.getStatusCallbackID())) {
                        //遍历mStatusCallbackMap ，通知对应id的listener
                        for (Map.Entry entry : mStatusCallbackMap.entrySet()) {
                            if (entry != null && data.getStatusCallbackID().equals(entry.getKey())) {
                                //数据通知到ui
                                if (!InstallToastHelper.from().isBackground()) {
                                    // In the foreground each listener of the matching id gets the
                                    // data at once, in list order.
                                    if (entry.getValue() != null && ((List<AppStoreNotifyCallback>) entry.getValue()).size() > 0) {
                                        for (AppStoreNotifyCallback callback : (List<AppStoreNotifyCallback>) entry.getValue()) {
                                            if (callback != null) {
                                                callback.onAppStoreNotifyData(data);
                                            }
                                        }
                                    }
                                } else {
                                    //数据通知到了后台，先将数据存储起来

                                    if (mBackgroundNotifyMap == null) {
                                        mBackgroundNotifyMap = new ConcurrentHashMap<>();
                                    }
                                    // In the background only the newest data per id is kept, so a
                                    // later broadcast overwrites an earlier one; onFront therefore
                                    // rebuilds the skipped states.
                                    mBackgroundNotifyMap.put(data.getStatusCallbackID(), data);
                                }
                            }
                        }
                    }

                }
            });
        }
        //添加Receiver，监听应用商店的回调
        if (VivoAdHelper.from().getContext() != null) {
            // From Android O on, the flags overload is used with RECEIVER_EXPORTED so broadcasts
            // sent by other apps reach the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                VivoAdHelper.from().getContext().registerReceiver(mAppStoreReceiver, filter);
            }
        }
        //添加app前后台监听，app在后台时先把结果都存起来，等app回到了前台，取出结果通知监听器
        InstallToastHelper.from().setAppStatusListener(new InstallToastHelper.AppStatusListener() {
            @Override
            public void onFront() {
                //如果后台有数据，将这些都通知到ui
                if (mBackgroundNotifyMap != null) {
                    // A stored id is replayed only while listeners are still registered for it;
                    // otherwise the entry stays for a later return to the front.
                    for (Map.Entry entry : mBackgroundNotifyMap.entrySet()) {
                        if (entry != null && !TextUtils.isEmpty((String) entry.getKey()) &&
                                mStatusCallbackMap != null && mStatusCallbackMap.get((String) entry.getKey()) != null
                                && mStatusCallbackMap.get((String) entry.getKey()).size() > 0) {

                            for (AppStoreNotifyCallback callback : mStatusCallbackMap.get((String) entry.getKey())) {
                                AppStoreNotifyData data = (AppStoreNotifyData) entry.getValue();
                                String key = (String) entry.getKey();
                                if (callback != null && data != null && !TextUtils.isEmpty(key)) {
                                    // Replay ends at the stored status: 2 is preceded by a built
                                    // status 1, and 3 by 1 then 2, so each listener sees every
                                    // step even if only the last arrived in the background; any
                                    // other status is not delivered.
                                    switch (data.getStatus()) {
                                        case 1:
                                            callback.onAppStoreNotifyData(data);
                                            break;
                                        case 2:
                                            //先补发前置状态，再通知当前状态
                                            callback.onAppStoreNotifyData(new AppStoreNotifyData(1, data.getStatusCallbackID()));
                                            callback.onAppStoreNotifyData(data);
                                            break;
                                        case 3:
                                            //先补发前置状态，再通知当前状态
                                            callback.onAppStoreNotifyData(new AppStoreNotifyData(1, data.getStatusCallbackID()));
                                            callback.onAppStoreNotifyData(new AppStoreNotifyData(2, data.getStatusCallbackID()));
                                            callback.onAppStoreNotifyData(data);
                                            break;
                                    }
                                    // Removing the entry does not stop the remaining listeners of
                                    // this id, since data and key were already read from the entry
                                    // in hand.
                                    if (mBackgroundNotifyMap != null) {
                                        mBackgroundNotifyMap.remove(key);
                                    }
                                }
                            }
                        }
                    }
                }

            }

            // Nothing is done here, because buffering depends on isBackground being checked when
            // each broadcast arrives.
            @Override
            public void onBackground() {
                //回到后台 ，不做任何处理
            }
        });
    }

    private void unRegisterMarketReceiver() {
        //如果已经解绑了，就不再解绑
        if (mAppStoreReceiverAtomic.get() == 0) return;
        // Returns the flag to 0 so a later bind can register again.
        mAppStoreReceiverAtomic.decrementAndGet();

        if (mAppStoreReceiver != null) {
            if (VivoAdHelper.from().getContext() != null) {
                VivoAdHelper.from().getContext().unregisterReceiver(mAppStoreReceiver);
            }
        }
        if (mBackgroundNotifyMap != null) {
            mBackgroundNotifyMap.clear();
        }

        // A caller still holding this instance keeps the now cleared maps, while getInstance will
        // create a new object.
        sAppStoreNotifyUtil = null;

        if (mStatusCallbackMap != null) {
            mStatusCallbackMap.clear();
        }
    }

    /**
     * 监听应用商店的回调
     */
    public static class AppStoreReceiver extends BroadcastReceiver {

        /**
         * Receives every AppStoreNotifyData built from a matching broadcast; here it is the
         * dispatcher created in registerMarketReceiver.
         */
        private AppStoreNotifyCallback mAppStoreNotifyCallback;

        public AppStoreReceiver(AppStoreNotifyCallback AppStoreNotifyCallback) {
            mAppStoreNotifyCallback = AppStoreNotifyCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null intents and intents with any other action are ignored.
            if (intent != null && (StringDecoder.decode(new byte[]{}, 109)).equals(intent.getAction())) {
                if (mAppStoreNotifyCallback != null) {
                    //发给客户
                    AppStoreNotifyData notifyData = new AppStoreNotifyData(intent);
                    mAppStoreNotifyCallback.onAppStoreNotifyData(notifyData);
                }
            }


        }
    }

    /**
     * 绑定应用商店
     */
    public void bindAppStoreNotify(String AppStoreNotifyCallBackID) {
        // Registers only when observeAppStoreNotify has already stored listeners for this id, so
        // the order observe then bind is required.
        if (!TextUtils.isEmpty(AppStoreNotifyCallBackID) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(AppStoreNotifyCallBackID)) {
                registerMarketReceiver();
            }
        }
    }

    /**
     * 判断当前id 是否在map中已经存在
     */
    public boolean isHaveObserved(String AppStoreNotifyCallBackID) {
        if (!TextUtils.isEmpty(AppStoreNotifyCallBackID) && mStatusCallbackMap != null) {
            // Checks only that the id is present as a key, without looking at its listeners.
            if (mStatusCallbackMap.containsKey(AppStoreNotifyCallBackID)) {
                return true;
            }

        }
        return false;
    }

    public boolean isObserve(String AppStoreNotifyCallBackID, AppStoreNotifyCallback callback) {
        if (!TextUtils.isEmpty(AppStoreNotifyCallBackID) && callback != null) {
            if (mStatusCallbackMap == null) return false;
            List<AppStoreNotifyCallback> list = mStatusCallbackMap.get(AppStoreNotifyCallBackID);
            if (list != null && list.size() > 0) {
                for (AppStoreNotifyCallback cb : list) {
                    // Compares by reference, so an equal but distinct callback object is not
                    // reported as observing.
                    if (cb == callback) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 观察应用商店
     */
    public void observeAppStoreNotify(String AppStoreNotifyCallBackID, AppStoreNotifyCallback callback) {

        if (!TextUtils.isEmpty(AppStoreNotifyCallBackID) && callback != null && mStatusCallbackMap != null) {
            // The first listener for an id creates a CopyOnWriteArrayList, which lets dispatch
            // loops iterate while listeners change; adding the same callback twice stores it
            // twice, and it is then called twice per update.
            if (!mStatusCallbackMap.containsKey(AppStoreNotifyCallBackID)) {
                List<AppStoreNotifyCallback> list = new CopyOnWriteArrayList<>();
                list.add(callback);
                mStatusCallbackMap.put(AppStoreNotifyCallBackID, list);
            } else {

                List<AppStoreNotifyCallback> list = mStatusCallbackMap.get(AppStoreNotifyCallBackID);
                if (list != null) {
                    list.add(callback);
                }
            }

        }
    }

    /**
     * 解注册
     */
    public void unBindAppStoreNotify(String AppStoreNotifyCallBackID) {
        if (!TextUtils.isEmpty(AppStoreNotifyCallBackID) && mStatusCallbackMap != null) {
            if (mStatusCallbackMap.containsKey(AppStoreNotifyCallBackID)) {
                // Drops every listener of the id at once; if no id remains, the receiver is
                // unregistered and all state is reset.
                mStatusCallbackMap.remove(AppStoreNotifyCallBackID);
                if (mStatusCallbackMap.size() == 0) {
                    unRegisterMarketReceiver();
                }
            }

        }
    }

    public void unBindAppStoreNotify(AppStoreNotifyCallback callback) {
        if (callback != null && mStatusCallbackMap != null && mStatusCallbackMap.size() > 0) {
            // A callback listed under several ids is removed from each of them, and any id left
            // with no listeners is dropped.
            for (Map.Entry<String, List<AppStoreNotifyCallback>> entry : mStatusCallbackMap.entrySet()) {
                if (entry != null) {
                    List<AppStoreNotifyCallback> list = entry.getValue();
                    if (list == null || list.size() <= 0) {
                        continue;
                    }
                    if (list.contains(callback)) {
                        list.remove(callback);
                        if (list.size() == 0) {
                            mStatusCallbackMap.remove(entry.getKey());
                            // Once no id remains, teardown runs just as in the id-based unbind.
                            if (mStatusCallbackMap.size() == 0) {
                                unRegisterMarketReceiver();
                            }
                        }
                    }
                }

            }
        }
    }
}
