// Stand-in for GDT's self-rendered native ad (an interface of the SDK): its pattern type and picture size.
package com.qq.e.ads.nativ;

public interface NativeUnifiedADData {
    int getAdPatternType();

    int getPictureWidth();

    int getPictureHeight();
}
