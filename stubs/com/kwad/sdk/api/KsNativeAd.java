// Stand-in for Kuaishou's self-rendered native ad (an interface of the SDK): its material type, video size and images.
package com.kwad.sdk.api;

import java.util.List;

public interface KsNativeAd {
    int getMaterialType();

    int getVideoWidth();

    int getVideoHeight();

    List<KsImage> getImageList();
}
