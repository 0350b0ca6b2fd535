/*
 * Opens the app's SQLite database through a lazily created singleton and creates the block-user
 * table when the database is first created. It counts readable-database requests, and close shuts
 * the database only when that counter drops back to zero.
 */
package com.jalriza.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalriza.JalriZa;
import com.jalriza.enums.Tables;
import com.dorrotro.android.data.LogManager;

/**
 * Single helper for the "alratro" database at version 1, built with the library instance as its
 * context.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    public static final String TAG = SQLiteHelper.class.getName();
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "alratro";
    /**
     * Incremented by getReadableDatabase and decremented by close; both methods are synchronized,
     * so updates do not interleave.
     */
    private int openedConnections = 0;
    private static SQLiteHelper _instance = null;

    private SQLiteHelper() {
        super(JalriZa.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);

    }

    public static SQLiteHelper getInstance() {
        if (_instance == null) {
            synchronized (SQLiteHelper.class) {
                if (_instance == null) {
                    _instance = new SQLiteHelper();
                }
            }
        }
        return _instance;
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        openedConnections++;
        return super.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        openedConnections--;

        // Only the call that brings the count to exactly zero closes the helper: after two reads,
        // the first close leaves 1 and the second reaches 0 and closes.
        if (openedConnections == 0) {
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // A failed CREATE is logged and not rethrown, so onCreate returns normally without the
            // table.
            db.execSQL(Tables.BlockUser.createTableQuery());
            LogManager.i(TAG, " table created : ");
        } catch (android.database.SQLException e) {
            LogManager.forceE(TAG, " Unable to create table", e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Null-tolerant cursor close for finally blocks; errors from close are logged instead of
     * thrown.
     */
    public static void close(Cursor cursor) {
        if (cursor != null)
            try {
                cursor.close();
            } catch (Exception e) {
                LogManager.forceE(TAG, " Unable to close cursur", e);
            }

    }
}
