package app.tracker.core.callback;

public interface ActivityHolder {

    void onResult(SocialResult data);
}
