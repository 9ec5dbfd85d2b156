/*
 * Reads configuration text for an Android app, either from a packaged configuration archive or
 * straight from asset folders. A file name is derived from a seed string. In package mode, the
 * encrypted asset of that name is decrypted, its trailing length-tagged data is dropped, and the
 * remaining zip bytes are written under the files directory. Entries are then read from that zip
 * line by line and joined. When no such asset can be opened, configs come from asset folders
 * instead, at a path mapped through ResourceProvider or at the given path. The static mode, fixed
 * on the first lookup, routes every later findConfigs and loadConfigEntries call.
 */
package app.sdk.core.config.assets;

import app.assets.config.Logger;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 从assets或files目录中读取配置
 */
public class AssetReader {

    /**
     * Read by readConfigContent; while it is false, each call re-runs extractConfig before opening
     * the zip.
     */
    public static boolean configExtracted = false;
    /**
     * Lookup route: 0 means not yet chosen, 2 the extracted package, 1 a ResourceProvider-resolved
     * asset path, 3 the raw asset path; any other value makes both lookup methods return null.
     */
    public static int mode;

    /**
     * Null input returns null without touching the cipher; otherwise the result is whatever
     * aesDecrypt yields, which is also null on any cipher failure.
     */
    public static byte[] decryptBytes(byte[] secret, String key) {
        if (secret != null) {
            return aesDecrypt(secret, key);
        }
        return null;
    }

    static {
        ByteBuffer.allocate(8);
    }

