/*
 * Looks up a dimension resource by name at run time and returns its pixel size.
 */
package app.assets.config;

import android.content.Context;

import app.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

/**
 * Util class to parse resource dimensions.
 */

public class ResourceDimens {
	public static int getResourceDimension(Context ctx) {
		int resourceId = ctx.getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 184), StringDecoder.decode( new byte[]{}, 109
));
		// getIdentifier returns 0 when nothing matches, so 0 is returned then.
		if (resourceId > 0) {
			return ctx.getResources().getDimensionPixelSize(resourceId);
		} else {
			return 0;
		}
	}
}
