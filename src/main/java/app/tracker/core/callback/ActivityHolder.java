package app.tracker.core.callback;

public interface ActivityHolder {

    void onResult(StringDecoder2 data);
}
