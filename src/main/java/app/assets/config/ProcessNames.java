/*
 * Finds the current process name by three methods in order: a reflective static call, then reading
 * a file, then the ActivityManager list of running processes. Each method returns an empty string
 * when it fails, so getProcessName moves on to the next one. isMainProcess compares the result
 * with the package name. The class name, method name, file path and charset are all decoded
 * strings.
 */
package app.assets.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessNames {
    public static String getProcessNameByManager(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(
                StringDecoder.decodeString(new byte[] {}, 173));
        // A missing service or a null process list gives an empty name, as does a list with no
        // entry for this process's pid.
        if (mActivityManager == null) {
            return "";
        }
        List<ActivityManager.RunningAppProcessInfo> procList = mActivityManager.getRunningAppProcesses();
        if (procList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo process : procList) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return "";
    }

    // Tries reflection first, then the file, then the ActivityManager.
    public static String getProcessName(Context context) {
        String name = getProcessNameByReflection(context);
        if (name.isEmpty()) {
            name = getProcessNameFromFile();
            if (name.isEmpty()) {
                name = getProcessNameByManager(context);
            }
        }
        return name;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getProcessName(context);
        // An empty name never counts as the main process, and neither does any name that differs
        // from the package name, such as the package name plus a suffix.
        return packageName.equals(processName) && processName.length() > 0;
    }

    public static String getProcessNameFromFile() {
        FileInputStream in = null;
        String ret;
        String filename = StringDecryptor.decode(new byte[] {}, 246);
        try {
            in = new FileInputStream(filename);
            byte[] buffer = new byte[256];
            int len = 0;

            int b;
            // At most 256 bytes are read, and reading stops at the first zero byte or at end of
            // stream, because read() returns -1 there and the loop needs a value above 0.
            while((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte)b;
            }

            if (len > 0) {
                // The bytes are decoded with a charset named by a decoded string.
                ret = new String(buffer, 0, len, StringDecoder.decodeString(new byte[] {}, 65));
                return ret;
            }
        } catch (Throwable readError) {
            readError.printStackTrace();
            // Any read error is printed and gives an empty name.
            return "";
        } finally {
            try {
                // If the file could not be opened, in is still null here, and the resulting close
                // error is caught and printed.
                in.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }

        }

        return "";
    }

    public static String getProcessNameByReflection(Context context) {
        String processName = StringDecryptor.decode(new byte[] {}, 124);
        Class targetClass;
        try {
            // The class is loaded through the Application class loader without being initialized
            // (false), and any failure gives an empty name.
            targetClass = Class.forName(processName, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
        String methodStr = StringDecryptor.decode(new byte[] {}, 161);
        try {
            // A declared no-argument method is made accessible and invoked with a null receiver as
            // a static call, and a non-String result or any throwable gives an empty name.
            final Method declaredMethod = targetClass.getDeclaredMethod(methodStr, new Class[0]);
            declaredMethod.setAccessible(true);
            Object result = declaredMethod.invoke(null, new Object[0]);
            if (result instanceof String) {
                processName = (String) result;
                return processName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }
}
