// Stand-in for Lottie's LottieTask: a finished load, handed to the listeners as they are added.
package com.vivo.mobilead.lottie;

public class LottieTask<T> {
    private final T result;
    private final Throwable error;

    LottieTask(T result, Throwable error) {
        this.result = result;
        this.error = error;
    }

    public LottieTask<T> addListener(LottieListener<T> listener) {
        if (result != null) {
            listener.onResult(result);
        }
        return this;
    }

    public LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        if (error != null) {
            listener.onResult(error);
        }
        return this;
    }
}
