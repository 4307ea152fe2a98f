/*
 * Stores one device record per row (member number, device id, GCM id and last sync time),
 * converting between its SQLite table, a Cursor read by position in filedNames order, and
 * ContentValues for writing.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MMyDeviceInfo extends Entity {
	String DeviceId;
	String GCMId;
	long MemberNo;
	long lastSyncOn;
	
	private String tableName = "MMyDeviceInfo";
	
	private String[] filedNames = new String[] { "_id","MemberNo", "DeviceId","GCMId","LastSyncOn"};

	private String tableCreateSQL = "create table " + this.tableName + "( "
			+ this.filedNames[0] + " integer primary key autoincrement, "
			+ this.filedNames[1] + " long , "
			+ this.filedNames[2] + " text , "
			+ this.filedNames[3] + " text, "
			+ this.filedNames[4] + " long );";
			
	
	

	public String toString()
	{
		// Only MemberNo and DeviceId, comma-separated, so the result cannot round-trip through
		// fromString.
		return MemberNo+","+DeviceId;
	}
	
	/**
	 * Reads indexes 0 to 4 in filedNames order; any failure returns false, with the fields set so
	 * far kept.
	 */
	public boolean fromCusor(Cursor cursor) {
		boolean res = true;
		try
		{
		this.id = cursor.getLong(0);
		MemberNo=cursor.getLong(1);
		DeviceId=cursor.getString(2);
		GCMId=cursor.getString(3);
		lastSyncOn=cursor.getLong(4);
		}
		catch (Exception ex)
		{
			res=false;
		}
		return res;
	}

	
	public boolean fromString(String str)
	{
		boolean res = true;
		try
		{
			    // Parses "member|||device|||gcm": "12|||abc|||xyz" gives MemberNo 12, DeviceId
			    // "abc", GCMId "xyz". lastSyncOn is not in the string and keeps its value, and
			    // fewer than three pieces make this return false.
			    String[] aa=  str.split("\\|\\|\\|", str.length());
				 int i =0;
				 this.MemberNo= Long.parseLong(aa[i].toString().trim());
				 i++;
				  this.DeviceId= (aa[i].toString().trim());
				  i++;
				  this.GCMId= (aa[i].toString().trim());
			
		}
		catch (Exception ex)
		{
			res=false;
		}
		return res;
	}
	
	@Override
	public ContentValues values() {
		// _id is omitted so each insert gets a generated key, while lastSyncOn is written even
		// though fromString never sets it.
		ContentValues values = new ContentValues();
		values.put(filedNames[1], this.MemberNo);
		values.put(filedNames[2], this.DeviceId);
		values.put(filedNames[3], this.GCMId);
		values.put(filedNames[4], this.lastSyncOn);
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


	public String getDeviceId() {
		return DeviceId;
	}


	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}


	public String getGCMId() {
		return GCMId;
	}


	public void setGCMId(String gCMId) {
		GCMId = gCMId;
	}


	public long getMemberNo() {
		return MemberNo;
	}


	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}


	public long getLastSyncOn() {
		return lastSyncOn;
	}


	public void setLastSyncOn(long lastSyncOn) {
		this.lastSyncOn = lastSyncOn;
	}

}
