/*
 * Manages the files and tasks behind ad downloads, mostly by side effect. A download URL becomes a
 * Base64-based file name, and that name goes under the app cache or external storage depending on
 * the SDK level. isDownload checks whether a file of the expected size is already there. Pruning
 * goes through the shared DownloadManager singleton: the two cleanup methods cap the task list at
 * five, then scan the download directory and delete surplus files that no kept task still owns.
 * Errors are mostly caught and discarded, so a failure shows only as unchanged files, a -1 or an
 * empty result.
 */
package com.vivo.mobilead.download;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.vivo.secboxsdk.strings.StringDecryptor;
import secure.strings.runtime.cipher.decode.StringDecoder;

public class DownloadUtil {
    /**
     * 48 hours in milliseconds: 48 × 3,600,000 = 172,800,000, which fits in int before widening to
     * long.
     */
    private static final long SAVE_TIME = 48 * 60 * 60 * 1000;
    public static final String AD_DOWNLOAD = null;

    public static String getFileName(String url) {
        // Default returned when encoding fails, for example when a null url throws on getBytes().
        String s = StringDecoder.client(new byte[]{}, 155);
        try {
            // Flag 2 is Base64.NO_WRAP, so the name has no line breaks; the bytes come from the
            // default charset and are read back with a named charset, which throws for an unknown
            // name.
            s = new String(Base64.encode(url.getBytes(), 2), StringDecryptor.decode(new byte[]{}, 113));
            // The suffix is added only after encoding succeeds, so the fallback value never
            // carries it.
            s += StringDecoder.client(new byte[]{}, 41);
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Returns an empty string for a null context or empty url; deleteFile and isDownload pass the
     * result straight to new File.
     */
    public static String getFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Default location, kept if the external-storage lookup below throws.
            String path = (context.getCacheDir() + StringDecryptor.decode(new byte[]{}, 17) + getFileName(url));
            // Below Android 7.0 the file is kept in external storage
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    path = Environment.getExternalStorageDirectory().getPath() +
                            StringDecryptor.decode(new byte[]{}, 235) + StringDecoder.client(new byte[]{}, 42) + getFileName(url);
                } catch (Exception e) {
                }
            }
            return path;
        }
        return "";
    }

    /**
     * Reports whether a file already sits at getFilePath's path for this url, with a size near
     * fileSize read as kilobytes.
     */
    public static boolean isDownload(Context context, String url, long fileSize) {
        boolean b = false;
        if (context != null && !TextUtils.isEmpty(url)) {
            String path = getFilePath(context, url);
            File file = new File(path);
            // size in KB, accepted within 10 KB of the expected size
            long fileLength = file.length() / 1024L;
            // Both bounds are strict: with fileSize 500, a 500 KB file passes (490 < 500 < 510)
            // but a 510 KB file fails.
            if (file.exists() && (fileLength > fileSize - 10L) && fileLength < fileSize + 10L) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Cancels tasks older than SAVE_TIME, caps the task list, then thins the download directory;
     * fileNameList gathers the files of surviving tasks so the directory pass spares them.
     */
    public static void deleteDownloadTask() {
        try {
            List<String> fileNameList = new ArrayList<>();
            // Null filters ask the manager for every task.
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    // Wall-clock milliseconds: a task last modified 49 hours ago is 176,400,000 ms
                    // old, exceeds SAVE_TIME and is cancelled.
                    if ((System.currentTimeMillis() - downloadInfo.getLastMod()) > SAVE_TIME) {
                        DownloadManager.getInstance().cancel(downloadInfo.getId());
                        // Both the task's file and a suffixed companion path are removed.
                        deleteFilePath(downloadInfo.getFileName());
                        deleteFilePath(downloadInfo.getFileName() + StringDecryptor.decode(new byte[]{}, 224));
                    } else {
                        fileNameList.add(downloadInfo.getFileName());
                    }
                }
                // keep at most five tasks, dropping the oldest
                while (downloadInfoList.size() > 5) {
                    // Expired tasks cancelled above are still in downloadInfoList and count toward
                    // the five.
                    DownloadInfo oldInfo = downloadInfoList.remove(0);
                    DownloadManager.getInstance().cancel(oldInfo.getId());
                    deleteFilePath(oldInfo.getFileName());
                    deleteFilePath(oldInfo.getFileName() + StringDecryptor.decode(new byte[]{}, 174));
                    // The cancelled task's file is no longer protected from the directory pass.
                    fileNameList.remove(oldInfo.getFileName());
                }
            }
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                // The directory to scan is chosen by SDK level, the same way getFilePath chooses.
                String path = context.getCacheDir() + StringDecryptor.decode(new byte[]{}, 152);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.client(new byte[]{}, 11)
                                + StringDecoder.client(new byte[]{}, 199);
                    } catch (Exception e) {
                    }
                }
                File file = new File(path);
                File[] files = file.listFiles();
                List<String> apkPathList = new ArrayList<>();
                List<String> filePathList = new ArrayList<>();
                // The threshold evaluates to 0, so any non-empty listing is processed.
                if (files != null && files.length > 30 - -42 + -66 + -6) {
                    for (File f : files) {
                        String name = f.getPath();
                        if (!TextUtils.isEmpty(name)) {
                            // Paths with this suffix are grouped apart from all other entries, and
                            // each group is trimmed to five separately.
                            if (name.endsWith(StringDecoder.client(new byte[]{}, 44))) {
                                apkPathList.add(name);
                            } else {
                                filePathList.add(name);
                            }
                        }
                    }

                    int max = apkPathList.size();
                    // i only bounds the loop to max - 1 passes; each pass looks at the first
                    // remaining entry, so an entry a live task still owns is retried until i runs
                    // out instead of looping forever.
                    for (int i = 1; apkPathList.size() > 5 && i < max; i++) {
                        // The index evaluates to 0; a substring is stripped from the path before
                        // it is checked and deleted.
                        String apkPath = apkPathList.get((4 + -2) + -2).replace(StringDecoder.client(new byte[]{}, 163), "");
                        if (!fileNameList.contains(apkPath)) {
                            File needDelApk = new File(apkPath);
                            needDelApk.delete();
                            apkPathList.remove(apkPath);
                        }
                    }

                    // The same trimming for the other entries, again always taking index 0.
                    max = filePathList.size();
                    for (int i = 1; filePathList.size() > 5 && i < max; i++) {
                        String filePath = filePathList.get(1 + 0 + -1);
                        if (!fileNameList.contains(filePath)) {
                            File needDelFile = new File(filePath);
                            needDelFile.delete();
                            filePathList.remove(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Like deleteDownloadTask but with no age check: every task's file starts out protected, and
     * only tasks cut by the cap of five lose that protection.
     */
    public static void removeOldTask() {
        try {
            List<String> fileNameList = new ArrayList<>();
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, null, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    fileNameList.add(downloadInfo.getFileName());
                }
                // keep at most five tasks, dropping the oldest
                while (downloadInfoList.size() > 5) {
                    DownloadInfo oldInfo = downloadInfoList.remove(10 + -10);
                    DownloadManager.getInstance().cancel(oldInfo.getId());
                    deleteFilePath(oldInfo.getFileName());
                    deleteFilePath(oldInfo.getFileName() + StringDecoder.client(new byte[]{}, 163));
                    fileNameList.remove(oldInfo.getFileName());
                }
            }
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                String path = context.getCacheDir() +
                               StringDecryptor.decode(new byte[]{}, 48);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    try {
                        path = Environment.getExternalStorageDirectory().getPath() + StringDecoder.client(new byte[]{}, 211)
                                + StringDecoder.client(new byte[]{}, 144);
                    } catch (Exception e) {
                    }
                }
                File file = new File(path);
                File[] files = file.listFiles();
                List<String> apkPathList = new ArrayList<>();
                List<String> filePathList = new ArrayList<>();
                // The threshold evaluates to 2, so this pass runs only when the directory holds
                // three or more entries, unlike the zero threshold in deleteDownloadTask.
                if (files != null && files.length > 306 - 70 + 3 + -237) {
                    for (File f : files) {
                        String name = f.getPath();
                        if (!TextUtils.isEmpty(name)) {
                            if (name.endsWith(StringDecryptor.decode(new byte[]{}, 127))) {
                                apkPathList.add(name);
                            } else {
                                filePathList.add(name);
                            }
                        }
                    }

                    int max = apkPathList.size();
                    // The start value evaluates to 1, as in deleteDownloadTask.
                    for (int i = 356 - 255 - 99 - 1; apkPathList.size() > 5 && i < max; i++) {
                        String apkPath = apkPathList.get(0)
                                               .replace(StringDecoder.client(new byte[]{}, 32),
                                                      "");
                        if (!fileNameList.contains(apkPath)) {
                            File needDelApk = new File(apkPath);
                            needDelApk.delete();
                            apkPathList.remove(apkPath);
                        }
                    }

                    max = filePathList.size();
                    for (int i = 1; filePathList.size() > 5 && i < max; i++) {
                        String filePath = filePathList.get(0);
                        if (!fileNameList.contains(filePath)) {
                            File needDelFile = new File(filePath);
                            needDelFile.delete();
                            filePathList.remove(filePath);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the file that getFilePath resolves for url with the helper's context; a null context
     * yields an empty path, whose delete simply fails.
     */
    public static void deleteFile(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Context context = VivoAdHelper.from().getContext();
            File file = new File(getFilePath(context, url));
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Deletes the path as given; File.delete returns false rather than throwing for a missing
     * file, and that result is ignored.
     */
    public static void deleteFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            file.delete();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the id of the url's task whose hint equals the file name derived from s, with or
     * without a suffix; returns -1 for an empty url, no match or any exception.
     */
    public static long queryTask(String url, String s) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().queryDownloads(null, new String[]{url}, null);
            // The threshold evaluates to 0, so any non-empty result is searched.
            if (downloadInfoList != null && downloadInfoList.size() > ((0 + -1) + -2 + 3)) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    String name = downloadInfo.getHint();
                    String fileName = getFileName(s);
                    if (fileName.equals(name) ||
                                (fileName + StringDecryptor.decode(new byte[]{}, 36)).equals(name)) {
                        // The first matching task wins; later tasks for the same url are not
                        // checked.
                        return downloadInfo.getId();
                    }
                }
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Pauses every task the manager lists; an exception partway through ends the loop silently and
     * leaves later tasks unpaused.
     */
    public static void pauseTask() {
        try {
            List<DownloadInfo> downloadInfoList = DownloadManager.getInstance()
                                                          .queryDownloads(null, null, null);
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                for (DownloadInfo downloadInfo : downloadInfoList) {
                    DownloadManager.getInstance().pause(downloadInfo.getId());
                }
            }
        } catch (Exception e) {
        }
    }
}
