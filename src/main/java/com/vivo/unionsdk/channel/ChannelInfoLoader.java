/*
 * Reads the app's channel value from its own installed package file on a worker thread and passes
 * the result to a ChannelInfoCallback. readChannelAsync wraps the context, its package name and
 * the callback in a ChannelReadTask. doTask finds the APK through PackageManager and asks
 * ChannelReaderUtil for the mode. It then picks the matching reader and reports either the channel
 * or an empty string.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;

import com.vivo.unionsdk.account.SdkSetup;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import protection.runtime.core.strings.decoder.StringDecoder;
import protection.runtime.core.strings.decoder.StringDecoder2;

/**
 * 渠道信息读取器
 *
 */
public class ChannelInfoLoader {


    public static void readChannelAsync(Context context, ChannelInfoCallback callback) {
        // The package name is read on the calling thread, so context must be non-null here; the
        // file read itself runs later on a worker thread.
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), callback));
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;

        private final String packageName;

        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packageName, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packageName;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no callback there is nobody to receive a result, so the file is not read at
            // all.
            if (callback == null) {
                return;
            }
            try {
                File clientAppfile =
                        new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);

                // Mode 1 replaces the generic result with the V1 reader's result, and mode 2 with
                // the V2 reader's; any other mode keeps what ChannelReaderUtil.readChannel
                // returned.
                int v = ChannelReaderUtil.getMode(clientAppfile,packageName);

                ChannalInfo info = ChannelReaderUtil.readChannel(clientAppfile,packageName);
                if (v == 1){
                    info = V1ChannelReader.readChannel(clientAppfile, packageName);
                }else if (v == 2) {
                    info = V2ChannelReader.readChannl(clientAppfile, packageName);
                }
                // A failed read is reported as an empty string only while SdkSetup is enabled; in
                // every other case the callback receives info.getChannel().
                if (!info.isRight() && SdkSetup.getInstance().isEnabled()) {
                    if (info.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 197),
                                StringDecoder.decode(new byte[]{}, 201),
                                info.mException);
                    } else {
                        LOG.i(StringDecoder.decode(new byte[]{}, 38),
                                StringDecoder2.client(new byte[]{}, 59));
                    }
                    callback.onReadResult("");
                } else {
                    String channels = info.getChannel();
                    LOG.i(StringDecoder.decode(new byte[]{}, 199),
                            StringDecoder2.client(new byte[]{}, 94) + channels);
                    callback.onReadResult(channels);
                }
            } catch (Exception e) {
                // Any exception, such as getApplicationInfo failing to find the package, is logged
                // and becomes an empty result, so the caller is still answered.
                LOG.e(StringDecoder.decode(new byte[]{}, 7),
                        StringDecoder2.client(new byte[]{}, 182), e);
                callback.onReadResult("");
            }
        }
    }
}
