// Stand-in for Pangle's self-rendered native ad (an interface of the SDK): its image mode.
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
    int getImageMode();
}
