/*
 * Carries the nickname, openId and token of a logged-in vivo account; its toString text is what
 * VivoAccountManager keeps as user info.
 */
package app.account;

import com.vivo.secboxsdk.strings.StringDecryptor;
import sdk.callback.account.AccountTagCallback;

public class VivoAccount implements AccountTagCallback {
    public String nickname;
    public String openId;
    public String token;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Decoded fragments supply the opening and the separators. Each field is followed by a
        // quote, a null field is appended as null, and a closing brace ends the text.
        final StringBuilder sb = new StringBuilder(StringDecryptor.decode(new byte[]{}, 65));
        sb.append(nickname).append('\'');
        sb.append(app.strings.StringDecoder.decode(new byte[]{}, 241)).append(openId).append('\'');
        sb.append(app.strings.StringDecoder.decode(new byte[]{}, 135)).append(token).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
