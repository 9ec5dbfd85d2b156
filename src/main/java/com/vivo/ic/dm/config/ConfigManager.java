/*
 * Serves string configuration values per module by asking two sources in priority order: a
 * SharedPreferences store that is filled from a checksum-named file, then a JSON file read
 * straight from disk. getStringFrom builds one PrefsSource and one FileSource per module on first
 * use and keeps them, so each source's cache and load state last for the life of the singleton.
 * init must run with a non-null Context before any lookup; until then every lookup returns the
 * caller's default. Both sources parse the same JSON layout through parseEntriesOf and read bytes
 * through readFile.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import guard.strings.runtime.decode.impl.StringDecoder;
import guard.strings.runtime.decode.impl.StringDecoder2;

/**
 * 配置模块支持2种读取模式 （1）Prefs Cache，缓存的配置文件通过SharedPreferences存取 （2）File
 * Cache，配置文件作为字节流直接读取
 * <p>
 * 2种读取模式，通过优先级，依次获取值，获取到的值 作为缓存，下次读取时优先从缓存读
 */
public class ConfigManager {
    private static final String TAG = StringDecoder.decode(new byte[]{}, 139);
    /**
     * Created lazily by getInstance and never reset.
     */
    private static ConfigManager instance;
    private static final String FILE_PREFIX = StringDecoder2.client(new byte[]{}, 35);
    private static final String KEY_CRC = StringDecoder2.client(new byte[]{}, 148);
    private static final String KEY_DATA = StringDecoder2.client(new byte[]{}, 91);
    private Context context;
    /**
     * Source lists keyed by module name, or by package name when no module is given; the list
     * order is the lookup priority.
     */
    private Map<String, List<Source>> providers;
    private static final String FILE_DIR = StringDecoder.decode(new byte[]{}, 196);
    private static final String KEY_VERSION = StringDecoder.decode(new byte[]{}, 56);
    private static final String JSON_NAME = StringDecoder2.client(new byte[]{}, 21);
    private static final String JSON_VALUE = StringDecoder.decode(new byte[]{}, 26);
    private static final String unset = null;

    private ConfigManager() {
    }

