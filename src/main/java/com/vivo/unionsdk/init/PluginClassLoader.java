/*
 * A DexClassLoader that can hand lookups to a second loader. Class names with one fixed prefix go
 * straight to the fallback when one is set. Any other name tries the normal dex lookup first and
 * turns to the fallback only if that throws.
 */
package com.vivo.unionsdk.init;

import android.text.TextUtils;

import obfuscation.strings.runtime.codec.impl.StringDecoder;
import com.vivo.unionsdk.utils.LOG;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {
    /**
     * Stays null until setFallbackLoader is called. While it is null, the prefix rule is skipped.
     */
    private ClassLoader fallbackLoader;

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    public void setFallbackLoader(ClassLoader loader) {
        this.fallbackLoader = loader;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (this.fallbackLoader != null && !TextUtils.isEmpty(name) && name.startsWith(StringDecoder.decode(new byte[]{}, 101))) {
            return this.fallbackLoader.loadClass(name);
        } else {
            Class<?> clazz = null;

            try {
                // Throwable is caught, so both linkage errors and ClassNotFoundException send the
                // lookup to the fallback.
                clazz = super.loadClass(name, resolve);
            } catch (Throwable e) {
                LOG.d(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 106) + name);
                clazz = this.fallbackLoader.loadClass(name);
            }

            return clazz;
        }
    }
}
