/*
 * Starts the web view screen in two ways: by page name with an optional path, or by URL with a
 * caption and text. The page-name route posts its work through UiRunner and sends the name and
 * path twice, once inside a parcelable ShareData and once as separate extras. The URL route starts
 * the screen at once, but only from an Activity context, and logs otherwise. A shared Navigator is
 * obtained from InstanceCache keyed by its class.
 */
package app.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braratra.WebViewActivity;

import app.cache.instance.InstanceCache;
import app.assets.config.Logger;
import app.assets.config.UiRunner;
import lib.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

public class Navigator extends InstanceCache
{

    public static Navigator instance()
    {
        return (Navigator) InstanceCache.getInstance(Navigator.class);
    }

    public void open(Context context, String pageName) {
        // Passes a null path, so the receiving screen gets a ShareData whose path field is null.
        openWithExtra(context, pageName, null);
    }

    public void openWithExtra(Context context, String pageName, String path) {
        // The Intent is built and started inside the posted Runnable, so context, pageName and
        // path are captured and used when it runs, not at call time.
        UiRunner.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                ShareData shareData = new ShareData();
                shareData.category = pageName;
                shareData.path = path;
                intent.putExtra(StringDecryptor.decode(new byte[]{},210), shareData);
                intent.putExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 131), pageName);
                intent.putExtra(app.common.text.codec.strings.StringDecoder.decode(new byte[] {}, 77), path);
                context.startActivity(intent);
            }
        });
    }

    public void launch(Context context, String url, String caption, String text) {
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{},237), url);
            intent.putExtra(StringDecryptor.decode(new byte[]{},126), caption);
            intent.putExtra(StringDecoder.decode(new byte[]{},246),text);
            context.startActivity(intent);
        } else {
            // Only an Activity context can start the page here; otherwise just log it
            Logger.log(StringDecryptor.decode(new byte[]{},41), StringDecryptor.decode(new byte[]{},233) + url);
        }
    }
}
