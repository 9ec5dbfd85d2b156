/*
 * Gathers signing facts about the running app for an anti-fraud report, reading everything through
 * the context held in AppContextHolder. collectSignatureInfo is the main path. It records the
 * installed APK path and flags a path that does not start with an expected prefix plus the package
 * name. It then hashes the first certificate read directly from the APK's signing block with
 * ZipSignatureVerifier, and adds the hash codes of the package manager's content signers. Results
 * and failures go into one map under the decoded KEY_ constants, so a later error replaces an
 * earlier one. The other helpers read package metadata or signatures, several through ReflectUtils
 * with method names held as decoded strings, and return empty values or null when no context is
 * set.
 */
package com.vivo.mobilead.antifraud.apksignature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringHelper;
import com.vivo.mobilead.antifraud.apksignature.zip.ZipSignatureVerifier;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import encrypted.strings.runtime.codec.impl.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public final class ApkSignatureInfo {
    /**
     * Map keys shared by collectSignatureInfo and its helpers; each is set once in the static
     * block.
     */
    private static final String KEY_ERROR;
    private static final String KEY_PATH;
    private static final String KEY_SIGNATURES;
    private static final String KEY_SIGNATURE_HASH;

    public static final class Entry {
        private int flagBits;
        private String label;
        private List<String> names;
        private int sdkLevel;
        private Map<String, Object> values;

        /**
         * Starts both int fields at zero; the string, list and map fields stay null until set.
         */
        public Entry() {
            this.sdkLevel = 0;
            this.flagBits = 0;
        }
    }

    static {
        // Each key is passed through decodeValue, which forwards to StringHelper.decodeString,
        // before any method of the class runs.
        KEY_ERROR = decodeValue(StringDecoder.client(new byte[0], 175));
        KEY_SIGNATURE_HASH = decodeValue(StringDecryptor.decode(new byte[0], 89));
        KEY_PATH = decodeValue(StringDecoder.client(new byte[0], 154));
        KEY_SIGNATURES = decodeValue(StringDecoder.client(new byte[0], 64));
    }

    public static int getTargetSdkVersion() {
        Context context = AppContextHolder.context;
        // Returns 0 when no context has been stored in AppContextHolder yet.
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    public static String getSubjectDn(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            // Gets the encoded bytes by reflectively calling a no-argument method, named by a
            // decoded string, on the given object; the cast fails unless that method returns a
            // byte array.
            byte[] signByte = (byte[]) ReflectUtils.invokeNoArg(signature, decodeValue(StringDecryptor.decode(new byte[0], 16)));
            // Parses those bytes into a certificate and returns its subject name; any failure,
            // such as a bad cast or a parse error, yields an empty string.
            return ((X509Certificate) CertificateFactory.getInstance(StringDecoder.client(new byte[0], 166)).generateCertificate(new ByteArrayInputStream(signByte))).getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void putApkContentsSigners(Map<String, Object> info) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        try {
            // Content signers are only read from API 28 on, so older devices add nothing to the
            // map.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                Signature[] signatures = packageInfo.signingInfo.getApkContentsSigners();
                List<Integer> signatureHashCodes = new ArrayList<>();
                for (Signature signature : signatures) {
                    // Stores hash codes, not certificates, so the report holds one integer per
                    // signer in the order the platform returns them.
                    signatureHashCodes.add(signature.hashCode());
                }
                info.put(KEY_SIGNATURES, signatureHashCodes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void putSignatureInfo(Map<String, Object> info, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            info.put(KEY_ERROR, decodeValue(StringDecoder.client(new byte[0], 174)));
            return;
        }
        info.put(KEY_PATH, apkPath);
        // The path must begin with a decoded prefix followed by the package name; if
        // getPackageName returns an empty string, the prefix is just the decoded part.
        String expectedPathPrefix = decodeValue(StringDecoder.client(new byte[0], 185)) + getPackageName();
        if (!apkPath.startsWith(expectedPathPrefix)) {
            // A mismatch is only recorded; reading still goes on, and a later exception message
            // replaces this error under the same key.
            info.put(KEY_ERROR, decodeValue(StringDecoder.client(new byte[0], 163)) + getPackageName() + StringDecryptor.decode(new byte[0], 25));
        }
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkPath, StringDecoder.client(new byte[0], 217));
            // Takes the first certificate of the first signer parsed from the APK's signing block;
            // an empty result throws an index exception, which the catch below records as the
            // error.
            X509Certificate cert = ZipSignatureVerifier.parseCertificates(raf, ZipSignatureVerifier.findSigningBlock(raf)).certs[0][0];
            Signature signature = new Signature(cert.getEncoded());
            info.put(KEY_SIGNATURE_HASH, signature.hashCode());
        } catch (Throwable e) {
            info.put(KEY_ERROR, e.getMessage());
        } finally {
            // Closes the file on every path and ignores close failures, so they cannot replace the
            // recorded result.
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static Object[] getPackageSignatures(String packageName) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            // Calls a package manager method by reflection with the package name and the flag 64,
            // the value of PackageManager.GET_SIGNATURES.
            Object packageInfo = ReflectUtils.invokeWithArgs(context.getPackageManager(), decodeValue(StringDecoder.client(new byte[0], 97)), new Class[]{String.class, Integer.TYPE}, new Object[]{packageName, 64});
            if (packageInfo == null) {
                return null;
            }
            Object[] signatures = (Object[]) ReflectUtils.getField(packageInfo, decodeValue(StringDecryptor.decode(new byte[0], 141)));
            // An empty array is treated like a missing one, so callers get either a non-empty
            // array or null; every exception is swallowed into null.
            if (signatures != null && signatures.length > 0) {
                return signatures;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    public static String getPackageName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            // Reads the package name through a reflectively invoked no-argument method on the
            // context; an exception gives an empty string.
            String packageName = (String) ReflectUtils.invokeNoArg(context, decodeValue(StringDecryptor.decode(new byte[0], 157)));
            return packageName;
        } catch (Exception e) {
            return "";
        }
    }

    public static Object getFirstSignature() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        // Uses the context's own package name directly rather than getPackageName, and returns the
        // first element of the non-empty array.
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    public static String getVersionName() {
        Context context = AppContextHolder.context;
        if (context == null) {
            return "";
        }
        try {
            // Looks up package info with no flags; a null version name and any exception both
            // become an empty string.
            String versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static String getSignatureHex(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            Object signByte = ReflectUtils.invokeNoArg(signature, decodeValue(StringDecoder.client(new byte[0], 155)));
            // Obtains an object from a static method on a class named by a decoded string. It then
            // calls a no-argument method on that object, feeds it the signature bytes, and reads
            // the result back as a byte array, all by reflection.
            Object messageDigest = ReflectUtils.invokeStatic(decodeValue(StringDecryptor.decode(new byte[0], 15)), decodeValue(StringDecryptor.decode(new byte[0], 228)), new Class[]{String.class}, new String[]{decodeValue(StringDecryptor.decode(new byte[0], 230))});
            ReflectUtils.invokeNoArg(messageDigest, decodeValue(StringDecryptor.decode(new byte[0], 221)));
            ReflectUtils.invokeWithArgs(messageDigest, decodeValue(StringDecryptor.decode(new byte[0], 238)), new Class[]{byte[].class}, new Object[]{signByte});
            byte[] array = (byte[]) ReflectUtils.invokeNoArg(messageDigest, decodeValue(StringDecoder.client(new byte[0], 250)));
            for (byte b : array) {
                // Masks the signed byte into 0..255, so -1 becomes 255 and prints as ff rather
                // than as a negative value.
                int v = b & 255;
                // single hex digits get a leading pad
                if (Integer.toHexString(v).length() == 1) {
                    // For example 10 gives a, which has length 1, so the decoded prefix is
                    // appended before it.
                    hex.append(StringDecryptor.decode(new byte[0], 135)).append(Integer.toHexString(v));
                } else {
                    hex.append(Integer.toHexString(v));
                }
            }
            return hex.toString();
        } catch (Throwable th) {
        }
        // Any reflection or cast failure falls through to an empty string.
        return "";
    }

    private static String decodeValue(String value) {
        return StringHelper.decodeString(value);
    }

    public static Map<String, Object> collectSignatureInfo() {
        // A new map on each call; a key is absent unless the step that sets it ran.
        Map<String, Object> suspiciousInfo = new HashMap<>();
        Context context = AppContextHolder.context;
        if (context == null) {
            // Without a context only the error key is set, and the signer step is skipped.
            suspiciousInfo.put(KEY_ERROR, decodeValue(StringDecryptor.decode(new byte[0], 74)));
            return suspiciousInfo;
        }
        String apkPath = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {
            // An empty source path records an error but still falls through to the signer step
            // below.
            suspiciousInfo.put(KEY_ERROR, decodeValue(StringDecryptor.decode(new byte[0], 26)));
        } else {
            suspiciousInfo.put(KEY_PATH, apkPath);
            String expectedPathPrefix = decodeValue(StringDecoder.client(new byte[0], 107)) + getPackageName();
            if (!apkPath.startsWith(expectedPathPrefix)) {
                suspiciousInfo.put(KEY_ERROR, decodeValue(StringDecoder.client(new byte[0], 16)) + getPackageName() + StringDecoder.client(new byte[0], 219));
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(apkPath, StringDecoder.client(new byte[0], 238));
                // Same parse as putSignatureInfo: the first certificate of the first signer, with
                // any throwable stored as the error message.
                X509Certificate cert = ZipSignatureVerifier.parseCertificates(raf, ZipSignatureVerifier.findSigningBlock(raf)).certs[0][0];
                Signature signature = new Signature(cert.getEncoded());
                suspiciousInfo.put(KEY_SIGNATURE_HASH, signature.hashCode());
            } catch (Throwable th) {
                suspiciousInfo.put(KEY_ERROR, th.getMessage());
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs after the APK read, so signer hashes are added whether or not that read succeeded.
        putApkContentsSigners(suspiciousInfo);
        return suspiciousInfo;
    }

    public static int isDebuggable() {
        // Returns 1 when the debuggable bit is set in the application flags, otherwise 0, which
        // includes the case of no context.
        Context context = AppContextHolder.context;
        // ApplicationInfo.FLAG_DEBUGGABLE
        return context != null && (context.getApplicationInfo().flags & 2) > 0 ? 1 : 0;
    }

}
