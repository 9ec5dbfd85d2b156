// Stand-in for the com.analytics2 analytics SDK's bridge: records and prints that it was started.
package com.analytics2;

public final class AnalyticsBridge {

    public static int initCount;

    public static void initAnalytics() {
        initCount++;
        System.out.println("analytics2: initAnalytics");
    }
}
