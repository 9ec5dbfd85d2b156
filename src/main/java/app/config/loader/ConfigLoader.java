package app.config.loader;

import android.content.Context;
import android.text.TextUtils;

import app.assets.config.DeviceUtils;
import app.core.sdk.init.bootstrap.ContextHolder;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.TextDecoder;
import app.nav.Navigator;

/**
 * The agreement settings: the agreement flag (manifest meta-data agreement_flag, -1 when unset) and the pages
 * behind the agreement dialog's links, opened in WebViewActivity under the page names it knows.
 */
public final class ConfigLoader {

    public static final String FLAG_SETTING = "agreement_flag";

    private static final ConfigLoader instance = new ConfigLoader();

    public static ConfigLoader create() {
        return instance;
    }

    public int getFlag() {
        Context context = ContextHolder.getInstance().getContext();
        String value = context == null ? "" : DeviceUtils.getMetaData(context, FLAG_SETTING);
        return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
    }

    // First link of the agreement text.
    public void openAltPage(Context context, int companyIndex) {
        Navigator.instance().open(context, TextDecoder.decode(new byte[] {}, 146));
    }

    // Second link of the agreement text.
    public void openMain(Context context, int companyIndex) {
        Navigator.instance().open(context, StringDecoder.decode(new byte[] {54, 116, 80, 113, 48, 43, 114, 100, 10}, 211));
    }

    // Third link, shown with a package tag: a page WebViewActivity has no name for.
    public void openPage(Context context, int companyIndex) {
        Navigator.instance().open(context, "");
    }

    // Answers a caller that waits for the config's state (the exit's ConfigResultCallback).
    public interface ResultCallback {
        void onResult(int code);
    }

    // The state of a config step in progress: the exit waits while it is 1 or 4. Nothing of the tree sets it yet.
    public int state;

    public static ConfigLoader getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }
}
