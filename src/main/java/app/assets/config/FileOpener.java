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
            Intent externalFiles;
            Uri installRequests;
            String impressionOpportunities;
            if (Build.VERSION.SDK_INT >= 24) {
                externalFiles = new Intent(StringDecryptor.decode(new byte[]{}, 210));
                externalFiles.setFlags(1);
                installRequests = FileProvider.getUriForFile(context, context.getPackageName() +
                        StringDecoder.decode(new byte[]{}, 165), file);
                impressionOpportunities = StringDecryptor.decode(new byte[]{}, 39);
            } else {
                externalFiles = new Intent(StringDecoder.decode(new byte[]{}, 44));
                installRequests = Uri.fromFile(file);
                impressionOpportunities = StringDecryptor.decode(new byte[]{}, 5);
            }
            externalFiles.setDataAndType(installRequests, impressionOpportunities);
            externalFiles.addFlags(268435456);
            context.startActivity(externalFiles);
        }
    }
}
