/*
 * Stores one row per promoted app in a SQLite table whose columns are all text, using a helper
 * built from the context. open must be called before getUniqueRecord, insertAdsData or
 * updateDownload, because they all use the database that open sets. close releases the database
 * through the helper. Rows are found and updated by package name.
 */
package com.solbeto.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The promoted apps that the ads server has named, with a downloaded flag and two more flags.
 */
public class Database {
    private static final String TABLE = "ads";
    private final SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public Database(Context context) {
        // The schema is at version 1 and onUpgrade does nothing, so the table that onCreate made
        // is the one every later open sees.
        helper = new SQLiteOpenHelper(context, "fivestar.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // There is no key or unique constraint, so inserting the same package twice gives
                // two rows.
                db.execSQL("CREATE TABLE " + TABLE + " (app_id TEXT, package TEXT, name TEXT, icon TEXT,"
                        + " download TEXT, shown TEXT, clicked TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /**
     * Returns every column of all rows for the package, or an empty cursor when the app is not
     * stored. The caller must close the cursor.
     */
    public Cursor getUniqueRecord(String packageName) {
        return db.query(TABLE, null, "package = ?", new String[]{packageName}, null, null, null);
    }

    public void insertAdsData(String appId, String packageName, String name, String icon,
                              String download, String shown, String clicked) {
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("package", packageName);
        values.put("name", name);
        values.put("icon", icon);
        values.put("download", download);
        values.put("shown", shown);
        values.put("clicked", clicked);
        db.insert(TABLE, null, values);
    }

    public void updateDownload(String packageName, String download) {
        ContentValues values = new ContentValues();
        values.put("download", download);
        db.update(TABLE, values, "package = ?", new String[]{packageName});
    }
}
