/*
 * Reads the result code and message from a strategy response and logs both. On code 1 it passes
 * the nested data object to StrategyManager's save and returns the model that save yields. Any
 * other code becomes a DataLoadError through Error's conversion helpers.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error;
import app.assets.config.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import secure.strings.runtime.codec.impl.StringDecoder;
import secure.strings.runtime.codec.impl.StringDecoder2;

public class StrategyParser extends BaseParser {

    private static final String TAG = null;

    @Override
    public Object parseData(JSONObject object) throws DataLoadError, JSONException {
        StrategyModel model = null;
        // A null object returns null without throwing. doParseData already throws 402123 for null,
        // so this case matters only when parseData is called directly.
        if (object != null) {
            Logger.d(StringDecoder2.client(new byte[]{}, 123), StringDecoder2.client(new byte[]{}, 187) + object);
            String error = StringDecoder2.client(new byte[]{}, 208);
            int errorCode = JsonParserUtil.getInt(error, object);
            String msg = StringDecoder.decode(new byte[]{}, 235);
            String msgStr = JsonParserUtil.getString(msg, object);
            Logger.d(StringDecoder2.client(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 225) + errorCode
                    + StringDecoder.decode(new byte[]{}, 174) + msgStr);
            switch (errorCode) {
                case 1:
                    String data = StringDecoder.decode(new byte[]{}, 168);
                    JSONObject jsonObject = JsonParserUtil.getObject(data, object);
                    // A missing data object is only logged, and save is still called, here with
                    // null.
                    if(jsonObject==null){
                        Logger.d(StringDecoder2.client(new byte[]{}, 96), StringDecoder2.client(new byte[]{}, 177));
                    }else{
                        Logger.d(StringDecoder2.client(new byte[]{}, 25), StringDecoder2.client(new byte[]{}, 124));
                    }
                    model = StrategyManager.getInstance().save(jsonObject);
                    break;
                default:
                    throw new DataLoadError(Error.vivoServerCodeConvert(errorCode),
                            Error.vivoServerMsgConvert(errorCode, msgStr));
            }
        }
        // model is still null here unless code 1 reached save.
        return model;
    }
    
}
