/*
 * Obtains the identifier by loading a class by name, creating it through its no-argument
 * constructor and invoking a public method that takes a Context.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;

import java.lang.reflect.Method;

import textguard.runtime.core.decode.impl.StringDecoder;
import textguard.runtime.core.decode.impl.StringDecoder2;

/**
 * 策略模式：通过反射调用获取标识
 */
public final class ReflectionIdProvider extends IdProvider {
    private Context context;

    public ReflectionIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        try {
            Class<?> c = Class.forName(StringDecoder.decrypt(new byte[]{}, 246));
            Object instance = c.newInstance();
            Method method = c.getMethod(StringDecoder2.client(new byte[]{}, 98), Context.class);
            // A null result from the invoked method is returned as null.
            return (String) method.invoke(instance, context);
        } catch (Exception e) {
            // Any failure in loading, instantiating, lookup, invocation or cast yields an empty
            // string.
            return "";
        }
    }
}
