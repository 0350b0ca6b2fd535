/*
 * Stores chat messages, text and file alike, in one SQLite table and offers the writes the chats
 * need: insert, list by chat, delete, and status updates. It registers itself with DatabaseManager
 * when the class loads, which creates the table if it is absent. Send and error state is updated
 * by row id, and file transfer state by message id.
 */
package com.dorrotro.android.data.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorrotro.android.data.AbstractTable;
import com.dorrotro.android.data.DatabaseManager;
import com.dorrotro.android.data.message.type.FileDownloadStatus;

import java.util.Collection;
import java.util.Date;

/**
 * The stored chat messages.
 */
public class MessageTable extends AbstractTable {

	static final class Fields {
		/**
		 * Named _id because Android's CursorAdapter needs a column of that name.
		 */
		static final String ID = "_id";
		static final String ACCOUNT = "account";
		static final String USER = "user";
		static final String TAG = "tag";
		static final String RESOURCE = "resource";
		static final String TEXT = "text";
		static final String ACTION = "action";
		static final String TIMESTAMP = "timestamp";
		static final String DELAY_TIMESTAMP = "delay_timestamp";
		static final String INCOMING = "incoming";
		static final String READ = "read";
		static final String SENT = "sent";
		static final String ERROR = "error";
		static final String TYPE = "type";
		static final String LRES_URL = "lres_url";
		static final String HRES_URL = "hres_url";
		static final String SIZE = "size";
		static final String EXTENSION = "extension";
		static final String DOWNLOAD_STATUS = "download_status";
		static final String FILE_URI = "file_uri";
		static final String MESSAGE_ID = "message_id";
		static final String DELIVERED = "delivered";
		static final String PACKET_ID = "packet_id";
	}

	/**
	 * The table name, also used as the prefix of the index name.
	 */
	private static final String NAME = "messages";

	/**
	 * Holds the same columns as create, so list returns every column that createMessageItem reads.
	 */
	private static final String[] PROJECTION = new String[] { Fields.ID, Fields.ACCOUNT, Fields.USER,
			Fields.TAG, Fields.RESOURCE, Fields.TEXT, Fields.ACTION, Fields.TIMESTAMP,
			Fields.DELAY_TIMESTAMP, Fields.INCOMING, Fields.READ, Fields.SENT, Fields.ERROR, Fields.TYPE,
			Fields.LRES_URL, Fields.HRES_URL, Fields.SIZE, Fields.EXTENSION, Fields.DOWNLOAD_STATUS,
			Fields.FILE_URI, Fields.MESSAGE_ID, Fields.DELIVERED, Fields.PACKET_ID };

	private static final MessageTable instance = new MessageTable();

	static {
		// Static fields are initialized in text order, so instance is already set when this block
		// registers it. Moved above the instance field, this block would register null.
		DatabaseManager.getInstance().addTable(instance);
	}

	public static MessageTable getInstance() {
		return instance;
	}

	private MessageTable() {
	}

	@Override
	public void create(SQLiteDatabase db) {
		// Booleans are INTEGER columns holding 1 or 0, and dates are INTEGER milliseconds.
		DatabaseManager.execSQL(db, "CREATE TABLE " + NAME + " (" + Fields.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + Fields.ACCOUNT + " TEXT, " + Fields.USER
				+ " TEXT, " + Fields.TAG + " TEXT, " + Fields.RESOURCE + " TEXT, " + Fields.TEXT
				+ " TEXT, " + Fields.ACTION + " TEXT, " + Fields.TIMESTAMP + " INTEGER, "
				+ Fields.DELAY_TIMESTAMP + " INTEGER, " + Fields.INCOMING + " INTEGER, " + Fields.READ
				+ " INTEGER, " + Fields.SENT + " INTEGER, " + Fields.ERROR + " INTEGER, " + Fields.TYPE
				+ " TEXT, " + Fields.LRES_URL + " TEXT, " + Fields.HRES_URL + " TEXT, " + Fields.SIZE
				+ " INTEGER, " + Fields.EXTENSION + " TEXT, " + Fields.DOWNLOAD_STATUS + " INTEGER, "
				+ Fields.FILE_URI + " TEXT, " + Fields.MESSAGE_ID + " TEXT, " + Fields.DELIVERED
				+ " INTEGER, " + Fields.PACKET_ID + " TEXT);");
		// The index on account, user and timestamp serves list(account, user), which filters on
		// the first two columns and sorts by the third.
		DatabaseManager.execSQL(db, "CREATE INDEX " + NAME + "_list ON " + NAME + " ("
				+ Fields.ACCOUNT + ", " + Fields.USER + ", " + Fields.TIMESTAMP + ");");
	}

	@Override
	protected String getTableName() {
		return NAME;
	}

	@Override
	protected String[] getProjection() {
		return PROJECTION;
	}

