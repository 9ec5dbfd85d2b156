// Stand-in for Lottie's LottieListener: the result of a LottieTask.
package com.vivo.mobilead.lottie;

public interface LottieListener<T> {
    void onResult(T result);
}
