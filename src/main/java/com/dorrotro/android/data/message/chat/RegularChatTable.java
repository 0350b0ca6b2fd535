/*
 * Stores one row per account and user pair with an active flag, through a single instance that the
 * static block registers with DatabaseManager. create makes the table with account and user as the
 * composite primary key, so write acts as an upsert. write reuses one compiled statement under a
 * lock. markAsActive and markAsInActive only flip the flag on a row that already exists. remove
 * deletes one pair, clear deletes every row, and list returns all rows in PROJECTION's column
 * order.
 */
package com.dorrotro.android.data.message.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.entity.AbstractEntityTable;
import com.dorrotro.android.utils.Logger;

/**
 * Contains regular chats.
 */
public class RegularChatTable extends AbstractEntityTable {

    static final String NAME = "regular_chats";

    /**
     * Column order here is the column order of the cursor that list returns: account, user,
     * active.
     */
    private static final String[] PROJECTION = new String[]{
            "account",
            "user",
            Fields.ACTIVE
    };

    /**
     * Declared above the static block, so it is already built when the block passes it to
     * addTable; static initializers run in text order.
     */
    private final static RegularChatTable instance = new RegularChatTable(
            DatabaseManager.getInstance());

    private final DatabaseManager databaseManager;
    /**
     * Guards the lazy creation of writeStatement and its bind-then-execute sequence. Its bound
     * parameters are shared state, so two unsynchronized writers could mix each other's values.
     */
    private final Object writeLock;

    private SQLiteStatement writeStatement;

    static {
        DatabaseManager.getInstance().addTable(instance);
    }

    public static RegularChatTable getInstance() {
        return instance;
    }

    private RegularChatTable(DatabaseManager databaseManager) {
        this.databaseManager = databaseManager;
        writeStatement = null;
        writeLock = new Object();
    }

    @Override
    public void create(SQLiteDatabase db) {
        // Account and user together are the primary key, so each account keeps its own row for a
        // user. Writing the same account and user again replaces that row.
        String sql = "CREATE TABLE " + NAME + " (account"
                + " TEXT,user TEXT," + Fields.ACTIVE
                + " INTEGER, PRIMARY KEY (account, user));";
        DatabaseManager.execSQL(db, sql);

        // Account comes first and active second, so SQLite can use this index for lookups by
        // account, or by account and active together.
        sql = "CREATE INDEX " + NAME + "_index ON " + NAME + " (account, "
                + Fields.ACTIVE + ", user);";
        DatabaseManager.execSQL(db, sql);
    }

    @Override
    public void migrate(SQLiteDatabase db, int toVersion) {
        super.migrate(db, toVersion);
    }

    public void write(String account, String user, boolean active) {
        synchronized (writeLock) {

            // Compiled on the first write and reused by every later write.
            if (writeStatement == null)
                writeStatement = databaseManager.getWritableDatabase()
                        .compileStatement(
                                "INSERT OR REPLACE INTO " + NAME
                                        + " (account, user, "
                                        + Fields.ACTIVE + ") VALUES (?, ?, ?);"
                        );

            writeStatement.bindString(1, account);
            writeStatement.bindString(2, user);
            // The boolean is kept in an INTEGER column as 1 for true and 0 for false.
            writeStatement.bindLong(3, active ? 1 : 0);
            writeStatement.execute();

            Logger.d("RegularChatTable", " Add **User : " + user + " Account" + account);
        }
    }

    @Override
    public Cursor list() {
        SQLiteDatabase db = databaseManager.getReadableDatabase();
        return db.query(NAME, PROJECTION, null, null, null, null, null);
    }

    void remove(String account, String user) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();

        db.delete(
                NAME,
                "account = ? AND user = ?",
                new String[]{account, user}
        );
    }

    /**
     * Takes user before account, the reverse of write and remove. This is an UPDATE, so if no row
     * exists for the pair, nothing is inserted. Because of the primary key it changes at most one
     * row.
     */
    public void markAsActive(String user, String account) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Fields.ACTIVE, 1);
        db.update(NAME, values, "user = ? AND account = ?",
                new String[]{user, account});

        Logger.d("RegularChatTable", " Active**User : " + user + " Account" + account);
    }

    /**
     * Same as markAsActive but stores 0, and also needs an existing row.
     */
    public void markAsInActive(String user, String account) {
        SQLiteDatabase db = databaseManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(Fields.ACTIVE, 0);
        db.update(NAME, values, "user = ? AND account = ?",
                new String[]{user, account});

        Logger.d("RegularChatTable", " In Active **User : " + user + " Account" + account);
    }

    @Override
    protected String getTableName() {
        return NAME;
    }

    @Override
    protected String[] getProjection() {
        return PROJECTION;
    }

    @Override
    public void clear() {

        // A null where clause makes SQLite delete every row of the table.
        databaseManager.getWritableDatabase().delete(NAME, null, null);

    }

    /**
     * Holds the column name used in SQL strings; the private constructor stops instantiation.
     */
    static final class Fields implements AbstractEntityTable.Fields {

        public static final String ACTIVE = "active";

        private Fields(){}

    }

}
