/*
 * Takes the status bar height from a dimension resource looked up by decoded names, falling back
 * to CutoutHelper when that gives 0. hasCutout calls a static two-string getter on the class named
 * by className and compares its result with a decoded constant.
 */
package ads.splash.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor

class BrandCutoutHelperC : CutoutHelper() {
    @JvmField
    val className: String = StringDecryptor.decode(byteArrayOf(), 235)

    override fun getStatusBarRect(context: Context): Rect {
        val dimensionPixelSize = context.resources.getIdentifier(StringDecoder.decode(byteArrayOf(), 36),
            StringDecryptor.decode(byteArrayOf(), 232),
            StringDecoder.decode(byteArrayOf(), 137))
            .takeIf {
                // getIdentifier returns 0 for a missing resource, so only positive ids are read;
                // otherwise the size is 0.
                it > 0
            }?.let {
                context.resources.getDimensionPixelSize(
                    it
                )
            } ?: 0
        // A size of 0, whether missing or actually zero, uses the base class rect.
        return if (dimensionPixelSize == 0) {
            super.getStatusBarRect(context)
        } else {
            buildRotatedRect(context, dimensionPixelSize)
        }
    }

    @SuppressLint("PrivateApi")
    fun invokeStringGetter(key: String, defaultValue: String): String {
        try {
            val loadedClass = Class.forName(className)
            val getter = loadedClass.getMethod(
                StringDecoder.decode(byteArrayOf(), 153),
                String::class.java, String::class.java
            )

            // For this static getter the receiver is ignored; a null result throws, is caught, and
            // yields defaultValue.
            return (getter.invoke(loadedClass, key, defaultValue)
                ?: throw NullPointerException(
                    StringDecoder.decode(byteArrayOf(), 107)
                )) as String
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Throwable) {
            // Nothing to do
        }
        return defaultValue
    }

    override fun hasCutout(context: Context): Boolean {
        val ret = invokeStringGetter(
            StringDecryptor.decode(byteArrayOf(), 87),
            StringDecoder.decode(byteArrayOf(), 70)
        )
        // On any failure the default passed above is what gets compared here.
        return ret == StringDecoder.decode(byteArrayOf(), 165)
    }
}
