/*
 * Reads the identifier from a content provider: it queries a fixed URI and returns the named
 * column of the first row.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import textguard.runtime.core.decode.impl.StringDecoder2;

/**
 * 策略模式：通过 ContentProvider 查询标识
 */
public final class UriIdProvider extends IdProvider {
    private Context context;

    public UriIdProvider(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        Uri uri = Uri.parse(StringDecoder2.client(new byte[]{}, 167));
        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) return "";
        Cursor cursor = resolver.query(uri, null, null, null, null);
        String result = "";
        if (cursor != null) {
            // getColumnIndex gives -1 for an absent column, and the check below then leaves the
            // result empty.
            int columnIndex = cursor.getColumnIndex(StringDecoder2.client(new byte[]{}, 131));
            if (cursor.moveToNext() && columnIndex >= 0) {
                result = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        // Empty when there is no resolver, no cursor or no row; a null cell value is returned as
        // null.
        return result;
    }
}
