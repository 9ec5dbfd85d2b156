// Stand-in for Kuaishou's native ad image (an interface of the SDK): its size.
package com.kwad.sdk.api;

public interface KsImage {
    int getWidth();

    int getHeight();
}
