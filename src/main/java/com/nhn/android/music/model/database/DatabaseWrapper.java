/*
 * Wraps an SQLiteDatabase so that a missing database or an empty table name yields null, -1 or 0
 * instead of an exception. Every public method checks the wrapped reference, either directly or
 * through isValidTable or the method it delegates to; query, update and delete also catch and log
 * exceptions. insertOrUpdate runs a SELECT first to choose between insert and update. The
 * statement runners execute SQL in an optional transaction and tolerate two known SQLite error
 * messages.
 */
package com.nhn.android.music.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

/**
 * SQLiteDatabase 를 감싼 간단한 coding 용 Wrapper <p/> exception 처리 시 error 메시지가 있는 경우 예상되는 오류는
 * throw 하지 않도록 한다. error 메시지가 없는 경우는 exception 을 throw 한다.
 */
public class DatabaseWrapper {
	private static final String TAG = "i";

	private final SQLiteDatabase database;

	public DatabaseWrapper(SQLiteDatabase database) {
		this.database = database;
	}

	public void beginTransaction() {
		if (isOpen())
			database.beginTransaction();
	}

	public void setTransactionSuccessful() {
		if (isOpen())
			database.setTransactionSuccessful();
	}

	public void setVersion(int version) {
		if (isOpen())
			database.setVersion(version);
	}

	public void endTransaction() {
		if (isOpen())
			database.endTransaction();
	}

	public void close() {
		if (isOpen())
			database.close();
	}

	/**
	 * Tests only that a database was supplied; a database that has been closed still passes.
	 */
	private boolean isOpen() {
		return database != null;
	}

	private boolean isValidTable(String table) {
		if (!isOpen())
			return false;

		return !TextUtils.isEmpty(table);
	}

	/**
	 * Returns null both for an invalid table and when the query throws, so callers must check for
	 * null before using or closing the cursor.
	 */
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		if (!isValidTable(table))
			return null;

		Cursor cursor = null;
		try {
			cursor = database.query(table, columns, selection, selectionArgs, null, null, sortOrder);
		} catch (Exception e) {
			Logger2.error(TAG, "query exception e : " + e.getMessage());
		}

		return cursor;
	}

	/**
	 * selection 에 해당하는 row 가 있으면 update 를, 없으면 insert 를 한다.
	 */
	public long insertOrUpdate(String table, ContentValues contentValues, String selection) {
		if (!isValidTable(table))
			return -1;

		// selection 값이 없는 경우는 바로 insert 함
		if (TextUtils.isEmpty(selection)) {
			// With no selection there is nothing to match, so the row is inserted and the row id
			// from insert is returned.
			return database.insert(table, null, contentValues);
		}

		Cursor cusor = null;
		int result = 0;
		try {
			// The selection is spliced into the SQL text and reused as the update where-clause
			// without arguments, so it must be a complete condition with values already inlined,
			// as UpdateClauseBuilder produces.
			String query = "SELECT * FROM " + table + " WHERE " + selection;
			cusor = database.rawQuery(query, null);
			if (cusor == null || cusor.getCount() == 0) {
				result = (int) database.insert(table, null, contentValues);
			} else {
				// update
				int updated = database.update(table, contentValues, selection, null);
				// The result is the first column of the first matching row, or the update count if
				// that value is 0. For example, if SELECT * returns _id first and the matching row
				// has _id 12, the result is 12.
				if (cusor.moveToFirst()) {
					// 첫 번째 컬럼 값을 반환하고, 0 이면 update 된 row 수를 반환
					result = cusor.getInt(0);
					if (result == 0) {
						result = updated;
					}
				}

			}
		} finally {
			// The cursor is closed even if insert or update throws; those exceptions are not
			// caught here, unlike in update and delete.
			if (cusor != null) {
				cusor.close();
			}
		}

		return result;
	}

	/**
	 * Returns -1 for an invalid table and 0 when the update throws, so a failure looks the same as
	 * zero matched rows.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (!isValidTable(table))
			return -1;

		try {
			return database.update(table, values, whereClause, whereArgs);
		} catch (Exception e) {
			Logger2.error(TAG, "update exception e : " + e.getMessage());
			return 0;
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		if (!isValidTable(table))
			return 0;

		try {
			return database.delete(table, whereClause, whereArgs);
		} catch (Exception e) {
			Logger2.error(TAG, "delete exception : " + e.getMessage());
			return 0;
		}
	}

	/**
	 * 트랜잭션 안에서 statement 들을 실행한다.
	 */
	public void executeStatements(String[] statements) throws SQLException {
		executeStatementsInTransaction(statements, true);
	}

	/**
	 * statement 들을 실행한다.
	 * 
	 * @param openTransaction
	 *            사용하는 쪽에서 transaction이 이미 open되었으면 false를 준다.
	 */
	public void executeStatementsInTransaction(String[] statements, boolean openTransaction) throws SQLException {
		// Without a database no statement runs and no error is raised.
		if (!isOpen())
			return;

		try {
			// setTransactionSuccessful is reached only after every statement succeeds, so a
			// rethrown error leaves the transaction unmarked, and endTransaction rolls back all of
			// its statements.
			if (openTransaction) {
				database.beginTransaction();
			}
			for (String statement : statements) {
				executeStatement(statement);
			}
			if (openTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			if (openTransaction) {
				database.endTransaction();
			}
		}
	}

	/**
	 * Errors whose message contains "duplicate column" or "PRIMARY KEY must be unique" are logged
	 * and swallowed, so adding a column that exists or inserting a key that exists counts as done.
	 * Any other error, or one with an empty message, is rethrown as a new SQLException carrying
	 * only the message.
	 */
	private void executeStatement(String statement) throws SQLException {
		try {
			database.execSQL(statement);
		} catch (SQLException e) {
			boolean ignore = false;
			String message = e.getMessage();
			if (!TextUtils.isEmpty(message)) {
				if (message.contains("duplicate column")) {
					Logger2.verbose(TAG, message);
					ignore = true;
				} else if (message.contains("PRIMARY KEY must be unique")) {
					Logger2.verbose(TAG, message);
					ignore = true;
				}
			}
			if (!ignore) {
				throw new SQLException(e.getMessage());
			}
		}
	}
}
