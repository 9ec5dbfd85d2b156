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
    public int select;

    public ConfigManager(){
        ByteTextTable.decode(new byte[]{}, 170);
        select = 100;
        select1 = null;
    }

    public static ConfigManager getInstance(){
        if(instance == null){
            instance = new ConfigManager();
        }
        return instance;
    }

    public String select1;

    public String getFromConfig() {
        return select1;
    }

    public void initialize(Context context, String username) {
        if (PluginRegistry.handler != null) {
            PluginRegistry.handler.initialize(context, username);
            PluginRegistry.handler.register(select, new PluginStateListener() {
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
