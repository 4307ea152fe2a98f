/*
 * Maps one member website row between its SQLite table, a database Cursor and a "|||"-delimited
 * string, and back into ContentValues for insert or update. The names in filedNames set the create
 * statement's column order, the keys in values() and, by position, the indexes read in fromCusor,
 * so all three must change together.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberWebsite extends Entity {
	long ServerPk;
	long MemberNo;
	String WebsiteURL;
	boolean IsPartner;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	
	private String tableName = "MMemberWebsite";
	
	/**
	 * Position in this array is the contract: index 0 is the autoincrement key, and indexes 1 to 7
	 * match the cursor indexes in fromCusor and the keys in values().
	 */
	private String[] filedNames = new String[] { "_id","ServerPk","MemberNo", "WebsiteURL","IsPartner", "VersionNo","SyncStatus", "iStatus"};

	/**
	 * SQLite gives "long" and "boolean" columns numeric affinity, so values come back as numbers;
	 * that is why IsPartner is read with getInt and converted.
	 */
	private String tableCreateSQL = "create table " + this.tableName + "( "
			+ this.filedNames[0] + " integer primary key autoincrement, "
			+ this.filedNames[1] + " long , "
			+ this.filedNames[2] + " long , "
			+ this.filedNames[3] + " text , "
			+ this.filedNames[4] + " boolean , "
			+ this.filedNames[5] + " long , "
			+ this.filedNames[6] + " long ,"
			+ this.filedNames[7] + " long );";
	
	
	

	public String toString()
	{
		return ServerPk+","+MemberNo+","+WebsiteURL+","+IsPartner+","+VersionNo+","+SyncStatus+","+iStatus;
	}
	
	/**
	 * Expects the cursor on a row whose columns follow filedNames order, such as a query projected
	 * with getFiledNames(). Any read failure is swallowed and yields false, and fields before the
	 * failing index stay overwritten.
	 */
	public boolean fromCusor(Cursor cursor) {
		boolean res = true;
		try
		{
		this.id = cursor.getLong(0);
		ServerPk=cursor.getLong(1);
		MemberNo=cursor.getLong(2);
		WebsiteURL=cursor.getString(3);
		IsPartner=CommonUtilities.getval(cursor.getInt(4));
		VersionNo=cursor.getLong(5);
		SyncStatus=cursor.getLong(6);
		iStatus=cursor.getLong(7);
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
			    // Three literal pipes separate fields, and the positive limit keeps trailing empty
			    // pieces; "7|||3|||site|||true|||1|||2" gives ServerPk 7, MemberNo 3, IsPartner
			    // true, iStatus 1, VersionNo 2.
			    String[] aa=  str.split("\\|\\|\\|", str.length());
				  int i =0;
				  this.ServerPk= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.MemberNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.WebsiteURL= (aa[i].toString().trim());
				  i++;
				  // Boolean.parseBoolean yields true only for "true" in any case, so "1" or "yes"
				  // gives false without failing.
				  this.IsPartner= Boolean.parseBoolean(aa[i].toString().trim());
				  i++;
				  // The string carries iStatus before VersionNo, the reverse of the column order,
				  // and has no SyncStatus, which keeps its earlier value.
				  this.iStatus= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.VersionNo= Long.parseLong(aa[i].toString().trim());
			
		}
		catch (Exception ex)
		{
			res=false;
		}
		return res;
	}
	
	@Override
	public ContentValues values() {
		// _id is left out so an insert gets a new autoincrement key.
		ContentValues values = new ContentValues();
		values.put(filedNames[1], this.ServerPk);
		values.put(filedNames[2], this.MemberNo);
		values.put(filedNames[3], this.WebsiteURL);
		values.put(filedNames[4], this.IsPartner);
		values.put(filedNames[5], this.VersionNo);
		values.put(filedNames[6], this.SyncStatus);
		values.put(filedNames[7], this.iStatus);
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

	public String getWebsiteURL() {
		return WebsiteURL;
	}

	public void setWebsiteURL(String websiteURL) {
		WebsiteURL = websiteURL;
	}

	public long getMemberNo() {
		return MemberNo;
	}

	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}

	public boolean isIsPartner() {
		return IsPartner;
	}

	public void setIsPartner(boolean isPartner) {
		IsPartner = isPartner;
	}

	public long getServerPk() {
		return ServerPk;
	}

	public void setServerPk(long serverPk) {
		ServerPk = serverPk;
	}

	public long getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(long versionNo) {
		VersionNo = versionNo;
	}

	public long getSyncStatus() {
		return SyncStatus;
	}

	public void setSyncStatus(long syncStatus) {
		SyncStatus = syncStatus;
	}

	public long getiStatus() {
		return iStatus;
	}

	public void setiStatus(long iStatus) {
		this.iStatus = iStatus;
	}

}
