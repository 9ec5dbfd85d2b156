/*
 * Stores pending report requests in SQLite and gives them back for retry. insertReportData stores
 * one and records its row id on the object, updateRetryTimes and deleteReportData then address
 * that row by _id, and getUnSuccReporterRequests reloads up to 100 of them. Every call opens the
 * database lazily through db(), and each method logs and swallows any exception, so failures never
 * reach the caller.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;
import app.assets.config.Logger;

import java.util.ArrayList;
import java.util.List;

import secbox.sdk.runtime.strings.codec.StringDecoder2;

/**
 * Keeps the reports that are not sent yet in DBHelper's report table, for their retries.
 */
public class DBManager {
    private static final String TAG = DBManager.class.getSimpleName();
    private static final DBManager INSTANCE = new DBManager();
    private DBHelper dbHelper;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    /**
     * The table name is produced by StringDecoder2.client on every call rather than kept as a
     * constant.
     */
    private String table() {
        return StringDecoder2.client(new byte[]{}, 122);
    }

    /**
     * Synchronized so that concurrent first calls create only one DBHelper; VivoAdHelper must
     * already hold a context, since the helper is built from it.
     */
    private synchronized SQLiteDatabase db() {
        if (dbHelper == null) {
            dbHelper = new DBHelper(VivoAdHelper.from().getContext());
        }
        return dbHelper.getWritableDatabase();
    }

    public void insertReportData(ReportData data) {
        try {
            ContentValues values = new ContentValues();
            values.put("url", data.getUrl());
            values.put("cfrom", data.getCfrom());
            values.put("retry_times", data.getRetryTimes());
            values.put("create_time", data.getCreateTime());
            // insert returns -1 when it fails, and that value is stored as the row id, so a later
            // update or delete on this object matches no row.
            data.setRowID(db().insert(table(), null, values));
        } catch (Exception e) {
            Logger.e(TAG, "insert report: " + e.getMessage());
        }
    }

    public void deleteReportData(ReportData data) {
        try {
            db().delete(table(), "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            Logger.e(TAG, "delete report: " + e.getMessage());
        }
    }

    public void updateRetryTimes(ReportData data) {
        try {
            // The in-memory count is raised before the write and stays raised even if the update
            // fails; for example, 2 becomes 3 and 3 is written.
            data.setRetryTimes(data.getRetryTimes() + 1);
            ContentValues values = new ContentValues();
            values.put("retry_times", data.getRetryTimes());
            db().update(table(), values, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            Logger.e(TAG, "update report: " + e.getMessage());
        }
    }

    public List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        try (Cursor cursor = db().query(table(), new String[]{"_id", "url", "cfrom", "retry_times"},
                null, null, null, null, "_id", "100")) {
            while (cursor.moveToNext()) {
                ReportData data = new ReportData(cursor.getString(1), cursor.getString(2));
                data.setRowID(cursor.getLong(0));
                data.setRetryTimes(cursor.getInt(3));
                list.add(data);
            }
        } catch (Exception e) {
            Logger.e(TAG, "read reports: " + e.getMessage());
        }
        return list;
    }
}
