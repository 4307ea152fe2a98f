/*
 * Maps one MMemberLikes row, meaning a member number, a like flag and a name, between an SQLite
 * table, a Cursor and a "|||"-delimited text record. filedNames fixes the column order for
 * tableCreateSQL, for the positional reads in fromCusor and for the keys in values(), so these
 * three change together. fromString leaves id and SyncStatus untouched, and values() then writes
 * whatever SyncStatus already holds.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberLikes extends Entity{

	long MemberNo;
	long SyncStatus;
	long iStatus;
	boolean IsLike;
	String LikeName;
	long ServerPk;
	long VersionNo;
	
	
	private String tableName = "MMemberLikes";
    
    /**
     * In this table IsLike comes before LikeName, unlike the flag-after-text layout of the sibling
     * entities, and fromCusor reads indexes 3 and 4 in this order.
     */
    private String[] filedNames = {
    	"_id"   
        ,"ServerPk"
        ,"MemberNo"
        ,"IsLike"
        ,"LikeName"
        ,"VersionNo"
        ,"SyncStatus"
        ,"iStatus"       
    };
    
	/**
	 * Must stay declared after filedNames, because this initializer reads it.
	 */
	private String tableCreateSQL="create table " + tableName  + "( "    
			+ filedNames[0] + " integer primary key autoincrement, "//long
			+ filedNames[1] + " long , "
			+ filedNames[2] + " long , "
			+ filedNames[3] + " boolean , "
			+ filedNames[4] + " text , "
			+ filedNames[5] + " long , "
			+ filedNames[6] + " long ,"
			+ filedNames[7] + " long );";
	
	@Override
	public String toString() {
	 // Joins the values with commas in table order, not in fromString's "|||" layout, so this text
	 // does not parse back through fromString: "7,5,..." becomes one part that parseLong rejects.
	 return   ServerPk + "," + MemberNo+ "," + IsLike+ "," + LikeName+ "," + VersionNo+ "," + SyncStatus+ "," +  iStatus+ "" ;
		
	}
	
	public boolean fromCusor(Cursor cursor) {
		boolean result=true;
		try
		{
			// If the cursor's projection differs from filedNames, reads land on the wrong columns.
			// An exception returns false, and the fields set before it stay changed.
			this.id = cursor.getLong(0); 
			this.ServerPk = cursor.getLong(1);
			this.MemberNo = cursor.getLong(2);
			
			this.IsLike = CommonUtilities.getval(cursor.getInt(3)); //Boolean
			
			this.LikeName = cursor.getString(4);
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
    		// Example: "7|||5|||true|||Music|||1|||2" gives ServerPk 7, MemberNo 5, IsLike true,
    		// LikeName "Music", iStatus 1 and VersionNo 2. Here iStatus precedes VersionNo, unlike
    		// the column order. Missing parts or bad numbers end in the catch and return false.
    		String[] Values=str.split("\\|\\|\\|",str.length()); 
 			this.ServerPk = Long.parseLong(Values[0].toString().trim());
 			this.MemberNo = Long.parseLong(Values[1].toString().trim());
 		    this.IsLike = Boolean.parseBoolean(Values[2].toString().trim());
 			this.LikeName = Values[3].toString().trim();
 			this.iStatus = Long.parseLong(Values[4].toString().trim());
 			this.VersionNo = Long.parseLong(Values[5].toString().trim());
		}
		catch (Exception ex)
		{			
			 result = false;
		}  	
    	return result;
	}
	
	
	
	@Override
	public ContentValues values() {
		
		 ContentValues values = new ContentValues();
	        values.put(filedNames[1], this.ServerPk);//long  
	        values.put(filedNames[2], this.MemberNo);//long   
	        // The Boolean is written as 1 or 0, which matches the int that fromCusor reads at
	        // column 3.
	        values.put(filedNames[3], this.IsLike);
	        values.put(filedNames[4], this.LikeName);
	        values.put(filedNames[5], this.VersionNo);
	        values.put(filedNames[6], this.SyncStatus);
	        values.put(filedNames[7], this.iStatus);
	        return values;
	}
	
	@Override
	public String[] getFiledNames() {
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


	
	public long getMemberNo() {
		return MemberNo;
	}

	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}

	public String getLikeName() {
		return LikeName;
	}

	public void setLikeName(String likeName) {
		LikeName = likeName;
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
	 * Only this setter and fromCusor assign SyncStatus; fromString does not.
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

	public boolean isIsLike() {
		return IsLike;
	}

	public void setIsLike(boolean isLike) {
		IsLike = isLike;
	}
}
