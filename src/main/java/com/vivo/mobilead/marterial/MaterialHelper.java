package com.vivo.mobilead.marterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ads' materials: images kept in memory by their URL, interactive (zk) files kept in the cache folder.
 */
public class MaterialHelper {
    private static final MaterialHelper INSTANCE = new MaterialHelper();
    private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();

    public static MaterialHelper from() {
        return INSTANCE;
    }

    /** The image of the URL once loaded, else null. */
    public Bitmap getBitmap(String url) {
        return url == null ? null : bitmaps.get(url);
    }

    /** Loads the image of the URL (on the calling worker thread) and keeps it. */
    public Bitmap loadBitmap(String url) {
        Bitmap bitmap = getBitmap(url);
        if (bitmap != null || url == null || url.isEmpty()) {
            return bitmap;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(connection.getInputStream(), out);
            byte[] bytes = out.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) {
                bitmaps.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Stores an interactive ad's file under its URL's name in the cache folder. */
    public boolean putZkFileUrl(String url, InputStream in) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || url == null) {
            return false;
        }
        File file = new File(context.getCacheDir(), "zk_" + Integer.toHexString(url.hashCode()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}
