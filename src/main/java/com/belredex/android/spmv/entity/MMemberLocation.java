/*
 * Maps one MMemberLocation row, holding a member number and two sets of address fields, between an
 * SQLite table, a Cursor and a "|||"-delimited text record. filedNames fixes the order of all 14
 * columns, and tableCreateSQL, fromCusor and values() all address columns by index into it.
 * fromString reads twelve parts and sets neither id nor SyncStatus, so values() writes the
 * SyncStatus already held. Adding an address field means adding it to filedNames, tableCreateSQL,
 * fromCusor, fromString, values() and toString at matching positions.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MMemberLocation extends Entity {


	/**
	 * The P_-prefixed fields parallel HouseNo, StreetName, CityState and Pincode one to one, and
	 * each pair sits four columns apart (3 to 7, 4 to 8, 5 to 9, 6 to 10).
	 */
	String HouseNo;
	long MemberNo;
	long ServerPk;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	String StreetName;
	String CityState;
	String Pincode;
	String P_HouseNo;
	String P_StreetName;
	String P_CityState;
	String P_Pincode;
	
	
	
	  private String tableName = "MMemberLocation";
	    /**
	     * Indexes 0 to 13 here are the exact cursor positions that fromCusor reads, so a query
	     * must select these columns in this order.
	     */
	    private String[] filedNames = {
		    	"_id"   
		        ,"ServerPk"
		        ,"MemberNo"
		        ,"HouseNo"
		        ,"StreetName"
		        ,"CityState"
		        ,"Pincode"
		        ,"P_HouseNo"
		        ,"P_StreetName"
		        ,"P_CityState"
		        ,"P_Pincode"
		        ,"VersionNo"
		        ,"SyncStatus"
		        ,"iStatus"       
		    };
	
	/**
	 * Must stay below filedNames because this initializer reads it. Pincode is declared text, so a
	 * value such as "007001" keeps its leading zeros when stored.
	 */
	private String tableCreateSQL="create table " + tableName  + "( "    
			+ filedNames[0] + " integer primary key autoincrement, "//long
			+ filedNames[1] + " long , "
			+ filedNames[2] + " long , "
			+ filedNames[3] + " text , "//string
			+ filedNames[4] + " text , "
			+ filedNames[5] + " text , "
			+ filedNames[6] + " text , "
			+ filedNames[7] + " text , "//string
			+ filedNames[8] + " text , "
			+ filedNames[9] + " text , "
			+ filedNames[10] + " text , "
			+ filedNames[11] + " long , "
			+ filedNames[12] + " long ,"
			+ filedNames[13] + " long );";
	
	
	@Override
	public String toString() {
	return    ServerPk + "," + MemberNo+ "," +  HouseNo+ "," +  StreetName+ "," +  CityState+ "," +  Pincode+ "," +  P_HouseNo+ "," +  P_StreetName+ "," +  P_CityState+ "," +  P_Pincode+ "," +  VersionNo+ "," +  SyncStatus+ "," +  iStatus+ "" ;
	}
	
	


	public boolean fromCusor(Cursor cursor) {
		boolean result=true;
		try
		{
			
			
			// Columns are read strictly by position. Any exception, such as an out-of-range index
			// from a narrower projection, returns false and leaves the earlier fields already
			// assigned.
			this.id = cursor.getLong(0); 
			this.ServerPk = cursor.getLong(1);
			this.MemberNo = cursor.getLong(2);
			this.HouseNo = cursor.getString(3);
			this.StreetName = cursor.getString(4);
			this.CityState = cursor.getString(5);
			this.Pincode = cursor.getString(6);
			this.P_HouseNo = cursor.getString(7);
			this.P_StreetName = cursor.getString(8);
			this.P_CityState = cursor.getString(9);
			this.P_Pincode = cursor.getString(10);
			this.VersionNo = cursor.getLong(11);
			this.SyncStatus = cursor.getLong(12);
			this.iStatus = cursor.getLong(13);
			
			
			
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
    		// Example: "3|||9|||12|||Main St|||Pune MH|||411001|||4|||Hill Rd|||Pune
    		// MH|||411002|||1|||2" sets ServerPk 3 and MemberNo 9, sets the address fields from
    		// parts 2 to 9, then iStatus 1 and VersionNo 2. The limit of str.length() keeps
    		// trailing empty parts, so an empty last field still yields the expected count.
    		String[] Values=str.split("\\|\\|\\|",str.length()); 
 			this.ServerPk = Long.parseLong(Values[0].toString().trim());
 			this.MemberNo = Long.parseLong(Values[1].toString().trim());
 			this.HouseNo = Values[2].toString().trim();
 			this.StreetName = Values[3].toString().trim();
 			this.CityState = Values[4].toString().trim();
 			this.Pincode = Values[5].toString().trim();
 			this.P_HouseNo = Values[6].toString().trim();
 			this.P_StreetName = Values[7].toString().trim();
 			this.P_CityState = Values[8].toString().trim();
 			this.P_Pincode = Values[9].toString().trim();
 			// iStatus comes at part 10 and VersionNo at part 11, the reverse of their column
 			// order. Fewer than twelve parts throw, and the method returns false.
 			this.iStatus = Long.parseLong(Values[10].toString().trim());
 			this.VersionNo = Long.parseLong(Values[11].toString().trim());
		}
		catch (Exception ex)
		{			
			 result = false;
		}  	
    	return result;
	}

	@Override
	public ContentValues values() {
		
		 // _id is omitted so the autoincrement key is assigned on insert, and the keys come from
		 // filedNames in column order.
		 ContentValues values = new ContentValues();
	        values.put(filedNames[1], this.ServerPk);//long  
	        values.put(filedNames[2], this.MemberNo);//long   
	        values.put(filedNames[3], this.HouseNo);//string    
	        values.put(filedNames[4], this.StreetName);
	        values.put(filedNames[5], this.CityState);
	        values.put(filedNames[6], this.Pincode);
	        values.put(filedNames[7], this.P_HouseNo);//string    
	        values.put(filedNames[8], this.P_StreetName);
	        values.put(filedNames[9], this.P_CityState);
	        values.put(filedNames[10], this.P_Pincode);
	        values.put(filedNames[11], this.VersionNo);//long   
	        values.put(filedNames[12], this.SyncStatus);
	        values.put(filedNames[13], this.iStatus);
	        return values;
	}
	
	@Override
	public String[] getFiledNames() {
		// Returns the live array rather than a copy, so callers must not modify it.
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


	public String getHouseNo() {
		return HouseNo;
	}


	public void setHouseNo(String houseNo) {
		HouseNo = houseNo;
	}


	public String getStreetName() {
		return StreetName;
	}


	public void setStreetName(String streetName) {
		StreetName = streetName;
	}


	public String getCityState() {
		return CityState;
	}


	public void setCityState(String cityState) {
		CityState = cityState;
	}


	public String getPincode() {
		return Pincode;
	}


	public void setPincode(String pincode) {
		Pincode = pincode;
	}


	public String getP_HouseNo() {
		return P_HouseNo;
	}


	public void setP_HouseNo(String p_HouseNo) {
		P_HouseNo = p_HouseNo;
	}


	public String getP_StreetName() {
		return P_StreetName;
	}


	public void setP_StreetName(String p_StreetName) {
		P_StreetName = p_StreetName;
	}


	public String getP_CityState() {
		return P_CityState;
	}


	public void setP_CityState(String p_CityState) {
		P_CityState = p_CityState;
	}


	public String getP_Pincode() {
		return P_Pincode;
	}


	public void setP_Pincode(String p_Pincode) {
		P_Pincode = p_Pincode;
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
	 * Set this before values() when the record came from fromString, which never assigns
	 * SyncStatus.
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


	public long getMemberNo() {
		return MemberNo;
	}


	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}

}
