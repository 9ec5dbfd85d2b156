/*
 * Lazily created singleton wrapper around the context AppContextHolder returns at first use; later
 * changes to that holder do not reach it.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.content.ContextWrapper;

import com.vivo.unionsdk.AppContextHolder;

// The context the client runs in: the game's application.
public class ClientHost extends ContextWrapper {
    private static ClientHost instance;

    private ClientHost(Context base) {
        super(base);
    }

    public static synchronized ClientHost getInstance() {
        if (instance == null) {
            instance = new ClientHost(AppContextHolder.getContext());
        }
        return instance;
    }
}
