package app.core.utils.config.assets;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads config pages from the app's assets: the file entry under the folder root (mode 3, plain assets).
 */
public final class AssetReader {

    public static List<String> readList(Context context, String root, String entry) {
        List<String> pages = new ArrayList<>();
        if (context == null || TextUtils.isEmpty(entry)) {
            return pages;
        }
        String path = TextUtils.isEmpty(root) ? entry : root + File.separator + entry;
        String page = app.assets.config.AssetReader.readAsset(path, context);
        if (!TextUtils.isEmpty(page)) {
            pages.add(page);
        }
        return pages;
    }

    public static int getMode() {
        return 3;
    }
}
