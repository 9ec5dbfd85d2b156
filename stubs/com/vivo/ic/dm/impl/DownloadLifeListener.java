// Stand-in for the vivo download library's (com.vivo.ic.dm) listener of the downloads' life.
package com.vivo.ic.dm.impl;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.StopRequestException;
import com.vivo.ic.dm.network.IHttpDownload;

/**
 * Only the before-request, before-download, after-request and request-failed hooks may throw
 * StopRequestException; the failure, pause, progress, status and success callbacks cannot.
 */
public interface DownloadLifeListener {
    void onAfterRequest(DownloadInfo info) throws StopRequestException;

    void onBeforeDownload(DownloadInfo info) throws StopRequestException;

    void onBeforeRequest(DownloadInfo info) throws StopRequestException;

    void onDownloadFailed(DownloadInfo info, int errReason);

    void onDownloadPaused(DownloadInfo info, int pausedReason);

    void onDownloadPausedByNetChange(long[] ids);

    void onDownloadSizeChange(DownloadInfo info, long lastBytes, long downBytes, long speed);

    void onDownloadSpeedChange(DownloadInfo info, long speed);

    void onDownloadStartByNetChange(long[] ids);

    void onDownloadStatusChanged(DownloadInfo info, int status);

    void onDownloadSucceed(DownloadInfo info, int network);

    void onRequestFailed(DownloadInfo info, IHttpDownload download) throws StopRequestException;
}
