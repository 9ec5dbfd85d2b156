/*
 * Receives a request's outcome: a LoadError on failure, or the parsed DataResponse on success.
 */
package com.vivo.unionsdk.network;

public interface DataLoadCallback {
    void onDataLoadFailed(LoadError error);

    void onDataLoadSucceeded(DataResponse response);
}
