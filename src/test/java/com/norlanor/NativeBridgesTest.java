package com.norlanor;

import com.belviren.NativeBridge;
import com.misara.NativeCallbackBridge;
import com.sydalor.ResponseBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The Java side of the game's native library: what the library calls back reaches the listener the game registered.
@RunWith(RobolectricTestRunner.class)
public class NativeBridgesTest {

    @Test
    public void theNativeCallbacksReachTheRegisteredListeners() {
        final List<String> got = new ArrayList<>();
        // no listener yet: the call is only logged
        cndcmm.setResponseListener(null);
        cndcmm.ndLcw(1, "volume", "0.5");

        cndcmm.setResponseListener((type, name, info) -> got.add("cndcmm " + type + " " + name + " " + info));
        NativeBridge.setListener((result, errCode, code) -> got.add("belviren " + result + " " + errCode + " " + code));
        ResponseBridge.setListener((code, message, data) -> got.add("sydalor " + code + " " + message + " " + data));
        NativeCallbackBridge.setListener((code, json, data) -> got.add("misara " + code + " " + json + " " + data));

        cndcmm.ndLcw(2, "screen", "720x1280");
        NativeBridge.dispatchResponse("{}", 0, NativeBridge.CODE_3);
        ResponseBridge.notifyResponse(5, "ok", "d");
        NativeCallbackBridge.dispatchResponse(7, "{\"a\":1}", "x");

        assertEquals(4, got.size());
        assertEquals("cndcmm 2 screen 720x1280", got.get(0));
        assertEquals("belviren {} 0 3", got.get(1));
        assertEquals("sydalor 5 ok d", got.get(2));
        assertEquals("misara 7 {\"a\":1} x", got.get(3));
    }

    @Test
    public void theNativeSocialCallsReachTheLoginModuleTheStartFound() {
        // com/evvalin lists the login module under the type it implements; the start found it there
        assertTrue(app.core.sdk.bootstrap.modules.ModuleRegistry.find(app.tracker.base.sdk.service.lifecycle.LifecycleCallbacks.class)
                instanceof app.tracker.core.callback.LoginLifecycleImpl);
        assertTrue(app.core.sdk.bootstrap.modules.ModuleRegistry.septenaryHolder != null);
        // no social agent is configured in this build: the facade answers as SocialManager does
        assertEquals(com.sdk.social.manager.SocialManager.getInstance().isSupportSocialAgent(1), com.brivobex.SdkFacade.isSupportSocialAgent2(1));
        assertEquals(null, com.brivobex.SdkFacade.getUserInfo2(1));
    }
}
