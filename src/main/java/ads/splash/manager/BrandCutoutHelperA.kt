/*
 * Answers cutout and status bar queries through reflection on classes loaded by name from the
 * app's class loader. getStatusBarRect reads an enabled flag and an int array from two static
 * no-argument methods and passes the height to buildRotatedRect. hasCutout relies on
 * readReflectiveFlag.
 */
package ads.splash.manager

import android.content.Context
import android.graphics.Rect
import app.strings.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

class BrandCutoutHelperA : CutoutHelper() {
    override fun getStatusBarRect(context: Context): Rect {
        // Stays 0 if any step throws or the flag is false, so the rect is then built with zero
        // height.
        var statusBarHeight = 0
        try {
            val loadedClass = context.classLoader.loadClass(StringDecoder.decode(byteArrayOf(), 209))
            // Because the method is static, the Class object passed as receiver is ignored; a null
            // result is turned into a NullPointerException that the catches below absorb.
            val enabled = (loadedClass.getMethod(StringDecryptor.decode(byteArrayOf(), 101)).invoke(loadedClass)
                ?: throw NullPointerException(StringDecryptor.decode(byteArrayOf(), 210))) as Boolean

            val valuesMethod =
                loadedClass.getMethod(StringDecoder.decode(byteArrayOf(), 231))
            val values = (valuesMethod.invoke(loadedClass)
                ?: throw NullPointerException(StringDecryptor.decode(byteArrayOf(), 102))) as IntArray
            if (enabled) {
                // Index 1 holds the height; an array shorter than two throws, is caught, and
                // leaves 0.
                statusBarHeight = values[1].toString().toInt()
            }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildRotatedRect(context, statusBarHeight)
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun readReflectiveFlag(context: Context): Boolean {
        val flagClass: Class<*>
        try {
            flagClass = context.classLoader.loadClass(StringDecryptor.decode(byteArrayOf(), 147))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        // IllegalAccessException, InvocationTargetException and the NullPointerException below are
        // not caught here, so they reach the caller.
        return try {
            return (flagClass.getMethod(StringDecryptor.decode(byteArrayOf(), 204)).invoke(flagClass)
                ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 30))) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        // Inherits the exceptions declared by readReflectiveFlag.
        return readReflectiveFlag(context = context)
    }
}
