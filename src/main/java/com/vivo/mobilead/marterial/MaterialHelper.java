/*
 * Keeps ad materials in memory, keyed by URL. download fetches a material over HttpURLConnection,
 * and putMaterialFile stores bytes that another request has already fetched. Readers get the
 * bytes, a decoded Bitmap, or a copy written to the cache folder. Call-to-action animations also
 * get their file's path recorded in a second map. Both maps live on one shared instance and
 * nothing is ever removed, so entries last as long as the process.
 */
package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import app.assets.config.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads' materials (images, call-to-action animations) downloaded once and kept by URL for the views.
 */
public class MaterialHelper {
    private static final String TAG = MaterialHelper.class.getSimpleName();
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    /**
     * URL to the complete response body; filled only by download and putMaterialFile.
     */
    private final ConcurrentHashMap<String, byte[]> materials = new ConcurrentHashMap<>();
    /**
     * URL to the path of the file that getFile wrote for an action-button animation.
     */
    private final ConcurrentHashMap<String, String> actionButtonFiles = new ConcurrentHashMap<>();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    /** Downloads a material unless it is kept already; false when it could not be had. */
    public boolean download(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Checking and storing are separate steps, so two concurrent calls for one URL can both
        // fetch it, and the later put replaces the earlier bytes.
        if (materials.containsKey(url)) {
            return true;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A non-200 answer caches nothing, so the next call for this URL tries again.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                // Stored only after the whole body has been read; a failure partway leaves no
                // entry and returns false through the catch below.
                materials.put(url, readAll(in));
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "download " + url + ": " + e.getMessage());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public boolean isMaterialDownload(String url) {
        // A null URL always counts as not downloaded.
        return url != null && materials.containsKey(url);
    }

    /**
     * Keeps the input's order and duplicates, and a null entry is always listed as needed; a null
     * list throws NullPointerException.
     */
    public List<String> getNeedDownloadMaterials(List<String> urls) {
        List<String> need = new ArrayList<>();
        for (String url : urls) {
            if (!isMaterialDownload(url)) {
                need.add(url);
            }
        }
        return need;
    }

    /**
     * Size in bytes of the kept body, 0 for a null or unknown URL; a 2048-byte image gives 2048.
     */
    public long getCacheMaterialSize(String url) {
        byte[] bytes = url == null ? null : materials.get(url);
        return bytes == null ? 0 : bytes.length;
    }

    public byte[] getBytes(String url) {
        return url == null ? null : materials.get(url);
    }

    public Bitmap getBitmap(String url) {
        byte[] bytes = getBytes(url);
        // Decodes afresh on every call and keeps no Bitmap; BitmapFactory returns null for bytes
        // that are not an image.
        return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Returns null when VivoAdHelper holds no context yet.
     */
    public File getFile(String url) {
        Context context = VivoAdHelper.from().getContext();
        return context == null ? null : getFile(context, url);
    }

    /** A kept material written to the app's cache folder, for views that read files (GIF decoding). */
    public File getFile(Context context, String url) {
        byte[] bytes = getBytes(url);
        if (bytes == null) {
            return null;
        }
        // The name comes from the URL's hash code in hex: a hash of 255 gives material_ff and -1
        // gives material_ffffffff. URLs with equal hashes map to one name, and every call rewrites
        // the file.
        File file = new File(context.getCacheDir(), "material_" + Integer.toHexString(url.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file;
        } catch (Exception e) {
            // A write failure returns null instead of throwing.
            return null;
        }
    }

    /** Keeps a call-to-action animation that a request has fetched, as the file the animation view reads. */
    public boolean putActionButtonFile(String url, InputStream in) {
        Context context = VivoAdHelper.from().getContext();
        // Without a context the stream is not read at all; otherwise the bytes are first cached in
        // materials, and getFile then writes them out.
        File file = context != null && putMaterialFile(url, in) ? getFile(context, url) : null;
        if (file == null) {
            return false;
        }
        // The path is recorded only after the file has been written, so isActionButtonDownload is
        // true only for URLs that have a file.
        actionButtonFiles.put(url, file.getPath());
        return true;
    }

    public boolean isActionButtonDownload(String url) {
        return url != null && actionButtonFiles.containsKey(url);
    }

    /**
     * The context is not used; this is only a lookup, and it returns null for URLs never stored
     * through putActionButtonFile.
     */
    public String getActiveButtonPath(Context context, String url) {
        return url == null ? null : actionButtonFiles.get(url);
    }

    /** Keeps an interactive (zk) ad's file that a request has fetched. */
    public boolean putZkFileUrl(String url, InputStream in) {
        // Stored in the same material cache, so isMaterialDownload and getBytes see it too.
        return putMaterialFile(url, in);
    }

    /** Keeps a material that a request has fetched. */
    public boolean putMaterialFile(String url, InputStream in) {
        // The caller keeps the stream: neither this method nor readAll closes it.
        if (url == null || in == null) {
            return false;
        }
        try {
            materials.put(url, readAll(in));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads until end of stream in 4 KB chunks and leaves the stream open.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
