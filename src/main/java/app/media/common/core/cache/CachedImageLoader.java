/*
 * Loads images by URL and keeps them as files in a private app directory, with an in-memory
 * LruCache from URL to file path. fetchImage serves an indexed, decodable file from disk on a
 * background task, lets callers of a URL already in flight join one listener set, and otherwise
 * issues an OkHttp GET. The response is sampled, compressed and written to disk, or written as is
 * when small, and the decoded bitmap goes to every waiting AdLoadCallback on the main thread
 * through notifyLoaded or notifyFailure, which then drop the URL's listeners.
 */
package app.media.common.core.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.assets.config.HashUtil;
import app.assets.config.Logger;
import app.assets.config.MainThread;
import app.cache.instance.InstanceCache;
import app.task.Task;
import app.task.TaskExecutor;
import com.vivo.secboxsdk.strings.StringDecryptor;
import app.shared.text.core.crypt.StringDecoder2;

/**
 * Objects of this class load bitmaps in background, keep them in a disk cache
 * and provide the received Bitmap to the callbacks on UI thread.
 */
public class CachedImageLoader extends InstanceCache {
    public OkHttpClient client = new OkHttpClient();
    /**
     * Maps each URL to the absolute path of its cached file; LruCache counts entries by default,
     * so at most 500 URLs are indexed, and the index lives only in memory.
     */
    public LruCache<String, String> cache = new LruCache<>(500);
    /**
     * Callbacks waiting for each URL; a key is present while a load is in flight and removed after
     * its notify call has run.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<AdLoadCallback>> listeners = new ConcurrentHashMap<>();

    @Deprecated
    public CachedImageLoader() {
        super();
        new LruCache<>(500);
    }

    /**
     * These static helpers forward to instance methods with the loader passed in; fetchImage's
     * callbacks and the notify methods call through them.
     */
    public static void writeToDisk(CachedImageLoader loader, Context context, String url, byte[] bytes) {
        loader.saveToDiskCache(context, url, bytes);
    }

    public static CachedImageLoader instance() {

        return (CachedImageLoader) InstanceCache.getInstance(CachedImageLoader.class);
    }

    public static void dispatchBitmap(CachedImageLoader loader, String key, Bitmap bitmap) {
        loader.notifyLoaded(key, bitmap);
    }

    /**
     * Picks a unit by range: under 1024 as bytes, under 1048576 divided by 1024, under 1073741824
     * divided by 1048576, else by 1073741824. For example 1536 formats 1.5 with the pattern and
     * adds the kilobyte-range suffix; 0 returns the initial suffix alone.
     */
    public static String formatSize(long v) {
        DecimalFormat decimalFormat = new DecimalFormat(StringDecryptor.decrypt(new byte[]{}, 98));
        String suffix = StringDecryptor.decrypt(new byte[]{}, 83);
        if (v == 0) {
            return suffix;
        } else if (v < 1024) {
            suffix = StringDecryptor.decrypt(new byte[]{}, 138);
            return decimalFormat.format((double) v) + suffix;
        } else if (v < 1048576) {
            suffix = StringDecoder2.decode(new byte[]{}, 197);
            return decimalFormat.format((double) v / 1024) + suffix;
        } else if (v < 1073741824) {
            suffix = StringDecryptor.decrypt(new byte[]{}, 220);
            return decimalFormat.format((double) v / 1048576) + suffix;
        } else {
            suffix = StringDecryptor.decrypt(new byte[]{}, 113);
            return decimalFormat.format((double) v / 1073741824) + suffix;
        }
    }

    public static String formatBytes(long bytes) {
        //Returns formatted memory size
        return formatSize(bytes);
    }

