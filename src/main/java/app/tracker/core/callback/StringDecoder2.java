package app.tracker.core.callback;

import java.util.HashMap;

public class StringDecoder2 {

    public void setData(HashMap<String, String> data) {
        throw null;
    }

    public String getText() {
        throw null;
    }

    public int count() {
        throw null;
    }
}
