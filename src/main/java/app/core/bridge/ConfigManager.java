/*
 * Keeps one shared instance that passes setup and debug settings to the event client held in
 * SharedInstances. init hands the context and value to that client, then sends the current
 * interval with an empty callback. When no client is registered, init logs instead and setDebug
 * does nothing.
 */
package app.core.bridge;

import android.content.Context;

import app.registry.SharedInstances;
import sdk.callback.ReturnCallback;
import app.core.sdk.internal.event.client.EventClient;
import app.assets.config.Logger;
import com.vivo.secboxsdk.strings.StringDecoder;

/**
 * 配置管理类
 */
public class ConfigManager {

    public String value;
    public int interval;
    public static ConfigManager instance;

    public ConfigManager() {
        // 解码结果未被使用
        StringDecoder.decode(new byte[]{}, 140);
        // Starting interval; init passes it to send, so 100 is sent unless the field is changed
        // first.
        interval = 100;
        value = null;
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            // Made on the first call; later calls return this same object.
            instance = new ConfigManager();
        }
        return instance;
    }

    public String getValue() {
        return value;
    }

    /**
     * The value parameter goes only to the client and leaves the value field unchanged.
     */
    public void init(Context context, String value) {
        EventClient eventClient = SharedInstances.eventClient;
        if (eventClient != null) {
            eventClient.init(context, value);
            SharedInstances.eventClient.send(interval, new ReturnCallback() {
            });
        } else {
            Logger.log(StringDecoder.decode(new byte[]{}, 16),
                    StringDecoder.decode(new byte[]{}, 7));
        }
    }

    public void setDebug(boolean debug, String value) {
        EventClient eventClient = SharedInstances.eventClient;
        if (eventClient != null) {
            eventClient.setDebug(debug, value);
        }
    }

    // 空实现
    public void setListener(Listener listener) {
    }

    public interface Listener {
    }

}
