/*
 * Holds a string-to-string map parsed from JSON, accepted only when it contains one required
 * decoded key; lookups return an empty string for absent keys or before any map has been accepted.
 */
package app.ads.base;

import java.util.HashMap;
import app.config.remote.RemoteConfig;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * 广告配置类
 * 管理广告相关的配置信息
 */
public class AdConfig2 {
	
	public HashMap<String, String> values = null;

	public boolean loadValues(String json) {
		HashMap<String, String> map = RemoteConfig.parseJson(json);
		// When the check fails, any earlier accepted map stays in place and the new one is
		// dropped.
		if (map.containsKey(StringDecryptor.decode(new byte[] {}, 212))) {
			this.values = map;
			return true;
		}
		return false;
	}

	public String getValue(String key) {
		 String val = values != null ? values.get(key) : null;
		 return val != null ? val : "";
	}

	public String getPrimaryValue() {
		return getValue(StringDecryptor.decode(new byte[] {}, 76));
	}

	public String getSecondaryValue() {
		return getValue(StringDecryptor.decode(new byte[] {}, 160));
	}
}
