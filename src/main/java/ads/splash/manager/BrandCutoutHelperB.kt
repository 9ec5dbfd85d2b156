/*
 * Reports a cutout only when the package manager declares one decoded system feature.
 */
package ads.splash.manager

import android.content.Context
import app.strings.StringDecoder

class BrandCutoutHelperB : CutoutHelper() {
    override fun hasCutout(context: Context): Boolean {
        return context.packageManager
            .hasSystemFeature(StringDecoder.decode(byteArrayOf(), 121))
    }
}
