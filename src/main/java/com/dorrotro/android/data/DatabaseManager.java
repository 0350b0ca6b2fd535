/*
 * Opens the shared SQLite database and creates each table when that table registers itself, not in
 * onCreate. Tables are kept in registration order so that a version upgrade can run every
 * registered table's migration step by step.
 */
package com.dorrotro.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The chat database. Each table registers itself and is created on its first registration.
 */
public class DatabaseManager extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "chat.db";
	private static final int DATABASE_VERSION = 1;

	private static DatabaseManager instance;

	private final ArrayList<AbstractTable> tables = new ArrayList<AbstractTable>();

	private DatabaseManager() {
		super(Application.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
	}

	public static synchronized DatabaseManager getInstance() {
		if (instance == null) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	public synchronized void addTable(AbstractTable table) {
		// Added before the database is opened, so an upgrade triggered by this first open also
		// migrates this table. Only tables registered by then take part.
		tables.add(table);
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table.getTableName() });
		try {
			if (!cursor.moveToFirst()) {
				table.create(db);
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps through each version in turn: from 1 to 3, every table gets migrate(db, 2) and
		// then migrate(db, 3).
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			for (AbstractTable table : tables) {
				table.migrate(db, version);
			}
		}
	}
}
