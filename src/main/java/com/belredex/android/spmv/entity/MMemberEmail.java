/*
 * Converts one e-mail record between an MMemberEmail table row, a "|||"-delimited text record and
 * the ContentValues for writing a row. Column positions in filedNames must match both the schema
 * and fromCusor's positional reads, with _id at position 0 held in the inherited id field.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberEmail extends Entity{

	String EmailId; 
	boolean IsPartner;
	long ServerPk,MemberNo;
	long VersionNo;
	long SyncStatus;
	long iStatus;
 
	private String tableName="MMemberEmail";
	private String[] filedNames={"_id","ServerPk","MemberNo","EmailId","IsPartner","VersionNo","SyncStatus","iStatus"};
	/**
	 * Column IsPartner is declared boolean, which SQLite treats with numeric affinity, so it holds
	 * a number.
	 */
	private String tableCreateSQL="create table "+tableName+"( "+filedNames[0]+" integer primary key autoincrement, " +filedNames[1]+" long , " +filedNames[2]+" long , " 
			+filedNames[3]+" text , " +filedNames[4]+" boolean , " +filedNames[5]+" long , " +filedNames[6]+" long ,"+filedNames[7]+" long );" ;
	
 
 
	@Override
	public String toString() {
		// Comma-separated, without _id; e-mail text is printed as-is.
		return ServerPk+"," +this.MemberNo+ ","+EmailId+","+IsPartner+","+VersionNo+","+SyncStatus+","+iStatus;
	}

	/**
	 * Reads by position, so columns must come in filedNames order. Column 4 is read as an int and
	 * turned into IsPartner by CommonUtilities.getval. Any exception returns false.
	 */
	public boolean fromCusor(Cursor c) {
		boolean b=true;
		try
		{
			this.id=c.getLong(0);
			this.ServerPk=c.getLong(1);
			this.MemberNo=c.getLong(2);
			this.EmailId=c.getString(3);
			this.IsPartner=CommonUtilities.getval(c.getInt(4));
			this.VersionNo=c.getLong(5);
			this.SyncStatus=c.getLong(6);
			this.iStatus=c.getLong(7);
		}
		catch(Exception ex){
			b=false;
		}
		return b;
	}

	/**
	 * Expects at least 6 trimmed fields: ServerPk, MemberNo, EmailId, IsPartner, iStatus,
	 * VersionNo. iStatus comes before VersionNo, unlike the column order. SyncStatus and _id are
	 * left untouched.
	 */
	public boolean fromString(String Data) {
		boolean b=true;
		try
		{
			String[] d=Data.split("\\|\\|\\|",Data.length()); 
			this.ServerPk=Long.parseLong(d[0].toString().trim());
			this.MemberNo=Long.parseLong(d[1].toString().trim());
			this.EmailId=d[2].toString().trim();
			// Any text other than "true" (in any letter case) gives false rather than an error.
			this.IsPartner=Boolean.parseBoolean(d[3].toString().trim());
			this.iStatus=Long.parseLong(d[4].toString().trim());
			this.VersionNo=Long.parseLong(d[5].toString().trim());
		}
		catch(Exception ex){
			b=false;
		}
		return b;
	}

	@Override
	public ContentValues values() {
		ContentValues cv =new ContentValues();
			  cv.put(filedNames[1], this.ServerPk);
			  cv.put(filedNames[2], this.MemberNo);
			  cv.put(filedNames[3], this.EmailId); 
			  cv.put(filedNames[4], this.IsPartner); 
			  cv.put(filedNames[5], this.VersionNo);
			  cv.put(filedNames[6], this.SyncStatus);
			  cv.put(filedNames[7], this.iStatus);
		return cv;
	}

	@Override
	public String[] getFiledNames() { 
		return filedNames;
	}

	@Override
	public String getTableCreateSQL() {
		return this.tableCreateSQL;
	}

	@Override
	public String getTableName() {
		return this.tableName;
	}

	public String getEmailId() {
		return EmailId;
	}

	public void setEmailId(String emailId) {
		EmailId = emailId;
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
