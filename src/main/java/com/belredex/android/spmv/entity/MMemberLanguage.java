/*
 * Maps one MMemberLanguage row between an SQLite table, a Cursor and a "|||"-delimited text
 * record. The filedNames array fixes the column order. tableCreateSQL, the positional reads in
 * fromCusor and the keys in values() all index into it, so reordering it means changing all three
 * together. fromString fills every field except id and SyncStatus, so SyncStatus keeps its earlier
 * value when values() writes it.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMemberLanguage extends Entity{
	
	String LanguageName;
	long MemberNo;
	boolean IsPartner;
	long ServerPk;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	
	
	
	  private String tableName = "MMemberLanguage";
	    /**
	     * The index order here is the column order that fromCusor's positional reads rely on, so a
	     * cursor must select columns in exactly this order, for example by querying with
	     * getFiledNames().
	     */
	    private String[] filedNames = {
		    	"_id"   
		        ,"ServerPk"
		        ,"MemberNo"
		        ,"LanguageName"
		        ,"IsPartner"
		        ,"VersionNo"
		        ,"SyncStatus"
		        ,"iStatus"       
		    };
	
	/**
	 * This field must stay below filedNames, since its initializer reads that array. SQLite gives
	 * the "long" and "boolean" declared types NUMERIC affinity.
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
	public MMemberLanguage() {
		super();
	}
	
	
	@Override
	public String toString() {
		return     ServerPk + "," + MemberNo+ "," +  LanguageName+ "," +  IsPartner+ "," +  VersionNo+ "," +  SyncStatus+ "," +  iStatus+ "" ;
	}
	
	
	public boolean fromCusor(Cursor cursor) {
		boolean result=true;
		try
		{
			
			
			// Positions are fixed, so a cursor with a different projection either reads the wrong
			// columns silently or throws. On a throw, the fields already assigned stay changed and
			// false is returned.
			this.id = cursor.getLong(0); 
			this.ServerPk = cursor.getLong(1);
			this.MemberNo = cursor.getLong(2);
			this.LanguageName = cursor.getString(3);
			this.IsPartner =CommonUtilities.getval( cursor.getInt(4)); //Boolean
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
    		// Splits on the literal "|||", and the limit of str.length() keeps trailing empty
    		// parts. Example: "12|||5|||English|||true|||1|||3" gives ServerPk 12, MemberNo 5,
    		// LanguageName "English", IsPartner true, iStatus 1 and VersionNo 3. Fewer than six
    		// parts, a non-numeric number or a null str ends in the catch and returns false.
    		String[] Values=str.split("\\|\\|\\|",str.length()); 
 			this.ServerPk = Long.parseLong(Values[0].toString().trim());
 			this.MemberNo = Long.parseLong(Values[1].toString().trim());
 			 this.LanguageName = Values[2].toString().trim();
 			// parseBoolean yields true only for "true" in any letter case, and any other text
 			// gives false without an exception.
 			this.IsPartner = Boolean.parseBoolean(Values[3].toString().trim());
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
		
		 // _id is left out, so the autoincrement key is assigned on insert.
		 ContentValues values = new ContentValues();
	        values.put(filedNames[1], this.ServerPk);//long  
	        values.put(filedNames[2], this.MemberNo);//long   
	        values.put(filedNames[3], this.LanguageName);//string    
	        // Android stores the Boolean as 1 or 0, which is the int form fromCusor reads back.
	        values.put(filedNames[4], this.IsPartner);//boolean    
	        values.put(filedNames[5], this.VersionNo);
	        values.put(filedNames[6], this.SyncStatus);
	        values.put(filedNames[7], this.iStatus);
	        return values;
	}
	
	@Override
	public String[] getFiledNames() {
		// Returns the array itself rather than a copy, so a caller that edits it changes this
		// entity's column names.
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


	public String getLanguageName() {
		return LanguageName;
	}


	public void setLanguageName(String languageName) {
		LanguageName = languageName;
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
	 * fromString never assigns SyncStatus, so set it here before values() writes it.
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
