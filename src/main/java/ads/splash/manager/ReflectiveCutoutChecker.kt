/*
 * Overrides hasCutout by calling a static boolean method, found through reflection, twice: once
 * with 32 and once with 8. It reports a cutout if either call returns true. If the class or method
 * is missing, queryBooleanFlag returns false instead of throwing. IllegalAccessException and
 * InvocationTargetException still reach the caller.
 */
package ads.splash.manager

import android.annotation.SuppressLint
import android.content.Context
import ads.strings.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutChecker : CutoutHelper() {
    // Calls a static boolean method, looked up by reflection, with the given flag
    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun queryBooleanFlag(key: Int): Boolean {
        try {
            val flagClass = Class.forName(
                StringDecryptor.decode(byteArrayOf(), 59)
            )
            val staticMethod = flagClass.getMethod(
                StringDecryptor.decode(byteArrayOf(), 248), Integer.TYPE)
            // The receiver is ignored because the method is static. A null result throws
            // NullPointerException, and a non-Boolean result fails the cast below.
            val result = staticMethod.invoke(flagClass, key)
                ?: throw NullPointerException(
                    StringDecoder.decode(byteArrayOf(), 95))
            return result as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        // This is reached only after the class or method lookup fails.
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        val overallFlagResult = queryBooleanFlag(32)
        val coveredFlagResult = queryBooleanFlag(8)
        // The non-short-circuit or means both queries always run, even when the first returns
        // true.
        return overallFlagResult or coveredFlagResult
    }
}
