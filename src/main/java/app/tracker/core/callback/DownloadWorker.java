package app.tracker.core.callback;

public interface DownloadWorker {

    void onResult(String url);
}
