/*
 * Reads an identifier string from a content provider at a decoded URI, taking the value of a
 * decoded column from the first row of the result. It returns an empty string when the provider
 * gives no cursor or the column is missing, and also when anything throws.
 */
package com.vivo.mobilead.antifraud.device.identifier;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import obfuscator.runtime.core.strings.decoder.StringDecoder2;

public final class ProviderIdentifier extends IdProvider {
    private Context context;

    public ProviderIdentifier(Context context) {
        this.context = context;
    }

    @Override
    public final String getIdentifier() {
        String str = "";
        try {
            Cursor query = this.context.getContentResolver().query(Uri.parse(StringDecoder2.client(new byte[0], 68)), null, null, new String[0], null);
            if (query != null) {
                // With an empty cursor, getString throws and the catch returns an empty string.
                query.moveToFirst();
                int columnIndex = query.getColumnIndex(StringDecoder2.client(new byte[0], 49));
                if (columnIndex >= 0) {
                    str = query.getString(columnIndex);
                }
                query.close();
            }
            return str;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
