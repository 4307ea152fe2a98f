/*
 * Maps one MMemberPhone row, holding a member number, a phone number and a partner flag, between
 * an SQLite table, a Cursor and a "|||"-delimited text record. filedNames fixes the column order
 * used by tableCreateSQL, by fromCusor's positional reads and by the keys in values(). fromString
 * sets six fields but not id or SyncStatus, so values() writes whatever SyncStatus already holds.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberPhone extends Entity{

	String PhoneNumber;
	long MemberNo;
	boolean IsPartner;
	long ServerPk;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	
	  private String tableName = "MMemberPhone";
	    /**
	     * Index order here must match the cursor's column order, because fromCusor reads columns 0
	     * to 7 by position.
	     */
	    private String[] filedNames = {
		    	"_id"   
		        ,"ServerPk"
		        ,"MemberNo"
		        ,"PhoneNumber"
		        ,"IsPartner"
		        ,"VersionNo"
		        ,"SyncStatus"
		        ,"iStatus"       
		    };
	
	/**
	 * Kept after filedNames since this initializer reads it. PhoneNumber is declared text, so a
	 * leading "+" or leading zeros are stored as given.
	 */
	private String tableCreateSQL="create table " + tableName  + "( "    
			+ filedNames[0] + " integer primary key autoincrement, "//long
			+ filedNames[1] + " long , "
			+ filedNames[2] + " long , "
			+ filedNames[3] + " text , "//string
			+ filedNames[4] + " boolean , "//boolean
			+ filedNames[5] + " long , "
			+ filedNames[6] + " long ,"
			+ filedNames[7] + " long );";
	
	@Override
	public String toString() {
		// Comma-joined in table order, which differs from the "|||" layout and field order that
		// fromString parses.
		return     ServerPk + "," + MemberNo+ "," +  PhoneNumber+ "," +  IsPartner+ "," +  VersionNo+ "," +  SyncStatus+ "," +  iStatus+ "" ;
	}
	


	public boolean fromCusor(Cursor cursor) {
		boolean result=true;
		try
		{
			
			
			// A projection that differs from filedNames shifts every read. An exception returns
			// false, and the fields assigned before it stay changed.
			this.id = cursor.getLong(0); 
			this.ServerPk = cursor.getLong(1);
			this.MemberNo = cursor.getLong(2);
			this.PhoneNumber = cursor.getString(3);
			this.IsPartner = CommonUtilities.getval(cursor.getInt(4)); //Boolean
			this.VersionNo = cursor.getLong(5);
			this.SyncStatus = cursor.getLong(6);
			this.iStatus = cursor.getLong(7);
			
			
		}
		catch (Exception ex)
		{			
			 result = false;
		}
		
		return result;
	}


	public boolean fromString(String str) 
	{
		boolean result=true;
    	try
		{   
    		// Example: "21|||5|||+15550100|||false|||1|||4" gives ServerPk 21, MemberNo 5,
    		// PhoneNumber "+15550100", IsPartner false, iStatus 1 and VersionNo 4. A null str,
    		// fewer than six parts or a non-numeric number lands in the catch and returns false.
    		String[] Values=str.split("\\|\\|\\|",str.length()); 
 			this.ServerPk = Long.parseLong(Values[0].toString().trim());
 			this.MemberNo = Long.parseLong(Values[1].toString().trim());
 			this.PhoneNumber = Values[2].toString().trim();
 			// parseBoolean never throws, so any text other than "true" in any case quietly becomes
 			// false.
 			this.IsPartner = Boolean.parseBoolean(Values[3].toString().trim());
 			this.iStatus = Long.parseLong(Values[4].toString().trim());
 			this.VersionNo =  Long.parseLong(Values[5].toString().trim());
		}
		catch (Exception ex)
		{			
			 result = false;
		}  	
    	return result;
	}


	@Override
	public ContentValues values() {
		
		 // _id is not put, which leaves the autoincrement key to be assigned on insert.
		 ContentValues values = new ContentValues();
	        values.put(filedNames[1], this.ServerPk);//long  
	        values.put(filedNames[2], this.MemberNo);//long   
	        values.put(filedNames[3], this.PhoneNumber);//string    
	        // Android stores the Boolean as 1 or 0, the int that fromCusor reads at column 4.
	        values.put(filedNames[4], this.IsPartner);//boolean    
	        values.put(filedNames[5], this.VersionNo);
	        values.put(filedNames[6], this.SyncStatus);
	        values.put(filedNames[7], this.iStatus);
	        return values;
	}
	
	@Override
	public String[] getFiledNames() {
		// Hands out the internal array itself, so edits by a caller change the column names used
		// here.
		return filedNames;
	}

	@Override
	public String getTableCreateSQL() {
		return tableCreateSQL;
	}

	@Override
	public String getTableName() {
		return tableName;
	}


	
	public String getPhoneNumber() {
		return PhoneNumber;
	}



	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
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



	/**
	 * The only way other than fromCusor to set SyncStatus, which fromString leaves unchanged.
	 */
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
