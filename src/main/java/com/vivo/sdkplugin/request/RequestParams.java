package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

// The verification request that the auth chain sends to the service app.
public class RequestParams extends BaseCommand {
    public static final int KEY = 50201;

    public RequestParams() {
        super(KEY);
    }

    public void put(Map<String, String> map) {
        setParams(map);
    }
}
