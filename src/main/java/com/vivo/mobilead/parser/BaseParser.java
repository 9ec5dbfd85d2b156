/*
 * Base for response parsers. doParseData throws DataLoadError 402123 for a null JSON object and
 * otherwise hands the object to the subclass's parseData, so subclasses reached this way never see
 * null.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DataLoadError;

import org.json.JSONException;
import org.json.JSONObject;

import secure.strings.runtime.codec.impl.StringDecoder;

public abstract class BaseParser extends ParserField {

    private static final String TAG = null;

    public Object doParseData(JSONObject object) throws DataLoadError, JSONException {
        if (object == null) {
            throw new DataLoadError(402123, StringDecoder.decode(new byte[] {}, 133));
        }
        return parseData(object);
    }

    public abstract Object parseData(JSONObject json) throws DataLoadError, JSONException;
}
