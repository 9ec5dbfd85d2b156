/*
 * Reads bundled asset files as text: readAsset first confirms through assetExists that the asset
 * appears in its folder's listing, then loads the whole file into a string, giving an empty string
 * when it is absent or unreadable.
 */
package app.assets.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.cache.instance.InstanceCache;
import app.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Utility class to read file content from asset
 */

public class AssetReader extends InstanceCache {

	public static String readAsset(String file, Context context) {
        if (assetExists(file, context)) {
            try {
                InputStream inputStream = context.getAssets().open(file);
                // The buffer is sized from available() and filled by a single read call.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();

                // From KitKat on the bytes are decoded as UTF-8, while older releases use the
                // charset named by the decoded string.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        new String(buffer, StandardCharsets.UTF_8) :
                        new String(buffer, Charset.forName(StringDecryptor.decode( new byte[]{}, 250
        )));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

	public static boolean assetExists(String file, Context context) {
		if (TextUtils.isEmpty(file)) {
			return false;
		}

		AssetManager am = context.getAssets();
		String filename = file;
		// Stays empty, so the asset root is listed, unless the separator occurs past index 0; for
		// example, a separator at index 3 of a 9-character name gives path characters 0-2 and
		// filename characters 4-8.
		String path = "";

		// split the directory from the file name
		if (file.lastIndexOf(StringDecoder.decode( new byte[]{-44}, 251
		)) > 0) {
			path = file.substring(0, file.lastIndexOf(StringDecoder.decode( new byte[]{-9}, 216
		)));
			filename = file.substring(file.lastIndexOf(StringDecoder.decode( new byte[]{121}, 86
		)) + 1, file.length());
		}

		boolean exists = false;
		try {
			String[] files = am.list(path);
			if (files != null) {
				for (String compareFile : files) {
					// Only an exact, case-sensitive name match counts; an IOException from list
					// leaves the result false.
					if (compareFile.equals(filename)) {
						exists = true;
						break;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return exists;
	}
}
