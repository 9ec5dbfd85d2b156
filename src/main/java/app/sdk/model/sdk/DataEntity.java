/*
 * Holds three values and renders them either as a readable string, with the two strings in single
 * quotes, or as a JSON object.
 */
package app.sdk.model.sdk;

import app.app.app.base.base.StringDecoder2;
import com.vivo.secboxsdk.strings.StringDecryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据实体类
 */
public class DataEntity {

    public String timer;
    public String started;
    public int totalSeconds;


    @Override
    public String toString() {
        return StringDecoder2.client(new byte[] {}, 196) + timer + "'" + StringDecryptor.decode(new byte[] {}, 251) + started + "'" + StringDecryptor.decode(new byte[] {}, 188) + totalSeconds + '}';
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is swallowed and whatever was put before it is returned. A null timer or
        // started drops that key, and totalSeconds is written whenever no earlier put threw.
        try {
            json.put(StringDecryptor.decode(new byte[] {}, 28), timer);
            json.put(StringDecoder2.client(new byte[] {}, 239), started);
            json.put(StringDecryptor.decode(new byte[] {}, 245), totalSeconds);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