    /**
     * Rechecks null under the class lock, so two first calls that race do not each build an
     * instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeping the application context means the long-lived singleton holds no shorter-lived
     * context; a null argument leaves any earlier context in place.
     */
    public void init(Context ctx) {
        if (ctx == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 75));
            return;
        }
        context = ctx.getApplicationContext();
    }

    /**
     * Always passes a fixed module name, so this path never falls back to the package name.
     */
    public String getString(String key, String defVal) {
        return getStringFrom(key, defVal, StringDecoder2.client(new byte[]{}, 137));
    }

    /**
     * Synchronized because the shared providers map and the sources' lazy caches are built and
     * read here. Returns defVal when there is no context, when the key is empty, or when neither
     * source holds a non-empty value for it.
     */
    public synchronized String getStringFrom(String key, String defVal, String module) {
        if (context == null) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 203));
            return defVal;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 236));
            return defVal;
        }
        String m;
        if (module == null) {
            m = context.getPackageName();
        } else {
            m = module;
        }
        if (providers == null) {
            providers = new HashMap<String, List<Source>>();
        }
        Log.d(TAG, StringDecoder2.client(new byte[]{}, 133) + providers.size());
        List<Source> m_providers = providers.get(m);
        // The first request for a module fixes its order: preferences first, then the raw file.
        if (m_providers == null) {
            m_providers = new ArrayList<Source>();
            m_providers.add(new PrefsSource(m));
            m_providers.add(new FileSource(m));
            providers.put(m, m_providers);
        }
        String result = lookup(key, m_providers);
        // lookup turns "not found" into "", so a stored empty value cannot be told apart from a
        // missing one; both yield defVal.
        if (TextUtils.isEmpty(result) || "".equals(result)) {
            result = defVal;
        }
        return result;
    }

    /**
     * Skips unavailable sources and stops at the first non-empty value. Calling isAvailable on a
     * PrefsSource first imports its file, so the imported entries are present before its get reads
     * them.
     */
    private String lookup(String key, List<Source> sources) {
        String value = null;
        for (Source source : sources) {
            if (!source.isAvailable()) continue;
            value = source.get(key);
            if (!TextUtils.isEmpty(value)) break;
        }
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    public class PrefsSource extends BaseSource implements Source {
        /**
         * Snapshot of every preference, taken on the first get and never refreshed.
         */
        private Map<String, ?> cache;
        /**
         * Set before any work, so an import that fails or returns early is not retried by this
         * source.
         */
        private boolean loaded = false;

        public PrefsSource(String module) {
            super(module);
        }

        @SuppressWarnings("unchecked")
        private void load() {
            if (loaded) {
                return;
            }
            loaded = true;
            File f = new File(StringDecoder2.client(new byte[]{}, 154));
            File target = null;
            if (f.exists()) {
                // Accepts entries whose full path ends with the module name; only the first entry
                // listFiles returns is used.
                File[] files = f.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        if (file == null) {
                            return false;
                        }
                        String fn = file.getPath();
                        if (TextUtils.isEmpty(fn) || !fn.endsWith(packageName)) {
                            return false;
                        }
                        return true;
                    }
                });
                if (files != null && files.length > 0) {
                    target = files[0];
                }
            }
            if (target == null || !target.exists()) {
                return;
            }
            String t = target.getName();
            // The part of the name before the module name is the expected checksum; for a file
            // named "1a2bpkg" with module "pkg", x is 4 and fileCRC is "1a2b".
            int x = t.lastIndexOf(packageName);
            // Rejects a name that is exactly the module name, because there is no checksum prefix.
            if (x <= 0) {
                return;
            }
            try {
                SharedPreferences prefs = context.getSharedPreferences(StringDecoder2.client(new byte[]{}, 15),
                        Context.MODE_PRIVATE);
                String fileCRC = t.substring(0, x);
                String fileKey = StringDecoder2.client(new byte[]{}, 92) + packageName;
                String storeCRC = prefs.getString(fileKey, "");
                // When the stored checksum matches the name, the file counts as already imported,
                // and reading and parsing are skipped.
                if (storeCRC.equals(fileCRC)) {
                    Log.i(TAG, StringDecoder2.client(new byte[]{}, 67));
                    return;
                }
                byte[] fileData = readFile(target);
                if (fileData == null) {
                    Log.e(TAG, StringDecoder2.client(new byte[]{}, 72));
                    return;
                }
                CRC32 crc = new CRC32();
                crc.update(fileData);
                String fileSign = String.format(StringDecoder2.client(new byte[]{}, 160),
                        crc.getValue());
                // The checksum computed over the bytes must equal the name prefix, or nothing is
                // written.
                if (!fileCRC.equals(fileSign)) {
                    Log.e(TAG, StringDecoder2.client(new byte[]{}, 37));
                    return;
                }
                Map<String, String> cfg = parseEntriesOf(fileData);
                // Writes the checksum together with every parsed entry through one editor, and
                // only when the parse produced at least one entry.
                if (cfg != null && cfg.size() > 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    String fileVersinKey = StringDecoder.decode(new byte[]{}, 87) + packageName;
                    editor.putString(fileVersinKey, fileSign);
                    for (Map.Entry<String, String> entry : cfg.entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    // commit writes synchronously; a false result is only logged, and the
                    // in-memory flag still marks the import as done.
                    if (!editor.commit()) {
                        Log.e(TAG, StringDecoder2.client(new byte[]{}, 126));
                    }
                }
            } catch (Exception e) {
                // JSON, encoding and preference errors all end the import here; the source stays
                // available and falls through to its existing preferences.
                Log.e(TAG, StringDecoder.decode(new byte[]{}, 139), e);
            }
        }

        @Override
        public boolean isAvailable() {
            load();
            // Always reports available, even when nothing was imported; get then returns "" and
            // lookup moves on to the file source.
            return true;
        }

        @Override
        public String get(String key) {
            SharedPreferences prefs = context.getSharedPreferences(StringDecoder2.client(new byte[]{}, 15),
                    Context.MODE_PRIVATE);
            if (cache == null) {
                cache = prefs.getAll();
            }
            Object value = cache.get(key);
            if (value == null) return "";
            // Non-string preferences such as ints or booleans are treated as missing.
            if (value instanceof String) return (String) value;
            return "";
        }
    }

    public class FileSource extends BaseSource implements Source {
        /**
         * A non-null cache means a load was attempted; it stays an empty map when reading or
         * parsing fails, so those failures are not retried.
         */
        private Map<String, String> cache;

        public FileSource(String module) {
            super(module);
        }

        private void load() {
            if (cache != null) return;
            cache = new HashMap<String, String>();
            File file = new File(StringDecoder2.client(new byte[]{}, 82) + packageName);
            byte[] bytes = readFile(file);
            if (bytes == null) {
                Log.e(TAG, StringDecoder.decode(new byte[]{}, 100));
                return;
            }
            try {
                Map<String, String> map = ConfigManager.this.parseEntriesOf(bytes);
                if (map != null) {
                    cache.putAll(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isAvailable() {
            // Once loaded, the source stays available without checking the disk again.
            if (cache != null) return true;
            File file = new File(StringDecoder.decode(new byte[]{}, 158) + packageName);
            // the file existed
            return file.exists();
        }

        @Override
        public String get(String key) {
            load();
            // Empty and missing values both come back as "".
            String value = cache.get(key);
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            return value;
        }
    }

    /**
     * Decodes the bytes with a named charset, trims them and parses one JSON object. Returns null
     * when the top-level key is absent; otherwise it maps each array entry's name to its value and
     * skips entries where either is empty. A later duplicate name overwrites an earlier one, and
     * an entry without either field throws JSONException.
     */
    private Map<String, String> parseEntriesOf(byte[] bytes) throws UnsupportedEncodingException, JSONException {
        String jstring =
                new String(bytes, StringDecoder.decode(new byte[]{}, 122));
        jstring = jstring.trim();
        JSONObject json = new JSONObject(jstring);
        if (!json.has(StringDecoder.decode(new byte[]{}, 21))) return null;
        JSONArray entries = json.getJSONArray(StringDecoder.decode(new byte[]{}, 75));
        Map<String, String> cfg = new HashMap<String, String>();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String key = entry.getString(StringDecoder2.client(new byte[]{}, 161));
            String value = entry.getString(StringDecoder2.client(new byte[]{}, 154));
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            cfg.put(key, value);
        }
        return cfg;
    }

    /**
     * Reads the whole file in 1024-byte chunks. Returns null after logging on any exception, such
     * as a missing file, and an empty array for an empty file.
     */
    private byte[] readFile(File file) {
        byte[] data = null;
        FileInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int len;
            out = new ByteArrayOutputStream(buf.length);
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            data = out.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decode(new byte[]{}, 158), e);
        } finally {
            // Each stream is closed on its own, so a failure to close one does not stop the other
            // from closing.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * packageName holds the module name, which the sources use as the file-name suffix and the
     * preference-key suffix.
     */
    public abstract class BaseSource implements Source {
        public String packageName;

        public BaseSource(String module) {
            packageName = module;
        }
    }

    /**
     * Callers ask isAvailable before each get; get returns "" rather than null when the key is
     * absent.
     */
    public interface Source {
        public boolean isAvailable();

        public String get(String key);
    }

}
