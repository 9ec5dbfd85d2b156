// Stand-in for the GDT ad SDK's marker of the app's start activity (the ad SDK is not rebuilt).
package com.qq.e.base;

public interface IStart {
}
