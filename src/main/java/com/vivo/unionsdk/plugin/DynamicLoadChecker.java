/*
 * Two static checks. runDynamicCheck returns early unless UnionSdkManager reports self-check mode
 * and Helpers says the code is not in a dynamic environment; only then does it log and hand a
 * ConfigValidator to a worker thread. verifyClientInterfaces compares the canonical names of
 * ISdkClient and IClientPolicy against two expected strings and throws a RuntimeException if
 * either one differs.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionSdkManager;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import com.vivo.secboxsdk.strings.StringDecoder;
import com.vivo.secboxsdk.strings.StringDecoder2;

public class DynamicLoadChecker {
    public static void runDynamicCheck(Context context) {
        if (!UnionSdkManager.getInstance().isSelfCheck()) {
            // 只在自检状态才会开启校验
            return;
        }
        if (Helpers.isDynamicEnv()) {
            // 动态加载的模式下，不需要动态加载的校验
            return;
        }
        LOG.i(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 6) + Helpers.isDynamicEnv());
        // The validation runs off the caller's thread, so this method returns before the
        // validation finishes.
        ThreadUtils.runOnWorkerThread(new ConfigValidator(context));
    }

    public static void verifyClientInterfaces() {
        String s2 = StringDecoder.decode(new byte[]{}, 80);
        boolean isMSDK = TextUtils.equals(StringDecoder2.decode(new byte[]{}, 99), ISdkClient.class.getCanonicalName());
        boolean isMSDKP = TextUtils.equals(s2, IClientPolicy.class.getCanonicalName());
        if (!isMSDK || !isMSDKP) {
            throw new RuntimeException(
                    StringDecoder2.decode(new byte[]{}, 124)
            );
        }
    }
}
