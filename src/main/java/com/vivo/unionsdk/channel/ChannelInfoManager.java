/*
 * Process-wide holder of the app's channel value, combining a locally persisted copy, an
 * asynchronous read from the APK and a server check. initialize must run first: it sets the
 * context and either takes the channel and status from OpenIdStore or starts ChannelInfoLoader,
 * which calls back into onReadResult. onReadResult persists the channel and sends it to the
 * server. If subscribers are waiting, it then runs requestChannelInfo, whose ChannelInfoRequest
 * result sets status and triggers notifyCallbacks. Subscribers added through addCallback are
 * answered on the main thread, and the list is then cleared.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.OpenIdStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClient;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportUtils;
import com.vivo.unionsdk.utils.LOG;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import protection.runtime.core.strings.decoder.StringDecoder;
import protection.runtime.core.strings.decoder.StringDecoder2;

/**
 * 渠道信息管理，用于管理渠道信息
 *
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    /**
     * Subscriber notifications are posted here so they run on the main looper, whatever thread
     * produced the result.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 是否已读取到渠道信息
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * 渠道
     */
    private String channel;
    /**
     * 软件上下文
     */
    private Context context;
    /**
     * 渠道读取回调
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();
    private String cachedChannel = null;
    /**
     * 渠道信息状态，默认0；查询结果为0时等于2，查询结果为1时等于1
     */
    private int status = 0;
    /**
     * 表示是否正在读取渠道
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 构造
     */
    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return ChannelInfoManager.SingletonHolder.getInstance();
    }

    public String getChannel() {
        return channel;
    }

    /**
     * A read restarts only when no channel is known, initialize has supplied a context and no read
     * is in flight. Clearing loaded first lets the coming onReadResult pass its duplicate guard.
     */
    public void loadChannel() {
        if (!TextUtils.isEmpty(channel)) {
            return;
        }

        if (context == null) {
            return;
        }

        if (loading.get()) {
            return;
        }

        loaded.set(false);
        loading.set(true);
        ChannelInfoLoader.readChannelAsync(context, this);
    }

    public void initialize(Context context) {
        // The singleton keeps the application context, which lives as long as the process.
        this.context = context.getApplicationContext();
        channel = OpenIdStore.getInstance(this.context).getChannel();
        if (TextUtils.isEmpty(channel)) {
            // 通过异步方式获取到的渠道号，在回调中，给所有订阅者和发送服务器。
            ChannelInfoLoader.readChannelAsync(this.context, this);
        } else {
            LOG.d(StringDecoder2.client(new byte[]{}, 192),
                    StringDecoder.decode(new byte[]{}, 227));
            // A stored channel counts as loaded at once, and the stored status lets addCallback
            // answer status 1 without querying the server.
            loaded.set(true);
            status = OpenIdStore.getInstance(this.context).getChannelStatus();
        }
    }

    /**
     * A subscriber added before loading finishes just waits in the list; onReadResult answers it
     * later through requestChannelInfo.
     */
    public void addCallback(ChannelInfoCallback callback) {
        this.callbacks.add(callback);
        if (loaded.get()) {
            // Status 1 means the server matched this channel before, so subscribers are answered
            // directly; any other status asks the server again.
            if (status == 1) {
                notifyCallbacks(cachedChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecoder2.client(new byte[]{}, 25),
                    StringDecoder.decode(new byte[]{}, 227));
        }
    }

    @Override
    public void onReadResult(String channel) {
        LOG.d(StringDecoder2.client(new byte[]{}, 74),
                StringDecoder2.client(new byte[]{}, 198)
                        + callbacks.size());
        // 已处理过渠道结果时，忽略重复的结果。
        if (loaded.get()) {
            LOG.d(StringDecoder.decode(new byte[]{}, 77),
                    StringDecoder2.client(new byte[]{}, 75));
            return;
        }
        loaded.set(true);
        loading.set(false);
        // The received value is saved even when empty; sendChannelToServer then skips an empty
        // value.
        this.channel = channel;
        OpenIdStore.getInstance(context).saveChannel(channel);
        sendChannelToServer();
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    /**
     * Nothing is sent when the channel is empty or DynamicClient reports commands disabled.
     */
    private void sendChannelToServer() {
        // 向服务端发送渠道号
        if (!TextUtils.isEmpty(channel) && !DynamicClient.getInstance().isCommandDisabled()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channel);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            LOG.d(StringDecoder2.client(new byte[]{}, 23),
                    StringDecoder2.client(new byte[]{}, 149) + channel);

        }
    }

    private void notifyCallbacks(final String result) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With status 1 the stored channel replaces the given result; otherwise null
                // becomes an empty string. For example, status 2 with result null delivers "",
                // while status 1 delivers channel whatever result holds.
                String resultCache = result == null ? "" : result;
                if (status == 1) {
                    resultCache = channel;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(resultCache);
                }
                // Clearing after the loop means each registration is answered by one notification
                // only.
                callbacks.clear();
                LOG.d(StringDecoder2.client(new byte[]{}, 138),
                        StringDecoder.decode(new byte[]{}, 239)
                                + resultCache);
            }
        });
    }

    private void requestChannelInfo() {
        // With no channel there is nothing to verify, so waiting subscribers are answered without
        // a server query.
        if (TextUtils.isEmpty(channel)) {
            notifyCallbacks(null);
            return;
        }
        ChannelInfoRequest.queryChannel(context.getPackageName(), channel, new ResultCallback() {

            @Override
            public void onResult(int code, String cacheChannel) {
                // Code 0 (no match) sets status 2, and code 1 (match) sets status 1 and persists
                // it. Codes -1, -2 or any other value reset status to 0 and report the code as an
                // event. Subscribers are notified in every case with the server's value.
                switch (code) {
                    case 0:
                        status = 2;
                        break;
                    case 1:
                        status = 1;
                        OpenIdStore.getInstance(context).saveChannelStatus(1);
                        break;
                    default:
                        status = 0;
                        ReportUtils.reportEvent(context,
                                StringDecoder.decode(new byte[]{},
                                        9), new String[]{String.valueOf(code)});
                        break;
                }
                notifyCallbacks(cacheChannel);
            }
        });
    }

    public interface ResultCallback {

        /**
         * @param code 0或1表示查询成功，负数表示查询失败
         * @param cacheChannel 服务端返回的渠道值
         */
        void onResult(int code, String cacheChannel);
    }

    public static class SingletonHolder {

        /**
         * Built when SingletonHolder is first loaded, so class initialization guards creation and
         * getInstance needs no locking.
         */
        private static final ChannelInfoManager instance = new ChannelInfoManager();

        public static ChannelInfoManager getInstance() {
            return instance;
        }
    }
}
