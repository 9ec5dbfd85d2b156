/*
 * Keeps one identifier in several separate places, namely SharedPreferences files and files under
 * the external storage directory, and reads it back from them. A lazily created singleton holds
 * one Store per place. init builds the stores, save writes a value to the package-name prefs store
 * and the external-file store, and the getters and fillDeviceInfo read the stores back. Every
 * store extends BaseStore, which wraps the subclass's doRead and doWrite in a fair read-write
 * lock. FileStore and PrefsStore do the storage work, while the concrete classes supply names,
 * keys and paths, and two of them also transform what they read. Until init runs the stores are
 * null, and the getters then return EMPTY.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.util.Codec;
import com.vivo.mobilead.antifraud.util.StringHelper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import protect.runtime.text.strings.decoder.StringDecoder;
import protect.runtime.text.strings.decoder.StringDecoder2;

public class DeviceIdManager {

    /**
     * These six fields stay null until init builds them. init assigns them in the order it lists
     * them, so if a constructor throws part-way, the stores after it stay null and their getters
     * keep returning EMPTY.
     */
    private Store defaultStore;
    private Store listStore;
    private Store packageNameStore;
    private Store externalFileStore;
    private Store multiDirStore;
    private Store signatureStore;

    /**
     * EMPTY is the fallback value that getters return when a store is missing and that reads
     * return when they find nothing.
     */
    private static String EMPTY = "";
    private static DeviceIdManager instance;

    private DeviceIdManager() {

    }

    /**
     * This only creates the instance. The instance cannot store or read anything until init has
     * been called on it.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the stores in list order and returns the first non-empty value. A store whose read
     * throws, or returns null or "", is skipped, and if none has a value the result is "".
     */
    private static String firstNonEmpty(List<Store> stores) {
        for (Store store : stores) {
            try {
                String value = store.read();

                if (TextUtils.isEmpty(value)) {
                    continue;
                }

                return value;
            } catch (Throwable e) {
            }
        }

        return "";
    }

    /**
     * Fills the object with one value per store, each read on its own, so the fields can disagree
     * with each other. The fixed-path store and the multi-dir store appear only here, never in
     * getAvailableId. A null store gives EMPTY, but a store that exists may still yield null from
     * a prefs read.
     */
    public final void fillDeviceInfo(DeviceInfo2 deviceInfo) {
        deviceInfo.setPackageNameId(this.getPackageId());
        deviceInfo.setExternalFileId(this.getExternalId());
        deviceInfo.setDefaultPrefsId(this.defaultStore == null ? EMPTY : this.defaultStore.read());
        deviceInfo.setFixedPathId(this.listStore == null ? EMPTY : this.listStore.read());
        deviceInfo.setSignatureId(this.signatureStore == null ? EMPTY : this.signatureStore.read());
        deviceInfo.setMultiDirId(this.multiDirStore == null ? EMPTY : this.multiDirStore.read());
        deviceInfo.setAvailableId(this.getAvailableId());
    }

    /**
     * Writes only to two of the six stores; the others are read but never written through this
     * class. BaseStore.write drops empty values, so save("") changes nothing. The external-file
     * store digests the value before storing it, so getExternalId does not return the saved value
     * itself.
     */
    public final void save(String value) {
        if (this.packageNameStore != null) {
            this.packageNameStore.write(value);
        }

        if (this.externalFileStore != null) {
            this.externalFileStore.write(value);
        }
    }

    /**
     * The suffix becomes part of the file names for the external-file store and the multi-dir
     * store. baseDir goes into the package-name prefs name and into the external-file digest.
     * Calling init again replaces every store, and being synchronized keeps it from overlapping
     * the synchronized getters.
     */
    public final synchronized void init(String suffix, String baseDir) {
        try {
            this.packageNameStore = new PackageNamePrefsStore(baseDir);
            this.externalFileStore = new ExternalDirFileStore(baseDir, suffix);
            this.defaultStore = new DefaultPrefsStore();
            this.listStore = new FixedPathListStore();
            this.signatureStore = new PackageSignatureStore();
            this.multiDirStore = new MultiDirFileStore(suffix);
        } catch (Exception e) {
        }
    }

    public final synchronized String getExternalId() {
        String result;

        if (this.externalFileStore == null) {
            result = EMPTY;
        } else {
            result = this.externalFileStore.read();
        }

        return result;
    }

    /**
     * Checks the stores in a fixed order: package-name prefs, then signature prefs, then default
     * prefs. It returns the first value that is not empty. For example, if the package-name store
     * reads "" and the signature store holds "abc", the result is "abc". A store whose read lock
     * times out reads as EMPTY and is skipped, as is one that returns null.
     */
    public final synchronized String getAvailableId() {
        List<Store> list = new ArrayList();

        if (null != this.packageNameStore) {
            list.add(this.packageNameStore);
        }

        if (this.signatureStore != null) {
            list.add(this.signatureStore);
        }

        if (null != this.defaultStore) {
            list.add(this.defaultStore);
        }

        String s = null;
        for (Store store : list) {
            s = store.read();
            if (!TextUtils.isEmpty(s)) {
                return s;
            }
        }

        return "";
    }

    /**
     * May return null rather than EMPTY, because PrefsStore.doRead returns null when the prefs
     * name is missing.
     */
    public final synchronized String getPackageId() {
        String result;

        if (null == this.packageNameStore) {
            return EMPTY;
        }

        result = this.packageNameStore.read();

        return result;
    }

    /**
     * Uses one path relative to the external storage root and returns the file's contents
     * unchanged. Inherited writes only create the file if it does not exist yet.
     */
    public static final class FixedPathListStore extends FileStore {

        private static final String path = StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 194));

        private List<String> paths = new ArrayList<String>();

        public FixedPathListStore() {
            super((byte) 0);
            this.paths.add(path);
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }
    }

    /**
     * The file name is a fixed prefix plus the init suffix, and the same name is tried in each of
     * five directories. The first directory is "", so that candidate sits directly under the
     * storage root. Reads return the first copy found, in that directory order.
     */
    public static final class MultiDirFileStore extends FileStore {

        private static final String filePrefix = StringHelper.decodeString(StringDecoder2.decode(new byte[]{}, 74));
        private static final String[] directories = new String[]{"", StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 49)), StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 178)), StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 192)), StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 201))};

        private String fileName;
        private List<String> paths;

        public MultiDirFileStore(String suffix) {
            super((byte) 0);
            this.fileName = MultiDirFileStore.filePrefix + suffix;
            this.paths = new ArrayList<String>();

            for (String directory : directories) {
                this.paths.add(directory + File.separator + this.fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        /**
         * An empty read stays EMPTY. Otherwise the raw content goes to SMSDK.xx6 together with the
         * file name, so changing the suffix changes both where the file is looked for and the
         * second argument passed.
         */
        @Override
        public final String doRead() {
            String s = super.doRead();

            if (TextUtils.isEmpty(s)) {
                return EMPTY;
            }

            return SMSDK.xx6(s, this.fileName);
        }
    }

    /**
     * Because the directories array is empty, paths stays empty. As a result FileStore's read
     * returns null, and its write returns before touching any file.
     */
    public static final class ExternalDirFileStore extends FileStore {

        private static final String filePrefix = StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 170));
        private static final String[] directories = new String[]{};

        private String baseDir;
        private List<String> paths;

        public ExternalDirFileStore(String baseDir, String suffix) {
            super((byte) 0);
            this.baseDir = baseDir;
            String fileName = filePrefix + suffix;
            this.paths = new ArrayList<String>();

            for (int i = 0; i < directories.length; i++) {
                this.paths.add(directories[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return this.paths;
        }

        /**
         * Appends a fixed separator and the value to baseDir, digests that string, and hands the
         * digest to BaseStore.write. An IOException from this step drops the write without any
         * signal.
         */
        @Override
        public final void write(String value) {
            try {
                super.write(Codec.digest((this.baseDir + StringDecoder2.decode(new byte[]{}, 43) + value).getBytes()));
            } catch (IOException e) {
            }
        }
    }

    /**
     * Both the prefs file name and the key are the hash of the package name plus a fixed suffix.
     * They are recomputed on every call, and both are null while no context is held.
     */
    public static final class PackageSignatureStore extends PrefsStore {

        private static final String suffix = StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 166));

        private PackageSignatureStore() {
            super((byte) 0);
        }

        /**
         * The byte argument is ignored; this constructor just delegates to the private one.
         */
        public PackageSignatureStore(byte b) {
            this();
        }

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.context;

            if (null == context) {
                return null;
            }

            return Codec.hash(context.getPackageName() + suffix);
        }

        @Override
        public final String getKey() {
            return getPrefsName();
        }

        @Override
        public final String doRead() {
            // Reads the raw string through PrefsStore, then passes it to SMSDK.xx6 with the same
            // prefs name used as the second argument.
            String data = super.doRead();

            if (TextUtils.isEmpty(data)) {
                return EMPTY;
            }

            return SMSDK.xx6(data, getPrefsName());
        }
    }

    /**
     * hashedName is computed once, in the constructor, so the context must already be set when
     * init runs. If the context is missing or hashing throws, hashedName stays null, PrefsStore
     * then ignores writes, and reads return null.
     */
    public static final class PackageNamePrefsStore extends PrefsStore {

        private String hashedName;

        public PackageNamePrefsStore(String baseDir) {
            super((byte) 0);
            Context context = AppContextHolder.context;

            if (null == context) {
                return;
            }

            try {
                hashedName = Codec.hash(baseDir + StringDecoder2.decode(new byte[]{}, 59) + context.getPackageName());
            } catch (Exception e) {
            }
        }

        @Override
        public final String getPrefsName() {
            return hashedName;
        }

        @Override
        public final String getKey() {
            return hashedName;
        }
    }

    /**
     * Uses a fixed prefs file name and key. init does not create this store.
     */
    public static final class PrefsKeyStore extends PrefsStore {

        private static final String prefsName = StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 25));

        private static final String keyName = StringHelper.decodeString(StringDecoder2.decode(new byte[]{}, 138));

        public PrefsKeyStore() {
            super((byte) 0);
        }

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getKey() {
            return keyName;
        }
    }

    /**
     * The prefs file name and key are fixed, but they are decoded again on every call.
     */
    public static final class DefaultPrefsStore extends PrefsStore {

        private DefaultPrefsStore() {
            super((byte) 0);
        }

        public DefaultPrefsStore(byte b) {
            this();
        }

        @Override
        public final String getPrefsName() {
            return StringHelper.decodeString(StringDecoder2.decode(new byte[]{}, 113));
        }

        @Override
        public final String getKey() {
            return StringHelper.decodeString(StringDecoder2.decode(new byte[]{}, 185));
        }
    }

    /**
     * Paths from getPaths are relative and are resolved against the external storage directory on
     * each read and write.
     */
    public abstract static class FileStore extends BaseStore {

        private FileStore() {
            super((byte) 0);
        }

        public FileStore(byte b) {
            this();
        }

        public abstract List<String> getPaths();

        private static String getExternalDir() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        /**
         * Gives up early if the availability check fails, if the excluded-keys option lists this
         * store's key, or if there are no paths. It only creates files that are missing, so an
         * existing file is never overwritten and the first value written stays. Each path is tried
         * on its own, so one failure does not stop the rest.
         */
        @Override
        public final void doWrite(String value) {
            try {
                boolean available = Codec.isAvailable(StringDecoder.decode(new byte[]{}, 158));

                if (!available) {
                    return;
                }

                Set<String> excludedKeys = VivoAntiFraud.option.getExcludedKeys();
                boolean excluded = excludedKeys != null && excludedKeys.contains(StringHelper.decodeString(StringDecoder.decode(new byte[]{}, 234)));

                if (excluded) {
                    return;
                }

                List<String> paths = this.getPaths();
                if (paths == null || paths.size() == 0) {
                    return;
                }

                // 获取到 sd 卡路径
                String sdCardPath = getExternalDir();

                for (String path : paths) {
                    String fullPath = sdCardPath + File.separator + path;
                    File original = new File(fullPath);

                    try {
                        if (!original.exists()) {
                            // Creates any missing parent directories so that the temporary file
                            // beside the target can be opened.
                            original.getParentFile().mkdirs();

                            // Written to a temporary file first, then renamed into place
                            String name = original.getPath() + StringDecoder2.decode(new byte[]{}, 157);
                            File backup = new File(name);

                            if (!StringHelper.isEmpty(value)) {
                                FileWriter writer = null;
                                try {
                                    writer = new FileWriter(backup);
                                    writer.write(value);
                                } finally {
                                    if (writer != null) {
                                        writer.close();
                                    }
                                }

                                backup.renameTo(original);
                            } else {
                                // An empty value raises an exception that the per-path catch
                                // absorbs, so no file gets created. BaseStore.write has already
                                // filtered empty values before this point.
                                throw new IOException(StringDecoder2.decode(new byte[]{-62, -85, -57, -94, -126, -19, -97, -65, -35, -92, -48, -75, -58, -26, -125, -18, -98, -22, -109}, 164));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String doRead() {
            try {
                boolean available = Codec.isAvailable(StringDecoder2.decode(new byte[]{-120, -26, -126, -16, -97, -10, -110, -68, -52, -87, -37, -74, -33, -84, -33, -74, -39, -73, -103, -53, -114, -49, -117, -44, -111, -55, -99, -40, -118, -60, -123, -55, -106, -59, -111, -34, -116, -51, -118, -49}, 233));

                if (!available) {
                    return null;
                }

                Set<String> excludedKeys = VivoAntiFraud.option.getExcludedKeys();
                boolean excluded = excludedKeys != null && excludedKeys.contains(StringHelper.decodeString(StringDecoder2.decode(new byte[]{}, 197)));

                if (excluded) {
                    return EMPTY;
                }

                List<String> paths = this.getPaths();
                if (paths == null || paths.size() == 0) {
                    return null;
                }

                // 获取到 sd 卡路径
                String sdCardPath = getExternalDir();

                for (String path : paths) {
                    String fullPath = sdCardPath + File.separator + path;
                    File original = new File(fullPath);

                    try {
                        if (!original.exists()) {
                            continue;
                        }

                        return Codec.readFile(original);
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }

            return EMPTY;
        }
    }

    /**
     * Stores the value as one string entry under getKey in a private SharedPreferences file named
     * by getPrefsName. If either name is empty, nothing is stored.
     */
    public abstract static class PrefsStore extends BaseStore {

        private PrefsStore() {
            super((byte) 0);
        }

        public PrefsStore(byte b) {
            this();
        }

        public abstract String getPrefsName();

        public abstract String getKey();

        @Override
        public final void doWrite(String value) {
            try {
                String prefsName = this.getPrefsName();
                String key = this.getKey();

                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(prefsName);

                if (null == prefs) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply updates the in-memory prefs at once and writes to disk in the background,
                // so a read in the same process right after sees the new value.
                editor.apply();
            } catch (Exception e) {
            }
        }

        @Override
        public String doRead() {
            String result = EMPTY;

            try {
                String prefsName = this.getPrefsName();
                String key = this.getKey();

                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(key)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(prefsName);

                if (null == prefs) {
                    return null;
                }

                result = prefs.getString(key, "");
            } catch (Exception e) {
            }

            return result;
        }

        /**
         * Returns null while AppContextHolder has no context, which both PrefsStore methods treat
         * as "do nothing".
         */
        private static SharedPreferences getPrefs(String prefsName) {
            Context context = AppContextHolder.context;

            if (null == context) {
                return null;
            }

            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }

    public abstract static class BaseStore implements Store {

        /**
         * The fair lock grants waiting threads in arrival order. Many readers can hold it
         * together, while a writer excludes all of them.
         */
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private BaseStore() {
        }

        public BaseStore(byte b) {
            this();
        }

        public abstract String doRead();

        public abstract void doWrite(String value);

        // Gives up with an empty result if the read lock is not obtained within 50 ms
        @Override
        public final String read() {
            String data = EMPTY;
            try {
                // An interrupt during the wait also lands in the catch below, so read still
                // returns EMPTY in that case.
                if (!this.lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    return EMPTY;
                }

                try {
                    data = this.doRead();
                } finally {
                    this.lock.readLock().unlock();
                }
            } catch (Exception e) {
            }

            return data;
        }

        /**
         * Empty or null values are dropped before taking the lock. Unlike read, this waits for the
         * write lock without any timeout.
         */
        @Override
        public void write(String value) {
            if (TextUtils.isEmpty(value)) {
                return;
            }

            try {
                this.lock.writeLock().lock();
                this.doWrite(value);
            } catch (Exception e) {
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    /**
     * read gives a stored value, or an empty string or null when there is none; write persists a
     * value and returns nothing.
     */
    public interface Store {
        String read();

        void write(String value);
    }
}
