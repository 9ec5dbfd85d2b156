/*
 * Manages a SQLite database through SQLiteOpenHelper and builds one table from a statement
 * assembled in getCreateSQL. On any version change, up or down, it drops a table by name and runs
 * onCreate again, so stored rows are discarded rather than migrated. The constructors chain down
 * to the four-argument form, and the shorter forms fill in a default name, version 4 and a null
 * cursor factory. SQL failures in creating or dropping are caught and logged, so the framework
 * callbacks do not throw.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.assets.config.Logger;

import secbox.sdk.runtime.strings.codec.StringDecoder;
import secbox.sdk.runtime.strings.codec.StringDecoder2;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = null;

    /**
     * Passing the application context instead of the caller's keeps this helper from holding on to
     * a shorter-lived context such as an Activity.
     */
    public DBHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder2.client(new byte[]{}, 205));
    }

    /**
     * Version 4 is the default schema version; raising it makes the next open run onUpgrade, which
     * wipes the table.
     */
    public DBHelper(Context context, String name) {
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createReprotUrlTable(db);
        } catch (Exception e) {
            Logger.e(StringDecoder2.client(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 44) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, a stored version 3 opened with version 4 drops the table and recreates it
        // empty.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The default SQLiteOpenHelper throws on a downgrade; here, for example, going from 5 to 4
        // wipes and recreates the table instead.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    /**
     * The exception is logged and not rethrown, so the open still succeeds even when the table was
     * not created.
     */
    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            String sql = getCreateSQL(StringDecoder2.client(new byte[]{}, 122));
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.client(new byte[]{}, 175) + e.getMessage());
        }
    }

    /**
     * Failure is only logged, so onUpgrade and onDowngrade still go on to call onCreate
     * afterwards.
     */
    private void dropAllTable(SQLiteDatabase db) {
        try {
            String sql = getDropSQL(StringDecoder.decode(new byte[]{}, 3));
            db.execSQL(sql);
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.client(new byte[]{}, 242) + e.getMessage());
        }
    }

    /**
     * The fragments are appended in statement order around the table name, so reordering or
     * dropping one yields invalid SQL for execSQL.
     */
    private String getCreateSQL(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 216));
        sb.append(tableName);
        sb.append(StringDecoder.decode(new byte[]{}, 127));
        sb.append(StringDecoder2.client(new byte[]{}, 4));
        sb.append(StringDecoder.decode(new byte[]{}, 127));

        sb.append(StringDecoder.decode(new byte[]{}, 38));
        sb.append(StringDecoder.decode(new byte[]{}, 149));
        sb.append(StringDecoder.decode(new byte[]{}, 77));

        sb.append(StringDecoder.decode(new byte[]{}, 90));
        sb.append(StringDecoder.decode(new byte[]{}, 191));
        sb.append(StringDecoder.decode(new byte[]{}, 237));

        sb.append(StringDecoder2.client(new byte[]{}, 98));
        sb.append(StringDecoder2.client(new byte[]{}, 24));
        sb.append(StringDecoder.decode(new byte[]{}, 224));
        sb.append(StringDecoder2.client(new byte[]{}, 183));
        sb.append(StringDecoder.decode(new byte[]{}, 162));
        sb.append(StringDecoder.decode(new byte[]{}, 209));
        sb.append(StringDecoder.decode(new byte[]{}, 24));
        sb.append(StringDecoder.decode(new byte[]{}, 59));
        sb.append(StringDecoder2.client(new byte[]{}, 111));
        sb.append(StringDecoder2.client(new byte[]{}, 18));
        sb.append(StringDecoder.decode(new byte[]{}, 232));
        sb.append(StringDecoder2.client(new byte[]{}, 75));
        sb.append(StringDecoder.decode(new byte[]{}, 93));
        sb.append(StringDecoder.decode(new byte[]{}, 202));
        return sb.toString();
    }

    /**
     * The name is appended with no quoting, so it must be a plain identifier.
     */
    private String getDropSQL(String tableName) {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder2.client(new byte[]{}, 163));
        sb.append(tableName);
        return sb.toString();
    }
}
