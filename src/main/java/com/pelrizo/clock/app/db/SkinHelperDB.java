/*
 * Opens the sleep.db database at version 1 with a single table, event_action, and shares one
 * helper per process through getInstance. The helper caches one SQLiteDatabase in mDB. The open
 * methods reuse it while it is open, and closeLink closes it and clears the cache so the next open
 * call starts a new one.
 */
package com.pelrizo.clock.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SkinHelperDB extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "sleep.db";
    private static SkinHelperDB mHelper = null;
    private SQLiteDatabase mDB = null;

    public static final String TABLE_NAME_ACTION = "event_action";

    public SkinHelperDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();

        // On first creation the table cannot exist yet, so this drop does nothing; the builder is
        // then cleared and reused for the create statement.
        sb.append("DROP TABLE IF EXISTS ").append(TABLE_NAME_ACTION).append(";");
        db.execSQL(sb.toString());

        sb.setLength(0);
        sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME_ACTION)
                .append(" (")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT ,")
                .append("moodType TEXT,")
                .append("moodString TEXT,")
                .append("time TEXT,")
                .append("timeLong TEXT,")
                .append("week TEXT,")
                .append("longTime TEXT")
                .append(");");
        db.execSQL(sb.toString());
    }

    /**
     * Empty, so raising DB_VERSION alone leaves the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static final Object mLock = new Object();

    /**
     * Double-checked under mLock; the context passed on the first call is the one the helper
     * keeps.
     */
    public static SkinHelperDB getInstance(Context context) {

        if (mHelper == null) {
            synchronized (mLock) {
                if (mHelper == null) {
                    mHelper = new SkinHelperDB(context);
                }
            }
        }

        return mHelper;
    }

    public SQLiteDatabase openReadLink() {
        if (mDB == null || !mDB.isOpen()) {
            // Uses the static mHelper rather than this, so getInstance must have run before either
            // open method.
            mDB = mHelper.getReadableDatabase();
        }
        return mDB;
    }

    public SQLiteDatabase openWriteLink() {
        if (mDB == null || !mDB.isOpen()) {
            mDB = mHelper.getWritableDatabase();
        }
        return mDB;
    }

    public void closeLink() {
        if (mDB != null && mDB.isOpen()) {
            mDB.close();
            mDB = null;
        }
    }

    public String getDbName() {
        if (mHelper != null) {
            return mHelper.getDatabaseName();
        }

        return DB_NAME;
    }
}
