/*
 * Reads the installed version code and name from PackageManager, caches them in static fields,
 * stores them in SharedPrefs and compares the stored pair with the installed one. getVersionCode
 * fills both fields, so the other methods call it before reading versionName.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.config.SharedPrefs;
import sdk.common.security.strings.codec.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class VersionInfo {

	/**
	 * -1 means not yet loaded, so getVersionCode queries again while it stays -1, including after
	 * a failed lookup.
	 */
	public static long versionCode = -1;
	public static String versionName = "";

	public static void saveVersion(Context context) {
		// Calling getVersionCode here fills versionName before the next line stores it.
		SharedPrefs.putLong(StringDecoder.decode(new byte[]{}, 199), "", getVersionCode(context));
		SharedPrefs.putString(StringDecryptor.decode(new byte[]{}, 2), "", versionName);
	}

	public static long getVersionCode(Context context) {
		if (versionCode == -1) {
			PackageManager packageManager = context.getPackageManager();
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
				// API 28 and later give the full long code, while older releases only have the int
				// field.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					versionCode = packageInfo.getLongVersionCode();
				} else {
					versionCode = packageInfo.versionCode;
				}
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				versionCode = -1L;
			}
		}
		return versionCode;
	}

	// Reports a change unless both stored flags are set and the stored version matches the installed one
	public static boolean isVersionChanged(Context context) {
		boolean isHave = SharedPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 75), "") && SharedPrefs.getBoolean(StringDecoder.decode(new byte[]{}, 220), "");
		if (!isHave) {
			return true;
		}
		long currentVersionCode = getVersionCode(context);
		long versionCode = SharedPrefs.getLong(StringDecryptor.decode(new byte[]{}, 205), "", -1L);
		String versionName = SharedPrefs.getString(StringDecryptor.decode(new byte[]{}, 2), "", "");
		// The locals shadow the fields, so the installed name is read through the class name.
		return (currentVersionCode != versionCode) || !VersionInfo.versionName.equals(versionName);
	}
}
