/*
 * Creates the callback ids that tie app store status broadcasts to an ad. An id is assigned when
 * the ad's in-page or out-of-page setting is nonzero, or otherwise when the first click-reward
 * popup style has a triggering behavior above 10.
 */
package com.vivo.mobilead.util.appstore;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.RetentionPopWinStyleConfig;

import java.util.List;
import java.util.UUID;

import strings.protect.runtime.text.codec.StringDecoder2;

public class AppStoreUtil {

    /**
     * 获取随机的id
     */
    public static String getRandomGenerationId() {

        // Removes every occurrence of the StringDecoder2.client string from a random UUID string,
        // so each call yields a new id.
        return UUID.randomUUID().toString().replace((StringDecoder2.client(new byte[]{-77}, 158)), "");
    }

    /**
     * 为广告设置AppStoreStatusCallbackId
     */
    public static void setAppStoreCallBackId(ADItemData adItemData) {
        if (adItemData != null && adItemData.getAdConfig() != null) {
            AdConfig adConfig = adItemData.getAdConfig();
            int pageInAD = adConfig.getInAdPage();
            int pageNotInAD = adConfig.getNotInAdPage();
            // Either nonzero value assigns a new id, replacing any id the ad already had.
            if (pageInAD != 0 || pageNotInAD != 0) {
                //页内外配置不为0时，生成唯一id
                adItemData.setAppStoreStatusCallbackId(AppStoreUtil.getRandomGenerationId());
            }
            //防止上边的判断没有赋值，这里进行二次处理
            if (TextUtils.isEmpty(adItemData.getAppStoreStatusCallbackId())) {
                // Runs only when no id exists yet, so an id set earlier on the ad is kept.
                List<RetentionPopWinStyleConfig> list = adItemData.getAdConfig().getClickRewardStyleList();
                //点击弹框不为空
                if(list!=null&&list.size()>0){
                    RetentionPopWinStyleConfig config=list.get(0);
                    // Only the first list entry is checked: a value of 11 assigns an id, 10 does
                    // not.
                    if(config!=null&&config.getTriggeringBehavior()>10){
                        //弹框触发行为大于10时，需要提前生成唯一id，来进行监听
                        adItemData.setAppStoreStatusCallbackId(AppStoreUtil.getRandomGenerationId());
                    }
                }
            }
        }
    }

}
