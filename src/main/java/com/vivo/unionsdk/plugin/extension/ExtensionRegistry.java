/*
 * Keeps the process-wide list of extension modules in registration order and initializes them on
 * request. The single instance is created by InstanceHolder the first time it is requested.
 */
package com.vivo.unionsdk.plugin.extension;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import com.vivo.secboxsdk.strings.decoder.StringDecoder;
import com.vivo.secboxsdk.strings.decoder.StringDecoder2;

/**
 * 插件扩展模块的注册管理
 */
public class ExtensionRegistry {

    private List<ExtensionModule> extensions = new ArrayList<>();

    public static ExtensionRegistry getInstance() {
        return ExtensionRegistry.InstanceHolder.getInstance();
    }

    public List<ExtensionModule> getExtensions() {
        // Returns the live list rather than a copy, so callers both see and can change the
        // registered modules.
        return extensions;
    }

    private ExtensionRegistry() {}

    /**
     * 注册扩展模块
     */
    public void register(ExtensionModule extension) {
        // There is no duplicate check, so a module registered twice is initialized twice by
        // initAll.
        extensions.add(extension);
    }


    /**
     * 初始化所有已注册的模块
     */
    public void initAll(Context context) {
        for(ExtensionModule extension : extensions) {
            try {
                // Modules run in registration order. Each Throwable is caught per module, so one
                // failing module does not stop the rest.
                extension.initialize(context);
            } catch (Throwable tr) {
                LOG.e(StringDecoder.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 235), tr);
                ExceptionReporter.getInstance().report(tr, false);
            }
        }
    }


    public static class InstanceHolder {
        /**
         * JVM class initialization creates the instance the first time the holder is accessed.
         */
        private static final ExtensionRegistry instance = new ExtensionRegistry();

        public static ExtensionRegistry getInstance() {
            return instance;
        }
    }

}
