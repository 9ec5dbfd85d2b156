package com.vivo.mobilead.net;

/**
 * The answer of a Request: its parsed response, or the error.
 */
public interface DataLoadListener {
    void onDataLoadFailed(DataLoadError error);

    void onDataLoadSucceeded(Object response);
}
