/*
 * Reads and writes blocked chat user ids in the block-user table through one shared SQLiteDatabase
 * obtained from SQLiteHelper. Each data method first calls openDBIfClosed, which asks the helper
 * for a writable database when none is open. It then runs its SQL, and any exception is logged and
 * swallowed instead of thrown. Rows hold a single column, the blocked user id.
 */
package com.jalriza.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jalriza.enums.Tables;
import com.jalriza.model.ChatBlockUser;
import com.dorrotro.android.data.LogManager;

import java.util.ArrayList;

public class ChatBlockUserDao {

    private SQLiteDatabase database;
    private SQLiteHelper dbHelper = null;
    public static final String TAG = ChatBlockUserDao.class.getName();
    private static ChatBlockUserDao _instance;

    private ChatBlockUserDao() {
        if (dbHelper == null)
            dbHelper = SQLiteHelper.getInstance();
    }

    /**
     * Both the method and the inner block synchronize, so only one instance is ever built.
     */
    public static synchronized ChatBlockUserDao getInstance() {
        if (_instance == null) {
            synchronized (ChatBlockUserDao.class) {
                if (_instance == null) {
                    _instance = new ChatBlockUserDao();
                }
            }
        }
        return _instance;
    }

    /**
     * False until open has assigned a database, so openDBIfClosed calls open again after the
     * underlying connection is closed.
     */
    public boolean isOpen() {
        if (database != null)
            return database.isOpen();
        else
            return false;
    }

    public void open() throws SQLException {
        if (dbHelper == null)
            dbHelper = SQLiteHelper.getInstance();
        else
            database = dbHelper.getWritableDatabase();
    }

    public void close() {
        if (dbHelper != null)
            dbHelper.close();
    }

    public void openDBIfClosed() {
        if (!isOpen()) {
            open();
        }
    }

    public void insertChatBlockUserList(ArrayList<ChatBlockUser> blockUser) {
        openDBIfClosed();
        try {
            if (database != null) {
                // The single placeholder fills the table's only column; the value is bound, not
                // concatenated into the SQL.
                String query = "INSERT INTO " + Tables.BLOCKUSER.getLabel() + " VALUES (?);";
                SQLiteStatement statement = database.compileStatement(query);
                // All inserts run in one transaction, so the list is committed together or, if any
                // insert throws, rolled back as a whole.
                database.beginTransaction();
                try {
                    for (ChatBlockUser user : blockUser) {
                        // Bindings are cleared before each reuse of the compiled statement so no
                        // value from the previous row carries over.
                        statement.clearBindings();
                        statement.bindLong(1, user.getBlockedUserId());
                        statement.execute();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    // Ended even when an insert throws, so the transaction never stays open.
                    database.endTransaction();
                }
            }
        } catch (Exception e) {
            LogManager.forceE(TAG, "Error while add block user list in db", e);
           }
    }



    public void addChatBlockUser(ChatBlockUser blockUser) {
        openDBIfClosed();
        try {
            String query = "INSERT INTO " + Tables.BLOCKUSER.getLabel() + " VALUES (?);";
            // Runs one insert outside any transaction; a failure is only logged, and the caller
            // gets no signal.
            SQLiteStatement statement = database.compileStatement(query);
            statement.bindLong(1, blockUser.getBlockedUserId());
            statement.execute();


        } catch (Exception e) {
            LogManager.forceE(TAG, "Error while add member in db", e);
        }
    }


    public void removeBlockUser(long userId) {
        openDBIfClosed();
    }


    public ArrayList<ChatBlockUser> getAllBlockUserList() {
        openDBIfClosed();
        // Returned even on error or when no rows exist, so callers get an empty list rather than
        // null.
        ArrayList<ChatBlockUser> blockUserList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (database != null) {
                String query = "SELECT * FROM " + Tables.BLOCKUSER.getLabel();
                cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // Column 0 is the only column, the blocked user id.
                        ChatBlockUser blockUser = new ChatBlockUser(cursor.getLong(0));
                        blockUserList.add(blockUser);
                    }
                }

            }

        } catch (Exception e) {
            LogManager.forceE(TAG, "Error while get blocked user list from DB", e);
        } finally {
            SQLiteHelper.close(cursor);
        }

        return blockUserList;
    }
}