    /*
     * <解密assets目录下的配置文件并写入files目录下>
     */
    public static byte[] extractConfig(Context context) {
        String configFileName = getConfigFileName(context);
        byte[] configBytes = null;
        if (TextUtils.isEmpty(configFileName)) {
            Logger.log(StringDecoder.decodeText(new byte[]{}, 102), StringDecoder.decodeText(new byte[]{}, 85));
        }
        try {
            InputStream inputStream = context.getAssets().open(configFileName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            // If decryption yields null, the following array access throws and the catch below
            // turns that into a null return.
            configBytes = decryptBytes(buffer, StringDecryptor.decode(new byte[]{}, 199));
            // 末尾4字节记录尾部附加数据的长度
            byte[] lengthBytes = new byte[4];
            // The last 4 bytes hold a big-endian length N of appended data, so the zip is the
            // first length-4-N bytes; for example, 1000 decrypted bytes with a trailer value of 96
            // give a zipSize of 900.
            for (int i = 0; i < 4; i++) {
                lengthBytes[i] = configBytes[configBytes.length - 4 + i];
            }
            int zipSize = configBytes.length - 4 - bytesToInt(lengthBytes);
            byte[] zip = new byte[zipSize];
            for (int i = 0; i < zipSize; i++) {
                zip[i] = configBytes[i];
            }
            // The files directory path and the config name are concatenated with no separator
            // added, and readConfigContent and readZipEntries build the same string to find the
            // zip.
            String fileName = context.getFilesDir().getAbsolutePath() + configFileName;
            File file = new File(fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening with append set to false truncates any earlier extract before the new zip
            // bytes are written.
            FileOutputStream fos = new FileOutputStream(fileName, false);
            fos.write(zip, 0, zipSize);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            // Any failure, including a missing asset, a failed decryption or a trailer length
            // larger than the data, returns null.
            return null;
        }
        // Returns the whole decrypted buffer, trailer included, not just the zip portion written
        // to disk.
        return configBytes;

    }

    /*
     * <获取配置内容>
     */
    public static synchronized String readConfigContent(Context context, String configPath) {
        // Declared synchronized on the class, so extraction and zip reads from concurrent callers
        // of this method do not interleave.
        StringBuilder entryContent = new StringBuilder();
        final String configFileName = getConfigFileName(context);
        String entryName = configPath;
        if (TextUtils.isEmpty(configFileName)) {
            Logger.log(StringDecoder.decodeText(new byte[]{}, 4), StringDecryptor.decode(new byte[]{}, 70));
        }
        // An alternate entry name is built by a regex replacement on configPath, and an entry
        // matching either form is accepted.
        String secondEntryName = configPath.replaceAll(StringDecryptor.decode(new byte[]{}, 4), StringDecoder.decodeText(new byte[]{}, 155));
        Logger.log(StringDecoder.decodeText(new byte[]{}, 244), StringDecryptor.decode(new byte[]{}, 226) + configPath + StringDecryptor.decode(new byte[]{}, 161) + secondEntryName);

        if (!configExtracted) {
            extractConfig(context);
        }
        try {
            ZipFile zipFile = new ZipFile(context.getFilesDir().getAbsolutePath() + configFileName);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Every matching entry is appended, so if both name forms exist, their contents
                // are concatenated. entryName keeps the last matched name for the asset fallback.
                if (entry.getName().equals(entryName) || entry.getName().equals(secondEntryName)) {
                    entryName = entry.getName();
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    while (scanner.hasNextLine()) {
                        // nextLine strips line terminators, so the lines of an entry are joined
                        // with nothing between them.
                        entryContent.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
            zipFile.close();
            // Empty zip content falls back to reading a plain asset under entryName, and returns
            // an empty string if that asset cannot be read.
            if (!TextUtils.isEmpty(entryContent.toString())) {
                return entryContent.toString();
            } else {
                AssetManager am = context.getAssets();
                BufferedReader is;
                StringBuilder res = new StringBuilder();
                String assetContent = "";
                try {
                    is = new BufferedReader(new InputStreamReader(am.open(entryName)));
                    while (is.ready()) {
                        res.append(is.readLine());
                    }
                    assetContent = res.toString();
                    is.close();
                } catch (IOException ex) {
                }
                return assetContent;
            }
        } catch (Exception ex) {
            // Failing to open the zip, for example when no extract exists, takes the same
            // plain-asset fallback as empty content.
            ex.printStackTrace();
            AssetManager am = context.getAssets();
            BufferedReader is;
            StringBuilder res = new StringBuilder();
            String assetContent = "";
            try {
                is = new BufferedReader(new InputStreamReader(am.open(entryName)));
                while (is.ready()) {
                    res.append(is.readLine());
                }
                assetContent = res.toString();
                is.close();
            } catch (IOException exc) {
            }
            return assetContent;
        }
    }

    /**
     * Always produces exactly 16 bytes: the first 16 bytes of the password in the platform default
     * charset, with shorter passwords padded by the byte value 48. For example, "abc" gives 3
     * password bytes followed by 13 padding bytes. A null password throws inside the try and
     * returns null.
     */
    public static byte[] toKeyBytes(String password) {
        try {
            byte[] passwordBytes = password.getBytes();
            byte[] myPasswordBytes = new byte[16];
            for (int i = 0; i < 16; i++) {
                if (passwordBytes.length > i) {
                    myPasswordBytes[i] = passwordBytes[i];
                } else {
                    myPasswordBytes[i] = 48;
                }
            }
            return myPasswordBytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The same 16 derived bytes serve as both key and IV. The algorithm and transformation names
     * come from decoded strings. Any Throwable, including the one raised by a null key, yields
     * null.
     */
    public static byte[] aesDecrypt(byte[] buf, String keyWord) {
        try {
            byte[] newKey = toKeyBytes(keyWord);
            SecretKeySpec sKeySpec = new SecretKeySpec(newKey, StringDecoder.decodeText(new byte[]{}, 55));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeText(new byte[]{}, 96));
            IvParameterSpec iv = new IvParameterSpec(newKey);
            cipher.init(Cipher.DECRYPT_MODE, sKeySpec, iv);
            return cipher.doFinal(buf);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /****
     * 依据id读取配置<br>
     * 首次调用时确定读取方式: 配置包, 解析后的assets路径或原始assets路径
     */
    public static List<String> findConfigs(Context context, String adSpaceId) {
        String configFileName = getConfigFileName(context);
        Logger.log(StringDecoder.decodeText(new byte[]{}, 165), StringDecoder.decodeText(new byte[]{}, 101) + mode + StringDecoder.decodeText(new byte[]{}, 239) + configFileName + StringDecoder.decodeText(new byte[]{}, 168) + adSpaceId);
        // Mode is decided only while it is 0. An openable config asset selects 2; otherwise
        // ResourceProvider.isAvailable chooses between 1 and 3. Once set, it is not re-evaluated,
        // so later calls keep the same route.
        if (mode == 0) {
            try {
                context.getAssets().open(configFileName);
                mode = 2;
            } catch (Exception e) {
                Logger.log(StringDecoder.decodeText(new byte[]{}, 91), StringDecoder.decodeText(new byte[]{}, 189) + ResourceProvider.getInstance(context).resolve(adSpaceId));
                if (ResourceProvider.getInstance(context).isAvailable()) {
                    mode = 1;
                } else {
                    mode = 3;
                }
            }
        }
        if (mode == 2) {
            // Package mode keeps entries whose name contains adSpaceId plus a separator. For
            // example, "123/" matches "123/a.json" and also "x123/b.json". The empty configId
            // disables exact-name filtering.
            return readZipEntries(context, adSpaceId + File.separator, "");
        } else if (mode == 1) {
            return listAssetConfigs(context, ResourceProvider.getInstance(context).resolve(adSpaceId), "");
        } else if (mode == 3) {
            return listAssetConfigs(context, adSpaceId, "");
        } else {
            return null;
        }
    }

    public static List<String> loadConfigEntries(Context context, String rootDir, String entry) {
        String configFileName = getConfigFileName(context);
        Logger.log(StringDecryptor.decode(new byte[]{}, 249), StringDecoder.decodeText(new byte[]{}, 229) + mode + StringDecryptor.decode(new byte[]{}, 127) + configFileName + StringDecoder.decodeText(new byte[]{}, 169) + rootDir);
        if (mode == 0) {
            try {
                context.getAssets().open(configFileName);
                mode = 2;
            } catch (Exception e) {
                Logger.log(StringDecoder.decodeText(new byte[]{}, 83), StringDecryptor.decode(new byte[]{}, 3) + ResourceProvider.getInstance(context).resolve(rootDir));
                // Unlike findConfigs, this picks mode 1 when resolving rootDir changes the string.
                // Whichever of the two methods runs first fixes the mode for both.
                if (!TextUtils.equals(rootDir, ResourceProvider.getInstance(context).resolve(rootDir))) {
                    mode = 1;
                } else {
                    mode = 3;
                }
            }
        }
        if (mode == 2) {
            List<String> configs = new ArrayList<>();
            String filePath = entry;
            if (!TextUtils.isEmpty(rootDir)) {
                // With an empty rootDir, the entry name is used as a top-level path.
                filePath = rootDir + File.separator + entry;
            }

            // Package mode returns at most one element, holding the joined content of the matched
            // entry or entries.
            String pageContent = readConfigContent(context, filePath);
            if (!TextUtils.isEmpty(pageContent)) {
                configs.add(pageContent);
            }
            Logger.log(StringDecoder.decodeText(new byte[]{}, 139), StringDecryptor.decode(new byte[]{}, 230) + filePath + StringDecoder.decodeText(new byte[]{}, 202) + configs.size());
            return configs;
        } else if (mode == 1) {
            return listAssetConfigs(context, ResourceProvider.getInstance(context).resolve(rootDir), entry);
        } else if (mode == 3) {
            return listAssetConfigs(context, rootDir, entry);
        } else {
            return null;
        }
    }

    public static int getMode() {
        return mode;
    }

    /***<读取assets目录下指定根目录下指定文件的内容>
     * @param context 上下文
     * @param root 指定assets下的具体的路径 即具体文件夹
     * @param entry  该文件夹路径下的某个文件, 为空时读取全部文件
     */
    public static List<String> listAssetConfigs(Context context, String root, String entry) {
        List<String> pages = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(root)) {
                // With an empty entry, every file listed in the folder is read; otherwise only a
                // file whose name equals entry exactly is read.
                String[] names = context.getAssets().list(root);
                if (null != names && names.length > 0) {

                    for (String name : names) {
                        if (!TextUtils.isEmpty(entry) && !name.equals(entry)) {
                            continue;
                        }
                        String pageContent = AdController.readAsset(root + File.separator + name, context);
                        if (!TextUtils.isEmpty(pageContent)) {
                            pages.add(pageContent);
                        }
                    }
                }
            } else {
                // With an empty root, entry itself is passed to AdController.readAsset as the
                // asset path.
                String pageContent = AdController.readAsset(entry, context);
                if (!TextUtils.isEmpty(pageContent)) {
                    pages.add(pageContent);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so callers receive whatever pages were
            // collected before the failure, possibly none.
            e.printStackTrace();
        }
        Logger.log(StringDecryptor.decode(new byte[]{}, 195), StringDecoder.decodeText(new byte[]{}, 215) + root + StringDecryptor.decode(new byte[]{}, 40) + pages);
        return pages;
    }

    /**
     * Decodes the first four bytes as a big-endian int, masking each to 0-255 first. For example,
     * {0,0,1,4} gives 256+4 = 260. A first byte of 0x80 or more yields a negative value.
     */
    public static int bytesToInt(byte[] b) {
        int i = 0;
        for (int n = 0; n < 4; n++) {
            int b0 = b[n] & 0xFF;
            i += (b0 << (3 - n) * 8);
        }
        return i;
    }

    /*
     *<从files目录下的配置包中读取名称包含指定id的条目>
     */
    public static List<String> readZipEntries(Context context, String adSpaceId, String configId) {
        String configFileName = getConfigFileName(context);
        String zipPath = context.getFilesDir().getAbsolutePath() + configFileName;
        Logger.log(StringDecoder.decodeText(new byte[]{}, 187), StringDecryptor.decode(new byte[]{}, 200) + configFileName + StringDecryptor.decode(new byte[]{}, 190) + zipPath);
        List<String> pages = new ArrayList<String>();
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are skipped; only file entries are matched and read.
                if (entry.isDirectory()) {
                    continue;
                }
                String name = entry.getName();
                // A non-empty configId must equal the full entry name, and that name must still
                // contain adSpaceId.
                if (!TextUtils.isEmpty(configId) && !name.equals(configId)) {
                    continue;
                }
                if (name.contains(adSpaceId)) {
                    Scanner scanner = new Scanner(zipFile.getInputStream(entry));
                    StringBuilder pageContent = new StringBuilder();
                    while (scanner.hasNextLine()) {
                        pageContent.append(scanner.nextLine());
                    }
                    scanner.close();
                    // Entries with empty content are omitted from the result.
                    if (!TextUtils.isEmpty(pageContent.toString())) {
                        pages.add(pageContent.toString());
                    }
                }
            }
            zipFile.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Failing to open or read the zip returns null, while a zip with no matching entries
            // returns an empty list.
            return null;
        }
        try {
            Logger.log(StringDecoder.decodeText(new byte[]{}, 110), StringDecoder.decodeText(new byte[]{}, 192) + pages);
            return pages;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getConfigFileName(Context context) {
        String name = ActivityHolder.getConfigSeed(context);
        // The seed's first character and last three characters are parsed as decimal integers. A
        // non-digit character or a seed shorter than three characters throws, and the exception
        // propagates to every caller.
        String left = name.substring(0, 1);
        String right = name.substring(name.length() - 3, name.length());
        int leftVal = Integer.valueOf(left).intValue();
        int rightVal = Integer.valueOf(right).intValue();
        int nameLen = 0;
        // The range is the digit sum of the last three characters plus the first digit, clamped to
        // 5..32. For example, a seed starting with 2 and ending in 459 gives 4+5+9+2 = 20, so the
        // name is the first 20 characters of the built path.
        for (int i = 0; i < right.length(); i++) {
            nameLen += Integer.valueOf(right.substring(i, i + 1)).intValue();
        }
        int range = nameLen + leftVal;
        if (range < 5) {
            range = 5;
        } else if (range > 32) {
            range = 32;
        }
        name = DirectoryPathBuilder.build(name);
        // The built string must be at least range characters long, otherwise substring throws.
        return name.substring(0, range);
    }

}
