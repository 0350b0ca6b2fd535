/*
 * Keeps each user's high- and low-resolution avatar URLs in a SQLite table keyed by user, and
 * registers its single shared instance with the DatabaseManager when the class loads. Writes reuse
 * one lazily compiled INSERT OR REPLACE statement under a lock, so a second write for the same
 * user replaces the earlier row. Reads return a cursor over all rows, whose columns are read back
 * through the static getters, and removal deletes by user.
 */
package com.dorrotro.android.data.roster;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.BaseColumns;

import com.dorrotro.android.data.AbstractTable;
import com.dorrotro.android.data.DatabaseManager;

public class HttpAvatarTable extends AbstractTable {

    private static final String ROSTER_AVATAR = "roster_avatar";

    private static final String TAG = HttpAvatarTable.class.getName();

    private static final String[] PROJECTION = {
            Fields.USER,
            Fields.AVATAR_HRES,
            Fields.AVATAR_LRES,
    };

    /**
     * Built and registered once, in the static initializer, the first time the class is loaded.
     */
    private static final HttpAvatarTable instance;

    static {
        instance = new HttpAvatarTable(DatabaseManager.getInstance());
        DatabaseManager.getInstance().addTable(instance);
    }

    public static HttpAvatarTable getInstance() {
        return instance;
    }

    private final DatabaseManager databaseManager;

    /**
     * Compiled on the first write and then reused for every later write; it is guarded by
     * writeLock because a compiled statement holds bound values between bindString and execute.
     */
    private SQLiteStatement writeStatement;
    private final Object writeLock;

    private HttpAvatarTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        this.writeStatement = null;
        this.writeLock = new Object();
    }

    @Override
    public void create(SQLiteDatabase  db) {
        String cmd = "CREATE TABLE " + ROSTER_AVATAR + " (" +
                Fields.USER + " TEXT PRIMARY KEY," +
                Fields.AVATAR_HRES + " TEXT," +
                Fields.AVATAR_LRES + " TEXT" +
                ");";

        DatabaseManager.execSQL(db, cmd);

        cmd = "CREATE INDEX " + ROSTER_AVATAR + "_list" + " ON " + ROSTER_AVATAR
                + " (" + Fields.USER + ")";

        DatabaseManager.execSQL(db, cmd);
    }

    @Override
    protected String getTableName() {
        return ROSTER_AVATAR;
    }

    @Override
    protected String[] getProjection() {
        return null;
    }

    public void write(String user, String lres, String hres) {
        synchronized (writeLock) {
            if (writeStatement == null) {
                // The column order is user, hres, lres, so the hres argument is bound to parameter
                // 2 and lres to 3, even though write takes lres before hres.
                writeStatement = databaseManager.getWritableDatabase().compileStatement(
                        "INSERT OR REPLACE INTO " + ROSTER_AVATAR
                                + " (" + Fields.USER + ", " + Fields.AVATAR_HRES + ", " + Fields.AVATAR_LRES
                                + ") VALUES (?, ?, ?);");
                        }
            // Android's bindString throws IllegalArgumentException for a null value, so all three
            // arguments must be non-null.
            writeStatement.bindString(1, user);
            writeStatement.bindString(2, hres);
            writeStatement.bindString(3, lres);
            writeStatement.execute();
        }
    }


    /**
     * Queries with no selection, so it returns every row with the three PROJECTION columns
     * whatever account and user are passed; the caller must close the cursor.
     */
    Cursor list(String account, String user) {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(ROSTER_AVATAR, PROJECTION, null, null, null, null, null);
    }

    public void remove(String user) {
        // An empty user skips the delete; a null user throws on isEmpty.
        if (!user.isEmpty()) {
            SQLiteDatabase db = databaseManager.getWritableDatabase();
            db.delete(ROSTER_AVATAR, Fields.USER + " = ?", new String[] { user });
        }
    }

    /**
     * Only works on cursors that include the user column, such as the one from list; otherwise
     * getColumnIndex gives -1.
     */
    public static String getUser(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.USER));
    }

    public static String getLres(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.AVATAR_LRES));
    }

    public static String getHres(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(Fields.AVATAR_HRES));
    }

    private static final class Fields implements BaseColumns {
        public static final String USER = "user";

        public static final String AVATAR_LRES = "avatar_lres";
        public static final String AVATAR_HRES = "avatar_hres";
    }


}
