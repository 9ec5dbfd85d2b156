/*
 * Turns an ad response JSON object into a list of ADItemData, or throws DataLoadError. It reads a
 * result code and a message and logs both. It returns items only when the code is 1 and a data
 * array is present. Any other code becomes an error through Error's conversion helpers. The ad
 * type and render style given at construction only decide whether a "no ad" code also clears the
 * exit float manager's has-ad flag.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import app.assets.config.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import secure.strings.runtime.codec.impl.StringDecoder;
import secure.strings.runtime.codec.impl.StringDecoder2;

public class AdItemDataParser extends BaseParser{

    private static final String TAG = null;
    private int mAdType;
    private int mRenderStyle;

    public AdItemDataParser() {
    }

    /**
     * These two values matter only for code 20240401: type 5 with render style 43 marks the exit
     * float ad as absent.
     */
    public AdItemDataParser(int adType, int renderStyle) {
        mAdType = adType;
        mRenderStyle = renderStyle;
    }

    @Override
    public Object parseData(JSONObject object) throws DataLoadError, JSONException {
        if (object != null) {
            String error = StringDecoder2.client(new byte[]{}, 102);
            int errorCode = JsonParserUtil.getInt(error, object);
            String msg = StringDecoder2.client(new byte[]{}, 114);
            String msgStr = JsonParserUtil.getString(msg, object);
            Logger.d(StringDecoder2.client(new byte[]{}, 110), StringDecoder2.client(new byte[]{}, 97) + errorCode
                    + StringDecoder2.client(new byte[]{}, 67) + msgStr);
            // Code 1 with an array returns a list, and an empty array gives an empty list. Code 1
            // without an array breaks out of the switch and reaches the final 402121 error.
            switch (errorCode) {
                case 1:
                    String data = StringDecoder.decode(new byte[]{}, 179);
                    JSONArray jsonArray = JsonParserUtil.getJSONArray(data, object);
                    List<ADItemData> datas = new ArrayList<>();
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ADItemData itemData = new ADItemData(jsonArray.getJSONObject(i));
                            datas.add(itemData);
                        }
                        return datas;
                    }
                    break;
                case 20240401: //code=20240401，表示出口浮层广告该次请求没有广告下发
                    if (mAdType == 5 && mRenderStyle == 43) {
                        UnifiedVivoExitFloadAdManager.from().setHasAd(false);
                    }
                // Case 20240401 has no break, so after the flag is cleared it falls into this
                // branch and throws like any other unsuccessful code.
                default:
                    throw new DataLoadError(Error.vivoServerCodeConvert(errorCode),
                            Error.vivoServerMsgConvert(errorCode, msgStr));
            }
        }
        throw new DataLoadError(402121, StringDecoder2.client(new byte[]{}, 197));
    }

}
