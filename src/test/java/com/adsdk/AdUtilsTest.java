package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.adsdk.cache.AdUtils;
import com.vivo.secboxsdk.strings.StringDecryptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ads.base.AdManager;
import app.ads.base.AdManager2;

@RunWith(RobolectricTestRunner.class)
public class AdUtilsTest {

    @Test
    public void theNativeLibrarysAdConfigBecomesTheGluesPositions() throws Exception {
        // the config is accepted under its (hidden) marker key; each JSON object value is an ad position
        JSONObject config = new JSONObject();
        config.put(StringDecryptor.decode(new byte[0], 212), "1");
        config.put("level_video", new JSONObject().put("slot", "v1"));
        assertEquals(1, AdUtils.checkAndSave(config.toString()));
        assertNotNull(AdManager2.getInstance().getAdInfo("level_video"));

        // the position comes into the ad cache by its name
        AdUtils.saveRecord("level_video");
        assertEquals(1, AdManager.getInstance().queryAds("level_video").size());
        AdUtils.removeRecord("level_video");
        assertEquals(0, AdManager.getInstance().queryAds("level_video").size());

        // a config without the marker is refused and the positions stay
        assertEquals(0, AdUtils.checkAndSave(new JSONObject().put("other", new JSONObject()).toString()));
        assertNull(AdManager2.getInstance().getAdInfo("other"));
    }
}