	/**
	 * @return the id of the new row.
	 */
	public long add(String account, String user, String tag, String resource, String text,
			ChatAction action, Date timestamp, Date delayTimestamp, boolean incoming, boolean read,
			boolean sent, boolean error, String type, String lresURL, String hresURL, long size,
			String extension, int downloadStatus, String fileUri, String messageId, boolean delivered,
			String packetId) {
		ContentValues values = new ContentValues();
		values.put(Fields.ACCOUNT, account);
		values.put(Fields.USER, user);
		values.put(Fields.TAG, tag);
		values.put(Fields.RESOURCE, resource);
		values.put(Fields.TEXT, text);
		// A null action is stored as NULL, which createMessageItem reads back as no action.
		values.put(Fields.ACTION, action == null ? null : action.name());
		// timestamp must not be null; delayTimestamp may be, and is then stored as NULL.
		values.put(Fields.TIMESTAMP, timestamp.getTime());
		values.put(Fields.DELAY_TIMESTAMP, delayTimestamp == null ? null : delayTimestamp.getTime());
		values.put(Fields.INCOMING, incoming ? 1 : 0);
		values.put(Fields.READ, read ? 1 : 0);
		values.put(Fields.SENT, sent ? 1 : 0);
		values.put(Fields.ERROR, error ? 1 : 0);
		values.put(Fields.TYPE, type);
		values.put(Fields.LRES_URL, lresURL);
		values.put(Fields.HRES_URL, hresURL);
		values.put(Fields.SIZE, size);
		values.put(Fields.EXTENSION, extension);
		values.put(Fields.DOWNLOAD_STATUS, downloadStatus);
		values.put(Fields.FILE_URI, fileUri);
		values.put(Fields.MESSAGE_ID, messageId);
		values.put(Fields.DELIVERED, delivered ? 1 : 0);
		values.put(Fields.PACKET_ID, packetId);
		// SQLiteDatabase.insert returns -1 when the row could not be added.
		return DatabaseManager.getInstance().getWritableDatabase().insert(NAME, null, values);
	}

	/**
	 * @return the messages of the chat, oldest first.
	 */
	public Cursor list(String account, String user) {
		// Sorting by _id after timestamp keeps messages with equal timestamps in insertion order.
		return DatabaseManager.getInstance().getReadableDatabase().query(NAME, PROJECTION,
				Fields.ACCOUNT + " = ? AND " + Fields.USER + " = ?", new String[] { account, user },
				null, null, Fields.TIMESTAMP + ", " + Fields.ID);
	}

	public void removeMessages(Collection<Long> ids) {
		SQLiteDatabase db = DatabaseManager.getInstance().getWritableDatabase();
		// Runs one delete per id; an empty collection deletes nothing.
		for (Long id : ids) {
			db.delete(NAME, Fields.ID + " = ?", new String[] { String.valueOf(id) });
		}
	}

	public void markAsError(Long id) {
		ContentValues values = new ContentValues();
		values.put(Fields.ERROR, 1);
		updateById(id, values);
	}

	public void markAsSent(Collection<Long> ids) {
		ContentValues values = new ContentValues();
		values.put(Fields.SENT, 1);
		// The same values are applied to each row, and ids of rows that no longer exist update
		// nothing.
		for (Long id : ids) {
			updateById(id, values);
		}
	}

	/**
	 * File rows are found by message id, not row id. Every row with that message id gets the
	 * COMPLETE status and the local file URI.
	 */
	public void markAsDownloadCompleteNUpdateFileUri(String messageId, String fileUri) {
		ContentValues values = new ContentValues();
		values.put(Fields.DOWNLOAD_STATUS, FileDownloadStatus.COMPLETE.getValue());
		values.put(Fields.FILE_URI, fileUri);
		updateByMessageId(messageId, values);
	}

	/**
	 * Used alike for a failed upload or a failed download; only the status changes.
	 */
	public void markAsUploadORDownLoadError(String messageId) {
		ContentValues values = new ContentValues();
		values.put(Fields.DOWNLOAD_STATUS, FileDownloadStatus.ERROR.getValue());
		updateByMessageId(messageId, values);
	}

	/**
	 * Stores COMPLETE together with both URLs once an upload or download has finished.
	 */
	public void markAsUploadORDownloadComplete(String messageId, String lresURL, String hresURL) {
		ContentValues values = new ContentValues();
		values.put(Fields.DOWNLOAD_STATUS, FileDownloadStatus.COMPLETE.getValue());
		values.put(Fields.LRES_URL, lresURL);
		values.put(Fields.HRES_URL, hresURL);
		updateByMessageId(messageId, values);
	}

	private void updateById(Long id, ContentValues values) {
		DatabaseManager.getInstance().getWritableDatabase().update(NAME, values, Fields.ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	private void updateByMessageId(String messageId, ContentValues values) {
		DatabaseManager.getInstance().getWritableDatabase().update(NAME, values,
				Fields.MESSAGE_ID + " = ?", new String[] { messageId });
	}
}
