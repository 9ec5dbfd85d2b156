package com.evvalin;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.platform.core.common.service.ServiceProvider;
import sdk.platform.core.common.service.api.PlatformService;
import sdk.platform.impl.PlatformServiceImpl;

public final class ServiceRegistry implements ServiceProvider {

    private static final HashMap<Class, SparseArray<Object>> services;

    static {
        final SparseArray<Object> loginServices;
        services = new HashMap<>();

        // implementations keyed by index, registered under their service class
        loginServices = new SparseArray<>();
        loginServices.put(0, new PlatformServiceImpl());
        services.put(PlatformService.class, loginServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> services() {
        return services;
    }
}
