/*
 * Extracts zip archives to disk and deletes directory trees. unzipAllThemes streams each entry out
 * of a ZipInputStream, makes missing folders with mkdirs and each output file with createNewFile,
 * then copies the bytes. removeFile deletes a tree through deleteDirAndAllFiles on a worker
 * thread. Deletions started by removeFile are serialized on the FileUtils class lock;
 * unzipAllThemes does not take that lock.
 */
package com.vivo.mobilead.marterial;

import android.os.Build;
import android.text.TextUtils;

import app.assets.config.Logger;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import obfuscation.support.runtime.strings.codec.StringDecoder;
import obfuscation.support.runtime.strings.codec.StringDecoder2;

public class FileUtils {
    private static final String TAG = null;

    /**
     * 删除目录（包括目录下的所有文件）
     *
     * @param folderPath
     *            文件夹完整绝对路径
     */
    public static void deleteDirAndAllFiles(File folderPath) {
        // Deletes depth-first, children before their parent, because File.delete fails on a
        // non-empty directory. The results of delete are ignored, so a file that cannot be removed
        // also leaves its ancestors in place, with no error.
        if (folderPath == null || !folderPath.exists()) {
            return;
        }

        if (folderPath.isDirectory()) {
            File[] files = folderPath.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    deleteDirAndAllFiles(f);
                }
            }
        }
        folderPath.delete();
    }

    private static boolean mkdirs(File file) {
        boolean result = false;
        // Pushes every missing ancestor, deepest first, then pops them so the top-most is created
        // first. For example, with /a existing and /a/b/c missing, c and b are pushed and b is
        // made before c. Creation stops at the first failed mkdir; an existing path returns true.
        Stack<File> folders = new Stack<File>();
        try {
            while (file != null && !file.exists()) {
                folders.push(file);
                file = file.getParentFile();
            }
            result = true;
            for (int i = folders.size(); i > 0 && result; i--) {
                result = result && folders.pop().mkdir();
            }
        }catch (Exception e){

        }
        return result;
    }

    public static void removeFile(final String path) {
        // Returns at once and runs the deletion later on a pooled thread, so the caller cannot
        // tell when or whether it finished. An empty or null path does nothing, and any error is
        // only logged.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        synchronized (FileUtils.class) {
                            deleteDirAndAllFiles(new File(path));
                        }
                    }
                } catch (Throwable t) {
                    Logger.e(StringDecoder.decode(new byte[]{}, 34), t.getMessage());
                }
            }
        });
    }

    /**
     * 保存一个新文件
     *
     * @param file
     *            文件
     * @return 是否保存成功
     */
    private static boolean createNewFile(File file) throws IOException{
        File parentFile = file.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            // The result of mkdirs is not checked. If the folders could not be made, createNewFile
            // below throws IOException to the caller.
            mkdirs(parentFile);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                // failures while closing are ignored
            }
        }
    }

    public static boolean unzipAllThemes(String outDir, InputStream is) {
        OutputStream dest = null;

        File file = new File(outDir);

        ZipInputStream zis = null;
        try {
            if (!file.exists()) {
                mkdirs(file);
            }
            // Each entry's file path is this string followed by the raw entry name, with no
            // further normalization.
            String destPath = file.getAbsolutePath()
                    + StringDecoder2.client(new byte[]{}, 199);
            // The ZipInputStream constructor that takes a Charset for entry names exists only from
            // API 24; older devices use the default decoding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, 230));
                zis = new ZipInputStream(is, charset);
            } else {
                zis = new ZipInputStream(is);
            }

            // Each read fills at most 4096 bytes of the 20 KB buffer, so only its first 4 KB is
            // ever used.
            int bufferSize = 20 * 1024;
            int readSize = 4096;
            int count;
            byte[] buffer = new byte[bufferSize];
            while (true) {
                ZipEntry entry;
                // The end of the archive is the only successful exit. The finally block still runs
                // on this return and closes the zip stream and, through it, the caller's
                // InputStream.
                if ((entry = zis.getNextEntry()) == null) {
                    return true;
                }
                String name = entry.getName();
                File entryFile = new File(destPath + name);
                // An entry name containing the rejected substring aborts the whole extraction with
                // false. Files written for earlier entries stay on disk.
                if (name.contains(StringDecoder.decode(new byte[]{}, 146))) {
                    return false;
                }
                if (entry.isDirectory()) {
                    mkdirs(entryFile);
                    continue;
                }
                try {
                    // An existing file is removed first because createNewFile does not overwrite.
                    // If the delete fails, the error is ignored and the FileOutputStream below
                    // truncates the old file.
                    if (entryFile.exists()) {
                        entryFile.delete();
                    }
                } catch (Exception e) {
                }

                createNewFile(entryFile);
                dest = new FileOutputStream(entryFile);
                while (true) {
                    count = zis.read(buffer, 0, readSize);
                    // a zero-length read is retried once before giving up
                    if (count == 0) {
                        count = zis.read(buffer, 0, readSize);
                    }
                    // -1 marks the end of the current entry, not of the archive; getNextEntry then
                    // moves on to the next entry.
                    if (count < 0) {
                        break;
                    }
                    // A second zero-length read closes the partial file and throws; the outer
                    // catch turns that into a false result.
                    if (count == 0) {
                        close(dest);
                        throw new IOException(StringDecoder.decode(new byte[]{}, 233));
                    }
                    dest.write(buffer, 0, count);
                }
                close(dest);
            }

        } catch (Exception e) {
            // Any failure, from folder creation to a bad read, is logged and reported as false.
            // Files already extracted are not removed.
            Logger.e(StringDecoder2.client(new byte[]{}, 102), e.getMessage());
            return false;
        } finally {
            // Runs on every exit, including the returns inside the loop, so a stream left open by
            // an exception is flushed and closed. dest may also refer to a stream already closed
            // in the loop, and errors from flushing or closing it again are swallowed.
            if (dest != null) {
                try {
                    dest.flush();
                } catch (Exception e) {
                }
                close(dest);
            }

            if (zis != null) {
                close(zis);
            }
        }
    }



}
