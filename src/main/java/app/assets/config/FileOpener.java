/*
 * Opens a given file in another app by starting a view-style activity, and does nothing when the
 * file is null. On API 24 and above it builds a content URI through FileProvider and grants the
 * receiver read access; below that it passes a plain file URI. The intent action, provider
 * authority suffix and MIME type all come from decoded strings.
 */
package app.assets.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecryptor;

import java.io.File;

public class FileOpener {

    public static void open(Context context, File file) {
        if (file != null) {
            Intent intent;
            Uri uri;
            String mimeType;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(StringDecryptor.decode(new byte[]{}, 210));
                // setFlags replaces any flags present; the new-task flag is added afterwards with
                // addFlags so both survive.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared in the manifest, and
                // getUriForFile throws IllegalArgumentException if the file lies outside that
                // provider's configured paths.
                uri = FileProvider.getUriForFile(context, context.getPackageName() +
                        StringDecoder.decode(new byte[]{}, 165), file);
                mimeType = StringDecryptor.decode(new byte[]{}, 39);
            } else {
                intent = new Intent(StringDecoder.decode(new byte[]{}, 44));
                uri = Uri.fromFile(file);
                mimeType = StringDecryptor.decode(new byte[]{}, 5);
            }
            intent.setDataAndType(uri, mimeType);
            // Needed because the context may not be an Activity, and starting an activity from
            // such a context without this flag throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
