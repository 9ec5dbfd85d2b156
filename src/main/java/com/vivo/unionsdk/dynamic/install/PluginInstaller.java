/*
 * Installs a plugin APK, either from a file already on disk or by downloading it first.
 * fetchAndInstall streams the file from pluginInfo.downloadUrl into the app's files directory,
 * then passes that path to installApk. installApk reads the archive's metadata, checks the file
 * digest against pluginInfo.md5 and hands an UpgradeInfo to PluginLoader.installPlugin. It returns
 * 0 on success, -1 for null arguments, 3 for an unreadable archive, 2 when no nonzero type is
 * found, 4 for a digest mismatch and 5 when PluginLoader refuses the install. The download path
 * reports the start and the outcome of each install to StabilityReporter.
 */
package com.vivo.unionsdk.dynamic.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.init.libs.PluginLoader;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.StreamCallback;
import com.vivo.unionsdk.upgrade.info.UpgradeInfo;
import com.vivo.unionsdk.upgrade.info.task.plugin.PluginInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import com.vivo.secboxsdk.strings.StringDecoder3;
import com.vivo.secboxsdk.strings.StringDecoder4;

/**
 * 插件安装器
 * 1.本地安装
 * 2.网络加载数据安装
 */
public class PluginInstaller {
    /**
     * 本地路径安装
     *
     * @param context 上下文
     * @param apkPath filePath
     * @return 安装码
     */
    public static int installApk(Context context, String apkPath, PluginInfo pluginInfo) {
        return checkAndInstall(context, apkPath, pluginInfo);
    }

    /**
     * 校验并安装
     */
    private static int checkAndInstall(Context context, String apkPath, PluginInfo pluginInfo) {
        if (context == null || pluginInfo == null) {
            LOG.d(StringDecoder3.decode(new byte[]{}, 75),
                    StringDecoder4.decode(new byte[]{}, 239));
            return -1;
        }
        PackageInfo packageInfo = null;
        // type stays 0 unless the metadata holds a parsable nonzero value, and 0 later rejects the
        // file with code 2.
        int type = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            // This reads the APK without installing it through the system; null means the file is
            // missing or not a valid archive, which gives code 3.
            packageInfo = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                LOG.d(StringDecoder4.decode(new byte[]{}, 246),
                        StringDecoder4.decode(new byte[]{}, 6));
                return 3;

            } else {
                // Any exception here, such as absent metaData, is caught below and leaves type at
                // 0, so the method returns 2 instead of throwing; a value stringToInt cannot parse
                // also falls back to 0 and ends in code 2.
                Object obj = packageInfo.applicationInfo.metaData.get(StringDecoder3.decode(new byte[]{}, 71));
                if (obj != null) {
                    String typeStr = obj.toString();
                    type = Helpers.stringToInt(typeStr, 0);
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder4.decode(new byte[]{}, 3),
                    StringDecoder3.decode(new byte[]{}, 3), e);
        }
        if (type == 0) {
            LOG.e(StringDecoder3.decode(new byte[]{}, 38),
                    StringDecoder4.decode(new byte[]{}, 131));
            return 2;
        }
        File file = new File(apkPath);
        String md5 = FileUtils.digest(file,
                StringDecoder3.decode(new byte[]{}, 218));
        //校验接口提供的md5
        if (!TextUtils.isEmpty(pluginInfo.md5) && !TextUtils.isEmpty(md5) && !pluginInfo.md5.equalsIgnoreCase(md5)) {
            LOG.e(StringDecoder3.decode(new byte[]{}, 199),
                    StringDecoder4.decode(new byte[]{}, 198));
            return 4;
        }

