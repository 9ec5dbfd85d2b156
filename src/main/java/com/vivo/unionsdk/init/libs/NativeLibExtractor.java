/*
 * Copies one ABI's native libraries out of a zip into a directory. extract creates the directory,
 * listSupportedAbis builds an ABI list in device preference order from the ABIs that the installed
 * app package also ships, and extractMatching tries each ABI with copyAbiLibs until one reports
 * success. The ABIs come from the package at sourceDir, while files are copied from apkPath, so
 * the two zips may differ.
 */
package com.vivo.unionsdk.init.libs;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import secbox.runtime.strings.codec.decode.StringDecoder;
import secbox.runtime.strings.codec.decode.StringDecoder2;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibExtractor {
    public static void extract(Context context, String apkPath, String libDir) throws IOException {
        File libdir = new File(libDir);
        libdir.mkdirs();
        ArrayList<String> abis = listSupportedAbis(context);
        extractMatching(apkPath, libdir, abis);
    }

    /**
     * The zip is opened once and reused for every ABI attempt, and try-with-resources closes it
     * even if a copy throws; the first ABI that succeeds wins and later ones are never tried.
     */
    private static void extractMatching(String dex, final File libDir, ArrayList<String> abis) throws IOException {
        try (ZipFile dexFile = new ZipFile(dex)) {
            for (String abi : abis) {
                boolean success = copyAbiLibs(dexFile, abi, libDir);
                if (success) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.client(new byte[]{}, 222) + abi);
                    break;
                }
            }
        }
    }

    private static ArrayList<String> listSupportedAbis(Context context) throws IOException {
        /*
         *  1. 列出apk支持的abi
         */
        ArrayList<String> apkAbis = new ArrayList<>();
        // Names matching the decoded prefix and suffix are split on a separator, and only names
        // giving exactly three parts count, with the middle part taken as the ABI, e.g. parts [x,
        // abiName, file] yield abiName.
        try (ZipFile application = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = application.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String full = entry.getName();
                String lib = StringDecoder2.client(new byte[]{}, 55);
                String so = StringDecoder2.client(new byte[]{}, 116);
                if (full.startsWith(lib) && full.endsWith(so)) {
                    String[] slice = full.split(StringDecoder.decode(new byte[]{}, 175));
                    if (slice.length != 3) {
                        continue;
                    }
                    // Each ABI is kept once, in first-seen order, since many library files share
                    // one ABI directory.
                    if (apkAbis.contains(slice[1])) {
                        continue;
                    }
                    apkAbis.add(slice[1]);
                }
            }
        }
        String aa = StringDecoder2.client(new byte[]{}, 228) + apkAbis;
        String aa22 = StringDecoder.decode(new byte[]{}, 5);
        LOG.d(aa22, aa);

        /*
         * 2. 列出系统支持的abi
         */
        ArrayList<String> systemAbis = new ArrayList<>();
        // SUPPORTED_ABIS is in device preference order; older releases only expose a primary and
        // an optional secondary ABI, and an empty secondary one is left out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            systemAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
                systemAbis.add(Build.CPU_ABI);
                String cpuAbi = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi)) {
                systemAbis.add(cpuAbi);
            }
        }
        String bb = StringDecoder.decode(new byte[]{}, 216) + systemAbis;
        String bbtmp = StringDecoder.decode(new byte[]{}, 227);
        LOG.d(bbtmp, bb);

        /*
         * 3. 判断交集
         */
        ArrayList<String> supportedAbis = new ArrayList<>();
        // Looping over systemAbis keeps the device preference order in the result.
        for (String abi : systemAbis) {
            if (apkAbis.contains(abi)) {
                supportedAbis.add(abi);
            }
        }

        // With no overlap, for example when the package has no matching entries, a single fixed
        // default ABI is used so extraction still gets one attempt.
        if (supportedAbis.isEmpty()) {
            supportedAbis.add(StringDecoder.decode(new byte[]{}, 138));
        }

        String cc = StringDecoder.decode(new byte[]{}, 244) + supportedAbis;
        String ccTmp = StringDecoder2.client(new byte[]{}, 230);
        LOG.d(ccTmp, cc);
        return supportedAbis;
    }

    /**
     * Returns true if at least one entry under this ABI's prefix was copied, or if no entry has
     * the leading path at all; it returns false only when such entries exist but none is for this
     * ABI, so the caller moves on to the next ABI.
     */
    private static boolean copyAbiLibs(ZipFile dexFile, String abi, File libDir) throws IOException {
        String str1 = StringDecoder.decode(new byte[]{}, 147) + abi;
        String str1tmp = StringDecoder2.client(new byte[]{}, 119);
        LOG.d(str1tmp,str1);

        boolean find = false;
        boolean copied = false;
        byte[] buffer = null;

        String prefix = StringDecoder2.client(new byte[]{}, 180) + abi + StringDecoder2.client(new byte[]{}, 143);
        Enumeration<? extends ZipEntry> entries = dexFile.entries();
        while (true) {
            if (!entries.hasMoreElements()) {
                break;
            }
            ZipEntry entry = entries.nextElement();
            String cur = entry.getName();
            // Entries come in any order: skip those that do not start with 'l'
            if (cur.charAt(0) < 'l') {
                continue;
            }

            if (cur.charAt(0) > 'l') {
                continue;
            }

            // Skip entries until the first one with the expected leading path
            if (!find) {
                if (!cur.startsWith(StringDecoder2.client(new byte[]{}, 151))) {
                    continue;
                }
            }

            // Once set, find stays true, so later entries skip the leading-path test and rely only
            // on the suffix and prefix checks.
            find = true;

            if (!cur.endsWith(StringDecoder.decode(new byte[]{}, 67))) {
                continue;
            }

            if (!cur.startsWith(prefix)) {
                continue;
            }

            // buffer == null acts as a first-match test, so the log line is written once and
            // copied becomes true.
            if (buffer == null) {
                String onMessage = StringDecoder2.client(new byte[]{}, 221) + abi;
                String ontmp = StringDecoder2.client(new byte[]{}, 61);
                LOG.d(ontmp, onMessage);
                buffer = new byte[8 * 1024];
                copied = true;
            }

            // The directory part is dropped, e.g. a/b/c.ext becomes c.ext, so all files land flat
            // in libDir and two entries with the same bare name write to the same file.
            String bareName = cur.substring(cur.lastIndexOf('/') + 1);
            File dest = new File(libDir, bareName);
            String wtmp = StringDecoder2.client(new byte[]{}, 40) + entry.getName() + StringDecoder.decode(new byte[]{}, 187) + abi;
            LOG.d(StringDecoder2.client(new byte[]{}, 71), wtmp);
            FileUtils.copyToFile(dexFile.getInputStream(entry), dest, true);
        }

        // No entry with the expected leading path was found at all
        if (!find) {
            LOG.d(StringDecoder.decode(new byte[]{}, 68), StringDecoder2.client(new byte[]{}, 174));
            // Returning true here makes extractMatching stop after the first ABI even though
            // nothing was copied.
            return true;
        }

        return copied;
    }
}
