/*
 * Holds a public string-to-string result map; setResult copies it out and close empties it.
 */
package app.tracker.core.callback;

import java.util.HashMap;

public class SocialResult {

    public void setData(HashMap<String, String> data) {
        throw null;
    }

    public String getText() {
        throw null;
    }

    public int count() {
        throw null;
    }

    public HashMap<String, String> result = new HashMap<>();

    // Copies the agent's result into the given map.
    public void setResult(HashMap<String, String> out) {
        // Entries in out that share a key with result are overwritten, and out must not be null.
        out.putAll(result);
    }

    public void close() {
        result.clear();
    }
}
