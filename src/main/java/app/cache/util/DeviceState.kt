package app.cache.util

import android.app.admin.DevicePolicyManager
import android.content.Context
import app.common.strings.codec.impl.StringDecoder
import com.vivo.secboxsdk.strings.StringDecryptor
import java.io.IOException

fun checkDebugFlag(): Boolean {
    val isDebug = isEmulator()
    DebugLogger.logDebug(
        if (isDebug) StringDecryptor.decode(byteArrayOf(), 11)
        else StringDecoder.decode(byteArrayOf(), 209)
    )
    return isDebug
}

fun checkAdminEnabled(): Boolean {
    val isEnable = ClassProbe.isSupported()
    DebugLogger.logDebug(
        if (isEnable) StringDecoder.decode(byteArrayOf(), 178)
        else StringDecryptor.decode(byteArrayOf(), 82)
    )
    return isEnable
}

fun checkServiceRunning(): Boolean {
    val isRunning = LibChecker.isAvailable()
    DebugLogger.logDebug(
        if (isRunning) StringDecryptor.decode(byteArrayOf(), 66)
        else StringDecryptor.decode(byteArrayOf(), 76)
    )
    return isRunning
}

// True when an active device admin's package name contains the marker string.
fun hasActiveDeviceAdmin(context: Context): Boolean {
    val devicePolicyManager = context.getSystemService(
        StringDecryptor.decode(byteArrayOf(), 61)
    ) as? DevicePolicyManager

    val activeAdmins = devicePolicyManager?.activeAdmins

    activeAdmins?.forEach { admin ->
        if (admin.packageName.contains(
                StringDecryptor.decode(byteArrayOf(), 64)
            )
        ) {
            DebugLogger.logDebug(
                StringDecoder.decode(byteArrayOf(), 16)
            )
            return true
        }
    }

    return false
}

@Throws(IOException::class, ShellRunner.CommandException::class)
fun checkEmulator(): Boolean {
    val isEmulator = EnvironmentChecker.runAllChecks()
    DebugLogger.logDebug(
        if (isEmulator) StringDecryptor.decode(byteArrayOf(), 208)
        else StringDecoder.decode(byteArrayOf(), 254)
    )
    return isEmulator
}

fun checkRootProperties(context: Context): Boolean {
    val tags = queryStringFromProvider(context, StringDecoder.decode(byteArrayOf(), 89))
    if (tags == StringDecryptor.decode(byteArrayOf(), 85)) {
        val props = queryStringFromProvider(context, StringDecoder.decode(byteArrayOf(), 219))
        if (props != null && (props.contains(StringDecoder.decode(byteArrayOf(), 1)) ||
                    props.contains(StringDecryptor.decode(byteArrayOf(), 226)) ||
                    props.contains(StringDecoder.decode(byteArrayOf(), 90)))
        ) {
            DebugLogger.logDebug(
                StringDecryptor.decode(byteArrayOf(), 198)
            )
            return true
        }
    }
    return false
}

fun hasSuExecutable(context: Context): Boolean {
    return DebuggableChecker.isAppDebuggable(context)
}
