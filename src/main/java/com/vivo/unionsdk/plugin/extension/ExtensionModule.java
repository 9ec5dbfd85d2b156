package com.vivo.unionsdk.plugin.extension;

import android.content.Context;

// A module that the cloud config names by class; it is created and initialised at SDK start.
public interface ExtensionModule {
    void initialize(Context context);
}
