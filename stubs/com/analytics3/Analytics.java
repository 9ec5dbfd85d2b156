// Stand-in for the com.analytics3 analytics SDK: loading only marks it ready; events go to EventSender.
package com.analytics3;

public final class Analytics {

    public static boolean loaded;

    public static void ensureLoaded() {
        if (!loaded) {
            loaded = true;
            System.out.println("analytics3: loaded");
        }
    }
}
