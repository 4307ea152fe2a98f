/*
 * Converts one education record between an MMemberEducation table row, a "|||"-delimited text
 * record and the ContentValues for writing a row. filedNames drives the schema, the values() keys
 * and the positional reads in fromCusor, with _id at position 0 held in the inherited id field.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberEducation extends Entity{

	String CollegeName,Degree;
	long PassingYear,MemberNo; 
	boolean IsPartner;
	long ServerPk;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	
	private String tableName="MMemberEducation";
	private String[] filedNames={"_id","ServerPk","MemberNo","PassingYear","CollegeName","Degree","IsPartner","VersionNo","SyncStatus","iStatus"};
	/**
	 * The boolean column gets numeric affinity in SQLite. IsPartner is therefore stored as a
	 * number and read back with getInt.
	 */
	private String tableCreateSQL="create table "+tableName+"( "+filedNames[0]+" integer primary key autoincrement, " +filedNames[1]+" long , " +filedNames[2]+" long , " 
			+filedNames[3]+" long , " +filedNames[4]+" text , " +filedNames[5]+" text , " +filedNames[6]+" boolean , " +filedNames[7]+" long , " +filedNames[8]+" long ,"+filedNames[9]+" long );" ;
	
	@Override
	public String toString() {
		// Comma-joined in column order without _id. This is not the "|||" format that fromString
		// reads.
		return ServerPk+"," +this.MemberNo+ ","+PassingYear+","+CollegeName+","+Degree+","+IsPartner+","+VersionNo+","+SyncStatus+","+iStatus;
	}

	/**
	 * Positional read, so the cursor must list columns in filedNames order. IsPartner is read as
	 * an int from column 6 and converted through CommonUtilities.getval. Any exception returns
	 * false and leaves earlier fields set.
	 */
	public boolean fromCusor(Cursor c) {
		boolean b=true;
		try
		{
			this.id=c.getLong(0);
			this.ServerPk=c.getLong(1);
			this.MemberNo=c.getLong(2);
			this.PassingYear=c.getLong(3);
			this.CollegeName=c.getString(4);
			this.Degree=c.getString(5);
			this.IsPartner=CommonUtilities.getval(c.getInt(6));
			this.VersionNo=c.getLong(7);
			this.SyncStatus=c.getLong(8);
			this.iStatus=c.getLong(9);
		}
		catch(Exception ex){
			b=false;
		}
		return b;
	}

	/**
	 * The text order is ServerPk, MemberNo, Degree, PassingYear, CollegeName, IsPartner, iStatus,
	 * VersionNo, which differs from the column order. At least 8 fields are needed, and SyncStatus
	 * is never set here.
	 */
	public boolean fromString(String Data) {
		boolean b=true;
		try
		{
			String[] d=Data.split("\\|\\|\\|",Data.length()); 
			this.ServerPk=Long.parseLong(d[0].toString().trim());
			this.MemberNo=Long.parseLong(d[1].toString().trim());
			this.Degree=d[2].toString().trim();
			this.PassingYear=Long.parseLong(d[3].toString().trim());
			this.CollegeName=d[4].toString().trim();
			// Boolean.parseBoolean gives true only for "true" in any letter case. "1" or "yes"
			// give false without throwing, so this field cannot make the method return false.
			this.IsPartner=Boolean.parseBoolean(d[5].toString().trim());
			this.iStatus=Long.parseLong(d[6].toString().trim());
			this.VersionNo=Long.parseLong(d[7].toString().trim());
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
			  cv.put(filedNames[3], this.PassingYear);
			  cv.put(filedNames[4], this.CollegeName);
			  cv.put(filedNames[5], this.Degree);
			  cv.put(filedNames[6], this.IsPartner); 
			  cv.put(filedNames[7], this.VersionNo);
			  cv.put(filedNames[8], this.SyncStatus);
			  cv.put(filedNames[9], this.iStatus);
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

	public String getCollegeName() {
		return CollegeName;
	}

	public void setCollegeName(String collegeName) {
		CollegeName = collegeName;
	}

	public String getDegree() {
		return Degree;
	}

	public void setDegree(String degree) {
		Degree = degree;
	}

	public long getPassingYear() {
		return PassingYear;
	}

	public void setPassingYear(long passingYear) {
		PassingYear = passingYear;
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

	public long getMemberNo() {
		return MemberNo;
	}

	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	
	
}
