package com.belredex.android.spmv.entity;

import android.content.ContentValues;

/**
 * Base of every table row. getFiledNames()[0] is the key column (_id) that DataSource matches rows
 * on; each subclass reads its own columns from a cursor.
 */
public abstract class Entity {

	protected long id;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public abstract String getTableName();

	public abstract ContentValues values();

	public abstract String[] getFiledNames();

	public abstract String getTableCreateSQL();
}
