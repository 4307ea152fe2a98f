/*
 * Records, per sync function, its name, type and number, the last sync time, a duration and a
 * version, stored as one SQLite row. Rows are read by column position through fromCusor and
 * written through values(), both following filedNames order.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MSyncStatus extends Entity {
	String FunctionName;
	int	SyncType;
	int FunctionNo;
	long LastSyncDate;
	long SyancDuration;
	long VersionNo;
	
	private String tableName = "MSyncStatus";
	
	/**
	 * Positions here must match the getInt and getLong indexes 0 to 6 in fromCusor.
	 */
	private String[] filedNames = new String[] { "_id", "FunctionName","SyncType", "FunctionNo","LastSyncDate", "SyancDuration", "VersionNo"};

	private String tableCreateSQL = "create table " + this.tableName + "( "
			+ this.filedNames[0] + " integer primary key autoincrement, "
			+ this.filedNames[1] + " text , "
			+ this.filedNames[2] + " integer , "
			+ this.filedNames[3] + " integer ,"
			+ this.filedNames[4] + " long , "
			+ this.filedNames[5] + " long ,"
			+ this.filedNames[6] + " long );";
	

	public String toString()
	{
		return FunctionName+","+SyncType+","+FunctionNo+","+LastSyncDate+","+SyancDuration+","+VersionNo;
	}
	
	
	/**
	 * Returns nothing and catches nothing, so a bad cursor position or index throws straight to
	 * the caller instead of returning false.
	 */
	public void fromCusor(Cursor cursor)
	{
		this.id = cursor.getLong(0);
		this.FunctionName =cursor.getString(1);
		// SyncType and FunctionNo use integer columns read with getInt, so values beyond int range
		// cannot round-trip.
		this.SyncType =cursor.getInt(2);
		this.FunctionNo = cursor.getInt(3) ;
		this.LastSyncDate = cursor.getLong(4) ;
		this.SyancDuration = cursor.getLong(5) ;
		this.VersionNo = cursor.getLong(6) ;
	}
	@Override
	public ContentValues values() {
		// _id stays out so each insert gets a new key; the table declares no uniqueness on
		// FunctionName, so repeated inserts create separate rows.
		ContentValues values = new ContentValues();
		values.put(filedNames[1], this.FunctionName);
		values.put(filedNames[2], this.SyncType);
		values.put(filedNames[3], this.FunctionNo);
		values.put(filedNames[4], this.LastSyncDate);
		values.put(filedNames[5], this.SyancDuration);
		values.put(filedNames[6], this.VersionNo);
		return values;
	}

	@Override
	public String[] getFiledNames() {
		return this.filedNames;
	}

	@Override
	public String getTableCreateSQL() {
		return this.tableCreateSQL;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}


	public long getVersionNo() {
		return VersionNo;
	}


	public void setVersionNo(long versionNo) {
		VersionNo = versionNo;
	}


	public String getFunctionName() {
		return FunctionName;
	}


	public void setFunctionName(String functionName) {
		FunctionName = functionName;
	}


	public int getSyncType() {
		return SyncType;
	}


	public void setSyncType(int syncType) {
		SyncType = syncType;
	}


	public int getFunctionNo() {
		return FunctionNo;
	}


	public void setFunctionNo(int functionNo) {
		FunctionNo = functionNo;
	}


	public long getLastSyncDate() {
		return LastSyncDate;
	}


	public void setLastSyncDate(long lastSyncDate) {
		LastSyncDate = lastSyncDate;
	}


	public long getSyancDuration() {
		return SyancDuration;
	}


	public void setSyancDuration(long syancDuration) {
		SyancDuration = syancDuration;
	}
	
}
