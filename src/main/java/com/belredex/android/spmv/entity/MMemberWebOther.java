/*
 * Maps one MMemberWebOther row, holding a member number, an EmailIdName, a SiteName and a partner
 * flag, between an SQLite table, a Cursor and a "|||"-delimited text record. filedNames fixes the
 * order of all nine columns, and tableCreateSQL, fromCusor and values() each address columns by
 * index into it. fromString parses seven parts and sets neither id nor SyncStatus, so values()
 * writes the SyncStatus the object already held.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberWebOther extends Entity {


	String EmailIdName;
	long MemberNo;
	boolean IsPartner;
	long ServerPk;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	String SiteName;
	 private String tableName = "MMemberWebOther";
	    /**
	     * The order here is the cursor order fromCusor expects: IsPartner sits at index 5, after
	     * both text columns.
	     */
	    private String[] filedNames = {
		    	"_id"   
		        ,"ServerPk"
		        ,"MemberNo"
		        ,"EmailIdName"
		        ,"SiteName"
		        ,"IsPartner"
		        ,"VersionNo"
		        ,"SyncStatus"
		        ,"iStatus"       
		    };
	
	
	/**
	 * Must remain below filedNames because this initializer reads it. The "long" and "boolean"
	 * declared types get NUMERIC affinity in SQLite.
	 */
	private String tableCreateSQL="create table " + tableName  + "( "    
			+ filedNames[0] + " integer primary key autoincrement, "//long
			+ filedNames[1] + " long , "
			+ filedNames[2] + " long , "
			+ filedNames[3] + " text , "//string
			+ filedNames[4] + " text , "
			+ filedNames[5] + " boolean , "
			+ filedNames[6] + " long , "
			+ filedNames[7] + " long ,"
			+ filedNames[8] + " long );";
	
	
	@Override
	public String toString() {
		 // Comma-separated in table order, not the "|||" layout that fromString accepts, so the
		 // two formats do not round-trip.
		 return    ServerPk + "," + MemberNo+ "," +  EmailIdName+ "," +  SiteName+ "," +  IsPartner+ "," +  VersionNo+ "," +  SyncStatus+ "," +  iStatus+ "" ;
	}
	
	

	public boolean fromCusor(Cursor cursor) {
		boolean result=true;
		try
		{
			
			
			// Reads by fixed position, so a projection that differs from filedNames reads the
			// wrong columns. An exception returns false, with the earlier fields already set.
			this.id = cursor.getLong(0); 
			this.ServerPk = cursor.getLong(1);
			this.MemberNo = cursor.getLong(2);
			this.EmailIdName = cursor.getString(3);
			this.SiteName = cursor.getString(4);
			this.IsPartner = CommonUtilities.getval(cursor.getInt(5)); //Boolean
			this.VersionNo = cursor.getLong(6);
			this.SyncStatus = cursor.getLong(7);
			this.iStatus = cursor.getLong(8);
			
			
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
    		// Example: "8|||5|||alex|||forum|||true|||0|||3" gives ServerPk 8, MemberNo 5,
    		// EmailIdName "alex", SiteName "forum", IsPartner true, iStatus 0 and VersionNo 3.
    		// Trailing empty parts are kept because the limit is str.length().
    		String[] Values=str.split("\\|\\|\\|",str.length()); 
 			this.ServerPk = Long.parseLong(Values[0].toString().trim());
 			this.MemberNo = Long.parseLong(Values[1].toString().trim());
 			this.EmailIdName = Values[2].toString().trim();
 			this.SiteName = Values[3].toString().trim();
 			// IsPartner is part 4 in text but column 5 in the table, so these positions are not
 			// interchangeable.
 			this.IsPartner = Boolean.parseBoolean(Values[4].toString().trim());
 			// iStatus precedes VersionNo here, the reverse of the column order. Fewer than seven
 			// parts throw, and the method returns false.
 			this.iStatus = Long.parseLong(Values[5].toString().trim());
 			this.VersionNo =  Long.parseLong(Values[6].toString().trim());
		}
		catch (Exception ex)
		{			
			 result = false;
		}  	
    	return result;
	}

	@Override
	public ContentValues values() {
		
		 // _id is left out so the autoincrement key is assigned on insert. The Boolean IsPartner
		 // is written as 1 or 0.
		 ContentValues values = new ContentValues();
	        values.put(filedNames[1], this.ServerPk);//long  
	        values.put(filedNames[2], this.MemberNo);//long   
	        values.put(filedNames[3], this.EmailIdName);//string    
	        values.put(filedNames[4], this.SiteName);
	        values.put(filedNames[5], this.IsPartner);
	        values.put(filedNames[6], this.VersionNo);
	        values.put(filedNames[7], this.SyncStatus);
	        values.put(filedNames[8], this.iStatus);
	        return values;
	}
	
	@Override
	public String[] getFiledNames() {
		// Returns the array itself rather than a copy, so it must not be modified by callers.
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


	public String getEmailIdName() {
		return EmailIdName;
	}



	public void setEmailIdName(String emailIdName) {
		EmailIdName = emailIdName;
	}



	public String getSiteName() {
		return SiteName;
	}



	public void setSiteName(String siteName) {
		SiteName = siteName;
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
	 * Set this explicitly after fromString, which never assigns SyncStatus, before calling
	 * values().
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
