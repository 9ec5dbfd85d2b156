package com.vivo.unionsdk.upgrade.info.task.plugin;

import com.vivo.unionsdk.network.DataResponse;

// The plugin version that the upgrade server offers.
public class PluginInfo extends DataResponse {
    public boolean available;
    public String packageName;
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String md5;
}
