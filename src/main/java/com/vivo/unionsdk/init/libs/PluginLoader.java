/*
 * Installs, loads and removes a downloaded plugin archive. installPlugin first passes the upgrade
 * through verifyPlugin, then extracts native libraries from the archive into a per-plugin folder
 * under the app's files directory and saves the upgrade record in PluginStore. createClassLoader
 * copies selected meta-data from the same archive into SdkInitializer config and builds a
 * PluginClassLoader over it. deletePlugin removes the per-plugin folder and the archive. Each
 * method names that folder by appending packageName.hashCode() to the files directory path.
 */
package com.vivo.unionsdk.init.libs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.ExceptionReporter;
import com.vivo.unionsdk.init.PluginClassLoader;
import com.vivo.unionsdk.init.SdkInitializer;
import com.vivo.unionsdk.upgrade.info.PluginStore;
import com.vivo.unionsdk.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import com.vivo.secboxsdk.strings.decoder.StringDecoder;
import com.vivo.secboxsdk.strings.decoder.StringDecoder2;

public class PluginLoader {
    /**
     * 安装插件
     */
    public static boolean installPlugin(Context context, UpgradeInfo upgrade) {

        if (!verifyPlugin(upgrade)) return false;

        try {
            // A set forceUpdate means this upgrade was already installed, so extraction is skipped
            // and success is returned. The flag is set below only after extraction has finished.
            if (upgrade.forceUpdate) return true;

            // 创建插件存放目录
            String path = context.getFilesDir().getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 135) + (upgrade.packageName.hashCode());
            String libPath = path + StringDecoder.decode(new byte[]{}, 168);

            // 提取插件文件并保存插件信息
            NativeLibExtractor.extract(context, upgrade.downloadUrl, libPath);
            // The flag is set before saving so that the stored record carries the installed state.
            upgrade.forceUpdate = true;
            PluginStore.getInstance(context).save(upgrade);

            return true;

        } catch (Exception exc) {
            // Failures in extraction or saving are reported, not rethrown, and the caller sees
            // false. If extraction threw, forceUpdate stays unset.
            ExceptionReporter.getInstance().report(exc, false);
            return false;
        }
    }

    public static ClassLoader createClassLoader(Context context, UpgradeInfo upgrade) {
        // 获取插件APK中的配置
        PackageManager pm = context.getPackageManager();
        // downloadUrl is treated as a local file path throughout this class; here the archive file
        // is parsed to read its meta-data.
        PackageInfo apk= pm.getPackageArchiveInfo(upgrade.downloadUrl, PackageManager.GET_META_DATA);
        Bundle metaData = apk.applicationInfo.metaData;
        if(metaData != null) {
            for (String key : metaData.keySet()) {
                // 传递带有指定前缀的配置项
                if(TextUtils.isEmpty(key)) continue;
                if(key.startsWith(StringDecoder.decode(new byte[]{}, 51))) {
                    // Bundle.getString returns null for a value that is not a string, and that
                    // null is passed on as the config value.
                    String value = metaData.getString(key);
                    SdkInitializer.getInstance().putConfig(key, value);
                }
            }
        }

        // 传递插件路径
        SdkInitializer.getInstance().putConfig(StringDecoder2.decode(new byte[]{}, 203), upgrade.downloadUrl);
        String path = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 246) + (upgrade.packageName.hashCode());
        String optimizedDirectory = path + StringDecoder.decode(new byte[]{}, 221);
        String libraryPath = path + StringDecoder.decode(new byte[]{}, 97);
        // Only the native library folder is created here; optimizedDirectory is handed to the
        // class loader as is.
        new File(libraryPath).mkdirs();

        // 创建ClassLoader
        PluginClassLoader classLoader = new PluginClassLoader(upgrade.downloadUrl, optimizedDirectory, libraryPath, Context.class.getClassLoader());
        classLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return classLoader;
    }

    /**
     * 删除插件
     */
    public static void deletePlugin(Context context, UpgradeInfo upgrade) {
        String path = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 120) + upgrade.packageName.hashCode();
        // The per-plugin folder is removed first, then the downloaded archive itself.
        FileUtils.delete(new File(path));
        FileUtils.delete(new File(upgrade.downloadUrl));
    }

    /**
     * 验证插件完整性和安全性
     */
    private static boolean verifyPlugin(UpgradeInfo upgrade) {

        if(upgrade == null) return false;

        // 检查文件哈希是否匹配
        File file = new File(upgrade.downloadUrl);
        // Only type 1 with versionCode above 4771 reaches the checks. For example, version 4771 or
        // type 2 falls through to the final log and is rejected.
        if(1 == upgrade.type && 4771 < upgrade.versionCode) {
            String digest = FileUtils.digest(file, StringDecoder2.decode(new byte[]{}, 198));
            // The archive digest must equal the value carried in title. TextUtils.equals also
            // fails when digest is null and title is not.
            if(!TextUtils.equals(digest, upgrade.title)) {
                String message = StringDecoder2.decode(new byte[]{}, 123) + upgrade.title + StringDecoder.decode(new byte[]{}, 205) + digest;
                LOG.e(StringDecoder.decode(new byte[]{}, 219), message);
                return false;
            }

            // 检查签名是否匹配
            String signatureSha256 = Helpers.getSignatureSha256(upgrade.downloadUrl);
            // The archive's signing certificate SHA-256 must match a fixed expected value; a null
            // result fails this comparison.
            if(!StringDecoder.decode(new byte[]{}, 180).equals(signatureSha256)) {
                String message = StringDecoder2.decode(new byte[]{}, 11) + signatureSha256;
                LOG.e(StringDecoder.decode(new byte[]{}, 202), message);
                return false;
            }

            return true;
        }

        // Reached by any upgrade whose type or version is outside the checked range.
        LOG.e(StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 12));
        return false;
    }

}
