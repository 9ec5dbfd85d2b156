package app.core.common.utils.xml;

import java.util.HashMap;

import app.shared.text.codec.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class AccountCallback {
    public final HashMap<String, String> timer;

    public AccountCallback(HashMap<String, String> hashMap) {
        this.timer = hashMap;
    }

    public int getType() {
        return getTypeValue().indexOf(StringDecryptor.decode(new byte[]{}, 133)) > 0 ? 3 : 0;
    }

    public String getTypeValue() {
        return getAttribute(StringDecoder.decode(new byte[]{}, 7));
    }

    public String getAttribute(String str) {
        String identify = this.timer.get(str);
        return identify == null ? "" : identify;
    }

}