        UpgradeInfo upgradeInfo = new UpgradeInfo();
        // fileSize is set to -1 and downloadUrl to the local path, so PluginLoader works from this
        // file; title holds a second digest of the same file.
        upgradeInfo.fileSize = -1;
        upgradeInfo.title = FileUtils.digest(file,
                StringDecoder3.decode(new byte[]{}, 4));
        upgradeInfo.packageName = pluginInfo.packageName;
        upgradeInfo.versionCode = pluginInfo.versionCode;
        upgradeInfo.type = type;
        upgradeInfo.downloadUrl = apkPath;
        boolean installPlugin = PluginLoader.installPlugin(context, upgradeInfo);
        String result = StringDecoder4.decode(new byte[]{}, 202) + installPlugin;
        LOG.d(StringDecoder4.decode(new byte[]{}, 171), result);

        // Only a false from PluginLoader gives 5; true falls through to 0.
        if (!installPlugin) {
            return 5;
        }
        return 0;
    }

    /**
     * 获取插件文件并安装
     */
    public static void fetchAndInstall(final Context context, final PluginInfo pluginInfo) {
        // A null pluginInfo stops before any request, and nothing is reported to
        // StabilityReporter.
        if (pluginInfo == null) {
            LOG.d(StringDecoder4.decode(new byte[]{}, 141),
                    StringDecoder3.decode(new byte[]{}, 49));
            return;
        }
        StringBuilder log = new StringBuilder();
        log.append(StringDecoder3.decode(new byte[]{}, 122));
        log.append(pluginInfo.packageName);
        LOG.d(StringDecoder3.decode(new byte[]{}, 81), log.toString());

        // A failed load only logs: no file is written and no install result is reported.
        HttpRequester.request(pluginInfo.downloadUrl, 1, null, new StreamCallback() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.e(StringDecoder4.decode(new byte[]{}, 192),
                        StringDecoder3.decode(new byte[]{}, 114));
            }

            @Override
            public void handleStream(InputStream inputStream) {
                UpgradeInfo upgradeInfo = new UpgradeInfo();
                upgradeInfo.versionCode = pluginInfo.versionCode;
                upgradeInfo.packageName = pluginInfo.packageName;
                upgradeInfo.fileSize = -1;
                String oldVersion = String.valueOf(upgradeInfo.versionCode);
                // The start is reported before the copy, and each branch below ends with a
                // reportInstallResult call carrying the same version string.
                StabilityReporter.reportInstallStart(context, String.valueOf(upgradeInfo.versionCode));
                // The destination name depends only on the package name, so a later download of
                // the same package writes to the same path.
                String destPath = context.getFilesDir().getAbsolutePath()
                        + StringDecoder3.decode(new byte[]{}, 223)
                        + pluginInfo.packageName;
                boolean result = FileUtils.copyToFile(inputStream, new File(destPath), false);
                // If the copy fails, the else branch reports status 1 with code 1, a code
                // installApk never returns, which keeps a save failure apart from install
                // failures.
                if (result) {
                    int code = installApk(context, destPath, pluginInfo);
                    // Any nonzero code counts as failure: the plugin is deleted and status 1 is
                    // reported with that code, so a digest mismatch, for example, reports status 1
                    // with code 4.
                    if (code != 0) {
                        LOG.e(StringDecoder4.decode(new byte[]{}, 171),
                                StringDecoder4.decode(new byte[]{}, 211));
                        // 安装失败,删除插件
                        try {
                            // Errors from deletion are only logged, so the failure report below is
                            // still sent.
                            PluginLoader.deletePlugin(context, upgradeInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder3.decode(new byte[]{}, 215),
                                    StringDecoder3.decode(new byte[]{}, 27));
                        }
                        StabilityReporter.reportInstallResult(context, 1, code, oldVersion);
                    } else {
                        LOG.d(StringDecoder3.decode(new byte[]{}, 211),
                                StringDecoder3.decode(new byte[]{}, 177));
                        StabilityReporter.reportInstallResult(context, 0, code, oldVersion);
                    }
                } else {
                    // 插件保存失败
                    StabilityReporter.reportInstallResult(context, 1, 1, oldVersion);
                    LOG.e(StringDecoder4.decode(new byte[]{}, 154),
                            StringDecoder4.decode(new byte[]{}, 153));
                }
            }
        }, null);
    }
}
