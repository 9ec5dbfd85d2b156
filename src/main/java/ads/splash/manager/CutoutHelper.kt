/*
 * Serves as the default, brand-neutral cutout helper and as the base class for the brand helpers.
 * hasCutout answers false unless a subclass overrides it. getStatusBarRect looks up a dimension
 * resource by name and turns it into a per-edge inset Rect. CutoutCompat then subtracts that Rect
 * from the visible frame.
 */
package ads.splash.manager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.Surface
import android.view.WindowManager
import ads.strings.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.lang.reflect.InvocationTargetException

open class CutoutHelper {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean {
        // The default is no cutout, so getHelperSafeRect returns zero insets for unmatched brands.
        return false
    }

    @SuppressLint("InternalInsetResource", "DiscouragedApi")
    open fun getStatusBarRect(context: Context): Rect {
        val typeName = StringDecoder.decode(byteArrayOf(), 231)
        val resources = context.resources
        // getIdentifier returns 0 when no such resource exists, and the height then falls back to
        // 0.
        val statusBarIdent = resources.getIdentifier(
            StringDecoder.decode(byteArrayOf(), 163),
            typeName,
            StringDecoder.decode(byteArrayOf(), 87)
        )
        val realDefaultHeight = if (statusBarIdent > 0)
            // getDimensionPixelOffset truncates the dimension to whole pixels.
            context.resources.getDimensionPixelOffset(statusBarIdent) else 0
        return buildRotatedRect(context, realDefaultHeight)
    }

    // Places the given height on the screen edge that is on top for the current rotation
    fun buildRotatedRect(context: Context, spacingHeight: Int): Rect {
        // This throws NullPointerException if the system service lookup returns null, before the
        // cast runs.
        val manager = (context.getSystemService(StringDecryptor.decode(byteArrayOf(), 186))
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 131))) as WindowManager
        val toolbarRect: Rect
        // The height goes into the inset of the edge on top for the rotation. With a height of 80,
        // ROTATION_0 gives a top inset of 80, ROTATION_90 a left inset of 80 and ROTATION_270 a
        // right inset of 80. ROTATION_180 gives no inset.
        when (manager.defaultDisplay!!.rotation) {
            Surface.ROTATION_0 -> {
                toolbarRect = Rect(0, spacingHeight, 0, 0)
            }
            Surface.ROTATION_90 -> {
                toolbarRect = Rect(spacingHeight, 0, 0, 0)
            }
            Surface.ROTATION_180 -> {
                toolbarRect = Rect(0, 0, 0, 0)
            }
            Surface.ROTATION_270 -> {
                toolbarRect = Rect(0, 0, spacingHeight, 0)
            }
            else -> toolbarRect = Rect(0, 0, 0, 0)
        }

        return toolbarRect
    }
}
