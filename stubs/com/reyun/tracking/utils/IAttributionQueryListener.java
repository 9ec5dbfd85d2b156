// Stand-in for the Reyun Tracking SDK's attribution callback.
package com.reyun.tracking.utils;

public interface IAttributionQueryListener {

    void onComplete(int status, String result);
}
