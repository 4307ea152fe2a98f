/*
 * Wraps one writable SQLiteDatabase obtained through DBHelper and offers generic insert, update,
 * delete and query calls for any Entity, driven by its table name, ContentValues and field names.
 * open() must run before any other method, because the database field stays null until then. Calls
 * that address one row use the entity's first field name as the key column. Insert, update,
 * delete-by-entity and execSQL catch every exception and report failure as -1 or false.
 */
package com.belredex.android.spmv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belredex.android.spmv.entity.Entity;

import java.util.Date;

public class DataSource {
	private static final String TAG = "DataSource";

	private SQLiteDatabase database;
	private DBHelper helper;

	public DataSource(Context context) {
		helper = new DBHelper(context);
	}

	/**
	 * The first call creates or upgrades the schema through DBHelper before returning.
	 */
	public void open() throws SQLException {
		database = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public boolean isOpen() {
		return database.isOpen();
	}

	/**
	 * Returns the new row id, or -1 both when insert itself fails and when an exception is caught.
	 */
	public long createEntity(Entity entity) {
		long id = -1;
		try {
			id = database.insert(entity.getTableName(), null, entity.values());
			Log.i(TAG,
					"Insert New entity in " + entity.getTableName() + " table [ id : " + id + "]");
		} catch (Exception e) {

		}
		return id;
	}

	public boolean deleteEntity(Entity entity) {
		boolean isDelete = false;
		try {
			ContentValues values = entity.values();
			values.put("isActive", false);
			values.put("UserDate", new Date().toString());
			// The key column is the first field name; for example, if that name is memberId and
			// getId() is 7, the clause becomes memberId=7.
			int count = database.delete(entity.getTableName(), entity
					.getFiledNames()[0] + "=" + entity.getId(), null);
			// True only if at least one row was removed; a missing id returns false.
			if (count > 0) {
				Log.i(TAG, "Delete " + entity.getTableName() + " [ id : "+ entity.getId() + "]");
				isDelete = true;
			}
		} catch (Exception e) {

		}
		return isDelete;
	}

	public boolean updateEntity(Entity entity) {
		boolean isUpdate = false;
		try {
			// Every column from values() is written to the rows whose key matches, using the same
			// first-field clause as delete.
			int count = database.update(entity.getTableName(), entity.values(),
					entity.getFiledNames()[0] + "=" + entity.getId(), null);
			if (count > 0) {
				Log.i(TAG, "update " + entity.getTableName() + " [ id : "+ entity.getId() + "]");
				isUpdate = true;
			}
		} catch (Exception e) {

		}
		return isUpdate;
	}

	/**
	 * A distinct query over all of the entity's fields, matched on the key column.
	 */
	public Cursor fetchEntityById(long id, Entity entity) throws SQLException {
		Log.w(TAG, Long.toString(id));
		Cursor mCursor = database.query(true, entity.getTableName(),
				entity.getFiledNames(), entity.getFiledNames()[0] + "=" + id,
				null, null, null, null, null);
		if (mCursor != null) {
			// Positions the cursor on the single matching row; when no row matches, the cursor is
			// empty and the false result of moveToFirst is ignored.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	/**
	 * Passing null for the columns returns every column; the result is distinct and unordered.
	 */
	public Cursor fetchAllEntity(String[] columes, Entity entity) {
		return database.query(true, entity.getTableName(), columes, null, null,
				null, null, null, null);
	}
	
	/**
	 * The where text is raw SQL with no bound arguments.
	 */
	public Cursor fetchAllEntity(String[] columes, Entity entity,String where) {
		return database.query(true, entity.getTableName(), columes, where, null,
				null, null, null, null);
	}

	public void beginTransaction() {
		database.beginTransaction();
	}

	public boolean inTransaction() {
		return database.inTransaction();
	}

	/**
	 * Commits only if setTransactionSuccessful was called since beginTransaction; otherwise the
	 * work is rolled back.
	 */
	public void endTransaction() {
		database.endTransaction();
	}

	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();
	}

	public int deleteTable(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}
	public Cursor exeQuery(String query,String[] selectionArgs) {
		return database.rawQuery(query, selectionArgs);
	}

	/**
	 * Returns true only when execSQL completes without throwing.
	 */
	public boolean execSQL(String query) {
		boolean isExecuted = false;
		try {
			database.execSQL(query);
			isExecuted = true;
		} catch (Exception e) {

		}
		return isExecuted;
	}
}
