/*
 * Hands downloads to Android's DownloadManager through one process-wide instance. submit turns
 * TaskParams into a request that shows a notification while running and after completion, and
 * returns the id from enqueue, the handle DownloadManager uses to query or remove that download.
 */
package app.download.task;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import app.assets.config.Logger;

/**
 * Hands file downloads to the system download manager; each lands in the app's external downloads folder.
 */
public final class DownloadTaskManager {

    private static DownloadTaskManager instance;
    private final Context context;

    private DownloadTaskManager(Context context) {
        // Only the application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later contexts are ignored.
     */
    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public long submit(TaskParams params) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.url));
        request.setTitle(params.key);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // fileSuffix is the path inside the app's external Downloads files directory, so it names
        // the saved file; key only sets the title.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, params.fileSuffix);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        Logger.log("DownloadTaskManager", params.url + " -> " + id);
        return id;
    }

    public static final class TaskParams {
        public final String url;
        public String key;
        public String fileSuffix;

        public TaskParams(String url) {
            this.url = url;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setFileSuffix(String fileSuffix) {
            this.fileSuffix = fileSuffix;
        }
    }
}
