/*
 * Creates extension modules named in a parameter map and starts them. Each entry whose key has the
 * given prefix supplies a class name. That class is instantiated through its no-argument
 * constructor and registered with ExtensionRegistry, and afterwards initAll initializes every
 * registered module.
 */
package com.vivo.unionsdk.plugin.extension;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

import com.vivo.secboxsdk.strings.decoder.StringDecoder;
import com.vivo.secboxsdk.strings.decoder.StringDecoder2;

public class ExtensionInitializer {
    public static void initExtensions(Context context, Map<String, String> params) {
        for(String key : params.keySet()) {
            if(TextUtils.isEmpty(key)) continue;
            if(!key.startsWith(StringDecoder.decode(new byte[]{}, 247))) continue;
            String moduleName = params.get(key);
            if(TextUtils.isEmpty(moduleName)) continue;
            try {
                // 实例化模块
                Object object = Class.forName(moduleName).newInstance();
                ExtensionModule module = (ExtensionModule) object;
                ExtensionRegistry.getInstance().register(module);
            } catch (Exception exc) {
                // Failures are logged and reported per entry, so the remaining entries are still
                // processed.
                String message = StringDecoder.decode(new byte[]{}, 121) + moduleName + StringDecoder2.decode(new byte[]{}, 60);
                LOG.e(StringDecoder2.decode(new byte[]{}, 255), message, exc);
                ExceptionReporter.getInstance().report(exc, false);
            }
        }
        // 初始化扩展模块
        ExtensionRegistry.getInstance().initAll(context);
    }
}