    /**
     * Decodes at full size; BitmapFactory gives null for undecodable data. The SoftReference's get
     * runs at once, so the caller holds the bitmap strongly.
     */
    public static Bitmap decodeBytes(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        InputStream inputStream = new ByteArrayInputStream(data);
        Bitmap bm = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, options)).get();
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bm;
    }

    /**
     * 计算图片的初始采样率
     * int reqWidth   -1 表示不限制
     * int reqHeight  -1 表示不限制
     */
    public static int calculateSampleSize(BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        int inSampleSize;
        int reqWidthTmp = reqWidth, reqHeightTmp = reqHeight;
        // Raw height and width of image
        double height = options.outHeight;
        double width = options.outWidth;
        // calculate the best sample size
        if (reqHeight == -1) {
            inSampleSize = 1;
        } else {
            // Example with the 262144 budget fetchImage uses: 2000x2000 pixels gives
            // 4,000,000/262144 ≈ 15.3, square root ≈ 3.9, so 4.
            inSampleSize = (int) Math.ceil(Math.sqrt(width * height / reqHeightTmp));
        }
        int wSampleSize = (reqWidthTmp == -1) ?
                128 : (int)
                Math.min(Math.floor(width / reqWidthTmp),
                        Math.floor(height / reqWidthTmp));
        if (wSampleSize < inSampleSize) {
            return inSampleSize;
        }
        if (reqHeightTmp == -1 && reqWidthTmp == -1) {
            inSampleSize = 1;
        } else if (reqWidthTmp != -1) {
            inSampleSize = wSampleSize;
        }
        return inSampleSize;
    }

    public static void reportError(CachedImageLoader loader, String url, String msg) {
        //Delivers the error to the registered callbacks
        loader.notifyFailure(url, msg);
    }

    public static void clearListeners(CachedImageLoader loader, String url) {
        //Removes the callbacks registered for the url
        loader.removeListeners(url);
    }

    public static ConcurrentHashMap getListeners(CachedImageLoader loader) {

        return loader.listeners;
    }

    public static LruCache getCache(CachedImageLoader loader) {

        return loader.cache;
    }

    public static Bitmap compressImage(CachedImageLoader loader, Context context, int quality, String url, Bitmap inputBitmap) {

        return loader.compressAndSave(context, quality, url, inputBitmap);
    }

    /**
     * For example 3 gives 4, 5 gives 8, 9 gives 16 and 17 gives 24; a 4000x3000 image with the
     * 262144 budget has a raw size of 7 and ends at 8.
     */
    public static int computeSampleSize(BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // step 1 of output image ->inSampleSize
        int initialSize = calculateSampleSize(options, reqWidth, reqHeight);
        // step 2 of output image ->inSampleSize
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            // make it power of 2
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // round up to a multiple of 8
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * 判断String的URL是否已经存在，返回
     * boolean true已经存在 false是没有找到
     */
    public final boolean isCached(String key) {
        if (cache.get(key) == null) return false;
        else {
            return BitmapFactory.decodeFile(cache.get(key)) != null;
        }
    }

    /**
     * The file name is HashUtil.hash of the key, in a private app directory. The index entry is
     * added only after writing and closing succeed, so a failed write leaves the URL uncached.
     */
    public final void saveToDiskCache(Context context, String fileName, byte[] value) {
        String cachePath = StringDecryptor.decrypt(new byte[]{}, 63);
        File cacheDir = context.getDir(cachePath, Context.MODE_PRIVATE);
        File imagefile = null;
        FileOutputStream fos;
        try {
            ensureDirectory(cacheDir);
            imagefile = new File(cacheDir.getAbsolutePath(), HashUtil.hash(fileName));
            String tag = StringDecoder2.decode(new byte[]{}, 80);
            String msg = StringDecoder2.decode(new byte[]{}, 188) +imagefile.getAbsolutePath();
            Logger.log(tag, msg);
            fos = new FileOutputStream(imagefile);
            fos.write(value);
            tag = StringDecryptor.decrypt(new byte[]{}, 108);
            msg = StringDecoder2.decode(new byte[]{}, 120) + formatSize(imagefile.length());
            Logger.log(tag, msg);
            fos.flush();
            fos.close();
            //Must after fos close process.
            cache.put(fileName, imagefile.getAbsolutePath());
        } catch (IOException e) {
            String msg = StringDecryptor.decrypt(new byte[]{}, 215) + e.getMessage();
            Logger.log(StringDecryptor.decrypt(new byte[]{}, 32), msg);
        }
    }

    /**
     * 委托执行 onFailure回调
     * 需要将方法都放到指定线程执行
     */
    public final void notifyFailure(final String url, String error) {
        if (listeners.containsKey(url)) {
            final String err = error;
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<AdLoadCallback> adLoadCallbacks = listeners.get(url);
                    if (adLoadCallbacks != null && adLoadCallbacks.size() > 0) {
                        for (AdLoadCallback adLoadCallback : adLoadCallbacks) {
                            adLoadCallback.onError(url, err);
                        }
                        adLoadCallbacks.clear();
                    }
                    clearListeners(CachedImageLoader.this, url);
                }
            });
        }
    }

    /**
     * 委托执行 notifyLoaded回调
     * 需要将方法都放到指定线程执行
     */
    public final void notifyLoaded(final String url, final Bitmap bitmap) {
        if (listeners.containsKey(url)) {
            //执行完毕后 删除listener
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<AdLoadCallback> adLoadCallbacks = listeners.get(url);
                    if (adLoadCallbacks != null && adLoadCallbacks.size() > 0) {
                        for (AdLoadCallback adLoadCallback : adLoadCallbacks) {
                            try {
                                Bitmap btmp = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (btmp != null) {
                                    adLoadCallback.onLoaded(url, btmp);
                                } else {
                                    String err = StringDecoder2.decode(new byte[]{}, 90);
                                    adLoadCallback.onError(url,err);
                                }
                            } catch (Exception e) {
                                adLoadCallback.onError(url, StringDecoder2.decode(new byte[]{}, 124));
                            }
                        }
                        adLoadCallbacks.clear();
                        //Recycle bitmap object cache, then release memory after load .
                        if (null != bitmap
                                && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    clearListeners(CachedImageLoader.this, url);
                }
            });

        }
    }

    public final void removeListeners(String url) {

        listeners.remove(url);
    }

    /**
     * Serves a URL already in the index: the file is decoded on a TaskExecutor task and only
     * onLoaded is posted to the main thread; onError here is called on the task's thread, or
     * directly on the caller's thread when the URL is not indexed. This callback is not added to
     * listeners.
     */
    public final void loadFromCache(final String url, final AdLoadCallback listener) {
        if (cache != null && cache.get(url) != null) {
            TaskExecutor.getInstance().executeCached(new Task() {
                @Override
                public void doWork() {
                   File file = new File(cache.get(url));
                   if(file.exists()){
                       Bitmap bitmap;
                       String tag ;
                       String msg ;
                       try {
                           tag = StringDecoder2.decode(new byte[]{}, 146);
                           msg =StringDecoder2.decode(new byte[]{}, 1)+ cache.get(url);
                           Logger.log(tag, msg);
                           bitmap = BitmapFactory.decodeFile(cache.get(url));
                           String tagfmt = StringDecryptor.decrypt(new byte[]{}, 121);
                           Logger.log(tagfmt, StringDecryptor.decrypt(new byte[]{}, 167)
                                   + (null == bitmap));
                           tag = StringDecoder2.decode(new byte[]{}, 206);
                           msg = StringDecryptor.decrypt(new byte[]{}, 230) + bitmap.getByteCount()
                                   +StringDecryptor.decrypt(new byte[]{}, 212)+formatBytes(bitmap.getByteCount());
                           Logger.log(tag, msg);
                           if (null != bitmap) {
                               MainThread.getHandler().post(new Runnable() {
                                   @Override
                                   public void run() {
                                       try {
                                           listener.onLoaded(url, bitmap);
                                       } catch (Throwable t) {
                                           t.printStackTrace();
                                       }
                                   }
                               });
                           }
                       }catch (Throwable ce){
                           listener.onError(url, StringDecryptor.decrypt(new byte[]{}, 191));
                           ce.printStackTrace();
                       }
                   }else{
                       listener.onError(url, StringDecoder2.decode(new byte[]{}, 20));
                   }
                }
            });
        } else {
            listener.onError(url, StringDecryptor.decrypt(new byte[]{}, 215));
        }
    }

    public void load(Context context, String url, AdLoadCallback callback) {
        this.loadInternal(context, url, 2, callback);
    }

    /**
     * Interface used to receive the result of a bitmap load.
     */
    public interface AdLoadCallback {
        /**
         * onLoaded gets a copy from the download path and the decoded file bitmap itself from
         * loadFromCache.
         */
        void onLoaded(String url, Bitmap value);
        void onError(String url, String error);
    }

    /**
     * Creates a missing directory. When it exists but the in-memory index is empty, as at the
     * first save in a new process, its files are deleted, since no entry could point to them.
     */
    public final void ensureDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            if (cache.size() == 0) {
                //Nothing is indexed, so files left in the directory are removed
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f:files) {
                        f.delete();
                    }
                }
            }
        }
    }

    public void loadInternal(Context context, final String url, final int quality, final AdLoadCallback listener) {
        this.fetchImage(context, url, listener);
    }

    /**
     * find() accepts a match anywhere in the text, not only the whole string; fetchImage uses the
     * result to decide whether to URL-encode the last path part.
     */
    public boolean matchesPattern(String encodeStr) {
        //Java regular exp
        String strPattern = StringDecryptor.decrypt(new byte[]{}, 50);
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(encodeStr);
        boolean b = m.find();
        if (b) {
            return true;
        } else{
            return false;
        }

    }

    public final Bitmap compressAndSave(Context context, final int quality, String url, Bitmap orgBitmap) {
        ByteArrayOutputStream baos;
        String tag ;
        String msg ;
        baos = new ByteArrayOutputStream();
        if (!orgBitmap.hasAlpha()) {
            msg = StringDecoder2.decode(new byte[]{}, 124);
            tag = StringDecryptor.decrypt(new byte[]{}, 40);
            Logger.log(tag, msg);
            // fetchImage passes 90, so the q == 90 term forces a first JPEG pass at 90 on an empty
            // buffer; after that the image is re-encoded 5 lower each time while it exceeds 81920
            // bytes, the last pass being at 10.
            int q = quality;
            while (((baos.toByteArray().length > 81920
                    && q > 5)) || q == 90) {
                baos.reset();
                orgBitmap.compress(Bitmap.CompressFormat.JPEG, q, baos);
                q -= 5;
            }
        } else {
            msg = StringDecoder2.decode(new byte[]{}, 190);
            tag = StringDecryptor.decrypt(new byte[]{}, 66);
            Logger.log(tag, msg);
            // Android's PNG encoding is lossless and ignores quality, so only resampling can
            // shrink it.
            orgBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            if (baos.toByteArray().length > 81920) {
                tag = StringDecoder2.decode(new byte[]{}, 204);
                msg =StringDecryptor.decrypt(new byte[]{}, 68)+formatSize(baos.toByteArray().length);
                Logger.log(tag, msg);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                InputStream bi = new ByteArrayInputStream(baos.toByteArray());
                BitmapFactory.decodeStream(bi, null, opts);
                // -1 and 65536 make a pixel budget of 65536: a 1024x1024 image gives sqrt(16) = 4
                // and is decoded at 256x256, as RGB_565 without alpha, then encoded as PNG again.
                opts.inSampleSize = computeSampleSize(opts, -1,
                        65536);
                opts.inJustDecodeBounds = false;
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                bi = new ByteArrayInputStream(baos.toByteArray());
                orgBitmap = BitmapFactory.decodeStream(bi, null, opts);
                baos.reset();
                orgBitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            }

        }
        try {
            // Whichever encoding was produced is saved under url, replacing the index entry.
            saveToDiskCache(context, url, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orgBitmap;
    }

    /**
     * Loads Bitmap from the disk cache or issues HTTP GET request to load it from specified url.
     */
    public void fetchImage(final Context context, final String url, final AdLoadCallback listener) {
        String imgUrlName = url;
        // Order matters: a decodable cached file is served first, an in-flight URL is joined next,
        // and only then is a new request made.
        if (this.isCached(url)) {
            String tag = StringDecoder2.decode(new byte[]{}, 42);
            String msg = StringDecoder2.decode(new byte[]{}, 203) + url;
            Logger.log(tag, msg);
            loadFromCache(url, listener);
            return;
        }
        // The caller joins the set of the request already running and is served by its notify
        // call.
        if (listeners.containsKey(url)) {
            //Same picture can't load twice
            String tag = StringDecoder2.decode(new byte[]{}, 242);
            String msg = StringDecoder2.decode(new byte[]{}, 164) + url;
            Logger.log(tag, msg);
            CopyOnWriteArraySet<AdLoadCallback> listenerSet = listeners.get(url);
            if (listenerSet == null) {
                listenerSet = new CopyOnWriteArraySet<>();
            }
            listenerSet.add(listener);
            return;
        }
        String tag;
        String msg;
        String code;
        try {
            Request request;
            code = StringDecoder2.decode(new byte[]{}, 185);
            // The part after the last separator is URL-encoded when matchesPattern finds a match
            // and rejoined to the prefix. When the separator is absent idx is -1, so idx + 1 is 0
            // and the original url is used; with the separator at index 20 the tail starts at
            // index 21.
            int idx = url.lastIndexOf(code);
            int offset = 1;
            if (idx + offset > 0) {
                imgUrlName = url.substring(idx + offset);
                if (matchesPattern(imgUrlName)) {
                    String charSet = StringDecryptor.decrypt(new byte[]{}, 40);
                    imgUrlName = URLEncoder.encode(imgUrlName, charSet);
                }
                imgUrlName = url.substring(0, idx + offset) + imgUrlName;
                request = new Request.Builder().get().url(imgUrlName).build();
            } else {
                request = new Request.Builder().get().url(url).build();
            }
            tag = StringDecoder2.decode(new byte[]{}, 75);
            msg = StringDecryptor.decrypt(new byte[]{}, 217) + url;
            Logger.log(tag, msg);
            tag = StringDecoder2.decode(new byte[]{}, 220);
            msg = StringDecryptor.decrypt(new byte[]{}, 240) + imgUrlName;
            Logger.log(tag, msg);
            // Registered before enqueue so callers arriving during the request join this set; the
            // key is the original url, not the encoded one.
            CopyOnWriteArraySet<AdLoadCallback> listenerSet = new CopyOnWriteArraySet<>();
            listenerSet.add(listener);
            listeners.put(url, listenerSet);
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    CachedImageLoader.reportError(CachedImageLoader.this, url, StringDecoder2.decode(new byte[]{}, 203) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response){
                    String tag;
                    String msg;
                    try {
                        // Runs on an OkHttp thread; first only the bounds are read to pick a
                        // sample size.
                        byte[] bytes = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        tag = StringDecryptor.decrypt(new byte[]{}, 232);
                        msg = StringDecryptor.decrypt(new byte[]{}, 225)+formatBytes(bytes.length);
                        Logger.log(tag, msg);
                        // Integer division: a 300,000-byte body gives 300000/81920 = 3, minus 1 =
                        // 2. With a sample size s above 1 the bytes are divided by s*s first, so s
                        // = 4 gives 18750/81920 = 0, minus 1 = -1.
                        int scaleSize = (int) (((bytes.length / 81920) - 1));
                        // 向上取样。需要根据原bitmap的size去计算。
                        int outBitmapSize = computeSampleSize(options, -1, 262144);
                        options.inSampleSize = outBitmapSize;
                        if (outBitmapSize > 1) {
                            scaleSize = (int) (((bytes.length / (outBitmapSize * outBitmapSize)) / 81920) - 1);
                        }
                        if (scaleSize > 1) {
                            tag = StringDecoder2.decode(new byte[]{}, 132);
                            msg = StringDecryptor.decrypt(new byte[]{}, 133)+options.inSampleSize;
                            Logger.log(tag, msg);
                        }
                        options.inJustDecodeBounds = false;
                        // The sampled decode and compression run when sampling is needed or the
                        // body is at least 81920 bytes; a 50,000-byte 500x500 image has sample 1
                        // and scaleSize -1, so its original bytes are stored instead.
                        if (outBitmapSize >= 2 || scaleSize >= 0) {
                            //Decode with the computed sample size.
                            inputStream = new ByteArrayInputStream(bytes);
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            inputStream.close();
                            if (bitmap != null) {
                                Logger.log(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 26));
                                // The compressed bytes go to disk while the sampled bitmap itself
                                // is dispatched; notifyLoaded recycles it after copying.
                                compressImage(CachedImageLoader.this, context, 90, url, bitmap);
                                if (bitmap != null) {
                                    dispatchBitmap(CachedImageLoader.this, url, bitmap);
                                } else {
                                    notifyFailure(url, StringDecryptor.decrypt(new byte[]{}, 194));
                                }
                            } else {
                                notifyFailure(url, StringDecryptor.decrypt(new byte[]{}, 194));
                            }
                            return;
                        }
                        //Allow caching the original image data.
                        tag = StringDecoder2.decode(new byte[]{}, 110);
                        msg = StringDecryptor.decrypt(new byte[]{}, 171);
                        Logger.log(tag, msg);
                        // Small images keep their original bytes on disk; the bitmap dispatched is
                        // decoded from the bytes in memory.
                        writeToDisk(CachedImageLoader.this, context, url, bytes);
                        tag = StringDecoder2.decode(new byte[]{}, 206);
                        msg = StringDecryptor.decrypt(new byte[]{}, 227) + cache.get(url);
                        Logger.log(tag, msg);
                        File file = new File(cache.get(url));
                        Bitmap bitmap = null;
                        tag = StringDecoder2.decode(new byte[]{}, 105);
                        msg = file.exists() + StringDecryptor.decrypt(new byte[]{}, 171)
                                + cache.get(url)
                                + StringDecoder2.decode(new byte[]{}, 190)+file.getTotalSpace();
                        Logger.log(tag, msg);
                        Bitmap bm1 = BitmapFactory.decodeFile(cache.get(url));
                        if (bm1 == null) {
                            tag = StringDecoder2.decode(new byte[]{}, 179);
                            msg = StringDecoder2.decode(new byte[]{}, 101);
                            Logger.log(tag, msg);
                            decodeBytes(bytes);
                        }
                        inputStream = new ByteArrayInputStream(bytes);
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        if (bitmap!= null) {
                            dispatchBitmap(CachedImageLoader.this, url, bitmap);
                        } else {
                            //交给Glide加载.
                            Future<Bitmap> bm = Glide.with(context)
                                    .asBitmap()
                                    .load(url)
                                    .submit();
                            Bitmap b = null;
                            try {
                                // get() blocks this OkHttp thread until Glide finishes loading the
                                // URL on its own; any failure leaves b null and ends in
                                // notifyFailure.
                                b = bm.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            if (b != null) {
                                dispatchBitmap(CachedImageLoader.this, url, b);
                            } else {
                                notifyFailure(url, StringDecryptor.decrypt(new byte[]{}, 194));
                            }
                        }
                    } catch (Throwable ce) {
                        ce.printStackTrace();
                        // Any Throwable in the response path, including a missing body, is
                        // reported to all waiting callbacks.
                        CachedImageLoader.reportError(CachedImageLoader.this, url, StringDecryptor.decrypt(new byte[]{}, 248) + ce.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            // Failures before the request is queued, such as a URL OkHttp rejects, still reach
            // this caller: the listener is put in the set first because notifyFailure only posts
            // when the URL has listeners.
            listeners.computeIfAbsent(url, k -> new CopyOnWriteArraySet<>()).add(listener);
            notifyFailure(url, StringDecoder2.decode(new byte[]{}, 115) + e.getMessage());
        }
    }
}
