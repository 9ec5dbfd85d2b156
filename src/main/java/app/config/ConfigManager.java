package app.config;

import android.content.Context;

import app.util.device.AdLog;
import app.text.ByteTextTable;
import app.plugin.PluginRegistry;
import app.plugin.callback.PluginStateListener;

public class ConfigManager {

    public interface Callback {

    }

    public static ConfigManager instance;
    public int interval;

    public ConfigManager(){
        ByteTextTable.decode(new byte[]{}, 170);
        interval = 100;
        value = null;
    }

    public static ConfigManager getInstance(){
        if(instance == null){
            instance = new ConfigManager();
        }
        return instance;
    }

    public String value;

    public String getValue() {
        return value;
    }

    public void initialize(Context context, String username) {
        if (PluginRegistry.handler != null) {
            PluginRegistry.handler.initialize(context, username);
            PluginRegistry.handler.register(interval, new PluginStateListener() {
            });
        } else {
            AdLog.log(ByteTextTable.decode(new byte[]{}, 177), ByteTextTable.decode(new byte[]{}, 171));
        }
    }


    public void dispatchState(boolean state, String branch) {
        if (PluginRegistry.handler != null) {
            PluginRegistry.handler.dispatchState(state, branch);
        }
    }


    public void setCallback(Callback callback){

    }


}
