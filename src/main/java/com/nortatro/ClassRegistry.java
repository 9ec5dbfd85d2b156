package com.nortatro;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.bootstrap.ActivityHolder;
import app.core.utils.android.registry.ServiceMapProvider;
import app.core.utils.android.registry.worker.DownloadWorker;

public final class ClassRegistry implements ServiceMapProvider {

    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {

        {
            SparseArray<Object> itemArray = new SparseArray<>();

            itemArray.put(0, new ActivityHolder());

            serviceMap.put(DownloadWorker.class, itemArray);
        }

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }

}
