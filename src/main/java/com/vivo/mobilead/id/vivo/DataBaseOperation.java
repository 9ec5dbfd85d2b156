/*
 * Runs ContentResolver delete, bulkInsert and query calls against content URIs chosen by an int
 * type code. Each method maps the type to a URI, in some cases by appending the caller's
 * selections string. A type with no URI returns false or null without touching the resolver.
 * Exceptions are caught and logged, so callers only ever see false or null on failure. query is
 * the only reader and returns one column from the first row.
 */
package com.vivo.mobilead.id.vivo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import protect.support.runtime.strings.codec.StringDecoder;
import protect.support.runtime.strings.codec.StringDecoder2;

public class DataBaseOperation {

    private static final String URI_GUID = null;
    private static final String UDID_FLAG = null;
    private static final String OAIDBLACK_FLAG = null;
    private static final int TYPE_GUID = 5;
    private static final int TYPE_UDID = 3;
    private static final int TYPE_OAIDSTATUS = 4;
    private static final int TYPE_OAIDBLACK = 6;
    private static final int TYPE_REPORT_STATISTICS = 7;
    private static final String TAG = null;
    private static final String OAIDSTATUS_FLAG = null;
    private static final String VAID_FLAG = null;
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_AAID = 2;
    private static final String ID_VALUE = null;
    private static final String AAID_FLAG = null;
    private static final String OAID_FLAG = null;
    private static final String REPORT_STATISTICS = null;
    private static final String URI_BASE = null;
    private Context mContext;

    public DataBaseOperation(Context context) {
        this.mContext = context;
    }

    /**
     * Only TYPE_OAIDBLACK (6) builds a URI, so every other type returns false. The two arguments
     * become the selection args for the decoded where clause, and true means at least one row was
     * deleted.
     */
    public boolean delete(int type, String selections, String firstSelectionArg, String secondSelectionArg) {
        Uri uri = null;
        if (type == TYPE_OAIDBLACK) {
            uri = Uri.parse(StringDecoder2.client(new byte[]{}, 174) + selections);
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().delete(uri, StringDecoder2.client(new byte[]{}, 143), new String[]{firstSelectionArg, secondSelectionArg});
            IdentifierIdLog.d(StringDecoder2.client(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 96) + result);
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 252));
        }
        return false;
    }

    /**
     * Types 6 and 7 each append selections to their own base URI. A count of zero from bulkInsert,
     * as well as an exception, gives false.
     */
    public boolean insert(int type, String selections, ContentValues[] values) {
        Uri uri = null;
        if (type == TYPE_OAIDBLACK) {
            uri = Uri.parse(StringDecoder2.client(new byte[]{}, 189) + selections);
        } else if (type == TYPE_REPORT_STATISTICS) {
            uri = Uri.parse(StringDecoder2.client(new byte[]{}, 244) + selections);
        }
        if (uri == null) {
            return false;
        }
        try {
            int result = mContext.getContentResolver().bulkInsert(uri, values);
            IdentifierIdLog.d(StringDecoder2.client(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 130) + result);
            if (result != 0) {
                return true;
            }
        } catch (Exception e) {
            IdentifierIdLog.e(StringDecoder.decode(new byte[]{}, 159), StringDecoder2.client(new byte[]{}, 201));
        }
        return false;
    }

    public String query(int type, String selections) {
        Uri uri = null;
        // TYPE_OAID, TYPE_UDID and TYPE_GUID use a fixed URI and ignore selections. VAID, AAID and
        // OAID status append selections, so type 4 with selections "x" parses the status base
        // followed by "x".
        if (type == TYPE_OAID) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 158));
        } else if (type == TYPE_VAID) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 92) + selections);
        } else if (type == TYPE_AAID) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 2) + selections);
        } else if (type == TYPE_UDID) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 101));
        } else if (type == TYPE_OAIDSTATUS) {
            uri = Uri.parse(StringDecoder.decode(new byte[]{}, 58) + selections);
        } else if (type == TYPE_GUID) {
            uri = Uri.parse(StringDecoder2.client(new byte[]{}, 152));
        }
        if (uri == null) {
            return null;
        }
        String data = null;
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read: an empty cursor leaves data null, and a null cursor
                // is only logged.
                if (cursor.moveToNext()) {
                    // If the column is absent, getColumnIndex gives -1 and getString throws. The
                    // catch then logs it and null is returned.
                    data = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 225)));
                }
            } else {
                IdentifierIdLog.d(StringDecoder2.client(new byte[]{}, 83), StringDecoder2.client(new byte[]{}, 209));
            }
        } catch (Exception e) {
            IdentifierIdLog.e(StringDecoder2.client(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 17));
        } finally {
            // Runs on every path, including after a caught exception, so the cursor is always
            // released.
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }
}
