/*
 * Works out whether an activity's display has a cutout, and which part of the visible window lies
 * clear of it. On API 28 and up it reads the DisplayCutout from the decor view's root window
 * insets. On API 26 and 27 it asks a CutoutHelper chosen by the upper-cased Build.BRAND. Below API
 * 26 it reports no cutout and zero insets. getSafeAreaRect shrinks the visible display frame by
 * the per-edge insets these paths return, so the window must already be attached.
 */
package ads.splash.manager

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import ads.strings.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object CutoutCompat {
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasCutout(activity: Activity): Boolean {
        val currentSdkLevel = Build.VERSION.SDK_INT
        var hasCutoutFlag = false
        // On API 28 and up, any non-null DisplayCutout counts as a cutout, even one whose safe
        // insets are all zero.
        if (currentSdkLevel >= Build.VERSION_CODES.P) {
            val displayCutout = getDisplayCutout(activity)
            hasCutoutFlag = displayCutout != null
        } else if (currentSdkLevel >= Build.VERSION_CODES.O) {
            // On API 26 and 27 the brand helper decides, and the base CutoutHelper always answers
            // false.
            hasCutoutFlag = createBrandHelper().hasCutout(activity)
        }

        // Below API 26 neither branch runs, so the result stays false.
        return hasCutoutFlag
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeAreaRect(activity: Activity): Rect {
        // The starting point is the visible display frame in screen coordinates, which is then
        // shrunk below.
        val displayableRect = getVisibleFrame(activity)
        // This stays empty below API 26, so the visible frame is returned unchanged.
        var displayCutoutRect = Rect()

        val currentSdkLevel = Build.VERSION.SDK_INT
        if (currentSdkLevel >= Build.VERSION_CODES.P) {
            displayCutoutRect = getCutoutRect(activity)
        } else if (currentSdkLevel >= Build.VERSION_CODES.O) {
            displayCutoutRect = getHelperSafeRect(activity)
        }

        // Here the Rect holds inset amounts per edge, not coordinates. For example, a frame of
        // (0,0,1080,2280) with a top inset of 80 and a right inset of 40 becomes (0,80,1040,2280).
        displayableRect.left += displayCutoutRect.left
        displayableRect.top += displayCutoutRect.top
        displayableRect.right -= displayCutoutRect.right
        displayableRect.bottom -= displayCutoutRect.bottom

        return displayableRect
    }

    fun getVisibleFrame(activity: Activity): Rect {
        val frame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(frame)
        return frame
    }

    fun getBrand(): String {
        return Build.BRAND
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getHelperSafeRect(activity: Activity): Rect {
        val helper = createBrandHelper()
        // When the helper reports no cutout, the result is zero insets, so getSafeAreaRect leaves
        // the frame as it is.
        return if (helper.hasCutout(activity)) helper.getStatusBarRect(activity) else Rect()
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        val decorView = activity.window.decorView
        // This throws NullPointerException when the decor view has no root insets, as before it is
        // attached to a window.
        val rootInsets = decorView.rootWindowInsets ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 44))
        return rootInsets.displayCutout
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun getCutoutRect(activity: Activity): Rect {
        // With no cutout, the result is zero insets rather than null.
        val displayCutout = getDisplayCutout(activity) ?: return Rect()
        return Rect(
            displayCutout.safeInsetLeft,
            displayCutout.safeInsetTop,
            displayCutout.safeInsetRight,
            displayCutout.safeInsetBottom
        )
    }

    // Picks the cutout helper that matches the device brand
    @RequiresApi(Build.VERSION_CODES.O)
    fun createBrandHelper(): CutoutHelper {
        // Locale.ROOT keeps the upper-casing the same whatever the user's locale is, so brand
        // matching does not shift with a locale such as Turkish.
        val brand = getBrand().uppercase(Locale.ROOT)

        // A brand that matches none of the four names gets the base CutoutHelper, which reports no
        // cutout.
        return when (brand) {
            StringDecryptor.decode(byteArrayOf(), 225) -> BrandCutoutHelperC()
            StringDecoder.decode(byteArrayOf(), 14) -> ReflectiveCutoutChecker()
            StringDecryptor.decode(byteArrayOf(), 3) -> BrandCutoutHelperA()
            StringDecryptor.decode(byteArrayOf(), 252) -> BrandCutoutHelperB()
            else -> CutoutHelper()
        }
    }
}
