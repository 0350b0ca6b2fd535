/*
 * Base for one table of the shared database. Each subclass gives its name, columns and creation
 * SQL, and gets listing and clearing of the whole table through DatabaseManager.
 */
package com.dorrotro.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A table of the chat database.
 */
public abstract class AbstractTable {

	protected abstract String getTableName();

	protected abstract String[] getProjection();

	public abstract void create(SQLiteDatabase db);

	/**
	 * Does nothing by default. DatabaseManager.onUpgrade calls it once for each version step.
	 */
	public void migrate(SQLiteDatabase db, int toVersion) {
	}

	public Cursor list() {
		return DatabaseManager.getInstance().getReadableDatabase()
				.query(getTableName(), getProjection(), null, null, null, null, null);
	}

	public void clear() {
		DatabaseManager.getInstance().getWritableDatabase().delete(getTableName(), null, null);
	}
}
