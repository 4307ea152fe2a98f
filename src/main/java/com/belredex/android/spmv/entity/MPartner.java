/*
 * Holds a partner profile row: names, birth date, coded gender, blood group and work status, work
 * details, a partner member number and sync bookkeeping. Data moves between its SQLite table
 * through Cursor and ContentValues, and records also arrive as a "|||"-delimited string. The 21
 * names in filedNames fix the column order of the create statement, the cursor indexes in
 * fromCusor and the keys in values(), so adding a column means editing all three in step.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

public class MPartner extends Entity {
	
	long ServerPk;
	long MemberNo;
	String FirstName;
	String MiddleName;
	String LastName;
	/**
	 * DateOfBirth and WorkingSince are plain long numbers; nothing here fixes a unit or time zone
	 * for them.
	 */
	long DateOfBirth;
	long GenderNo;
	long BloodGroupNo;
	long WorkStatusNo;
	String Workingat;
	long WorkingSince;
	String WorkDepartment;
	String WorkPost;
	String WorkCity;
	String WorkAddress;
	String WorkAbout;
	long PkPartnerMemberNo;
	long VersionNo;
	long SyncStatus;
	long iStatus;
	
	private String tableName = "MPartner";
	
	/**
	 * Index 0 is the autoincrement key; indexes 1 to 20 line up one to one with the assignments in
	 * fromCusor and values().
	 */
	private String[] filedNames = new String[] { "_id","ServerPk","MemberNo", "FirstName","MiddleName","LastName",
			"DateOfBirth","GenderNo","BloodGroupNo","WorkStatusNo","Workingat","WorkingSince","WorkDepartment",
			"WorkPost","WorkCity","WorkAddress", "WorkAbout","PkPartnerMemberNo", "VersionNo","SyncStatus", "iStatus"};

	private String tableCreateSQL = "create table " + this.tableName + "( "
			+ this.filedNames[0] + " integer primary key autoincrement, "
			+ this.filedNames[1] + " long , "
			+ this.filedNames[2] + " long , "
			+ this.filedNames[3] + " text , "
			+ this.filedNames[4] + " text , "
			+ this.filedNames[5] + " text , "
			+ this.filedNames[6] + " long , "
			+ this.filedNames[7] + " long , " 
			+ this.filedNames[8] + " long , " 
			+ this.filedNames[9] + " long , " 
			+ this.filedNames[10] + " text , " 
			+ this.filedNames[11] + " long , " 
			+ this.filedNames[12] + " text , " 
			+ this.filedNames[13] + " text , " 
			+ this.filedNames[14] + " text , "  
			+ this.filedNames[15] + " text , "  
			+ this.filedNames[16] + " text , "
			+ this.filedNames[17] + " long , "  
			+ this.filedNames[18] + " long , "  
			+ this.filedNames[19] + " long ,"  
			+ this.filedNames[20] + " long );";
	

	public String toString()
	{
		// Comma-joined in field order without _id; commas inside the name or work text are not
		// escaped, so the output cannot be split back reliably.
		return ServerPk+","+MemberNo+","+FirstName+","+MiddleName+","+LastName+","+DateOfBirth+","+GenderNo+","+BloodGroupNo+","+WorkStatusNo+","+
		Workingat+","+WorkingSince+","+ WorkDepartment+","+ WorkPost+","+ WorkCity+","+WorkAddress+","+ WorkAbout+","+PkPartnerMemberNo+","+ VersionNo+","+ 
		SyncStatus+","+ iStatus;
	}
	
	/**
	 * Reads columns strictly by index 0 to 20, so the cursor must come from a query whose
	 * projection follows filedNames. On any exception it returns false, with earlier fields
	 * already overwritten.
	 */
	public boolean fromCusor(Cursor cursor) {
		boolean res = true;
		try
		{
		this.id = cursor.getLong(0);
		ServerPk=cursor.getLong(1);
		MemberNo=cursor.getLong(2);
		FirstName=cursor.getString(3);
		MiddleName=cursor.getString(4);
		LastName=cursor.getString(5);
		DateOfBirth=cursor.getLong(6);
		GenderNo=cursor.getLong(7);
		BloodGroupNo=cursor.getLong(8);
		WorkStatusNo=cursor.getLong(9);
		Workingat=cursor.getString(10);
		WorkingSince=cursor.getLong(11);
		WorkDepartment=cursor.getString(12);
		WorkPost=cursor.getString(13);
		WorkCity=cursor.getString(14);
		WorkAddress=cursor.getString(15);	
		WorkAbout=cursor.getString(16);
		PkPartnerMemberNo=cursor.getLong(17);
		VersionNo=cursor.getLong(18);
		SyncStatus=cursor.getLong(19);
		iStatus=cursor.getLong(20);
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
			    // Expects 19 pieces separated by three literal pipes, in the order assigned below;
			    // a record ending "...|||42|||1|||5" sets PkPartnerMemberNo 42, iStatus 1 and
			    // VersionNo 5.
			    String[] aa=  str.split("\\|\\|\\|", str.length());
				  int i =0;
				  this.ServerPk= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.MemberNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  // Text pieces are trimmed, and an empty piece becomes an empty string, not null.
				  this.FirstName= (aa[i].toString().trim());
				  i++;
				  this.MiddleName= (aa[i].toString().trim());
				  i++;
				  this.LastName= (aa[i].toString().trim());
				  i++;
				  // Numeric pieces go through Long.parseLong, so a blank date or code throws
				  // NumberFormatException and the whole parse returns false, with the fields up to
				  // here already set.
				  this.DateOfBirth= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.GenderNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.BloodGroupNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  
				  this.WorkStatusNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.Workingat= (aa[i].toString().trim());
				  i++;
				  this.WorkingSince= Long.parseLong(aa[i].toString().trim());
				  i++;
				  this.WorkDepartment= (aa[i].toString().trim());
				  i++;
				  this.WorkPost= (aa[i].toString().trim());
				  i++;
				  this.WorkCity= (aa[i].toString().trim());
				  i++;
				  this.WorkAddress= (aa[i].toString().trim());
				  i++;
				  this.WorkAbout= (aa[i].toString().trim());
				  i++;
				  this.PkPartnerMemberNo= Long.parseLong(aa[i].toString().trim());
				  i++;
				  // iStatus comes before VersionNo here, the reverse of the table order;
				  // SyncStatus is not read and keeps its prior value.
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
		// _id is not put, so an insert allocates a new key and an update with these values leaves
		// _id as it is.
		ContentValues values = new ContentValues();
		values.put(filedNames[1], this.ServerPk);
		values.put(filedNames[2], this.MemberNo);
		values.put(filedNames[3], this.FirstName);
		values.put(filedNames[4], this.MiddleName);
		values.put(filedNames[5], this.LastName);
		values.put(filedNames[6], this.DateOfBirth);
		values.put(filedNames[7], this.GenderNo);
		values.put(filedNames[8], this.BloodGroupNo);
		values.put(filedNames[9], this.WorkStatusNo);
		values.put(filedNames[10], this.Workingat);
		values.put(filedNames[11], this.WorkingSince);
		values.put(filedNames[12], this.WorkDepartment);
		values.put(filedNames[13], this.WorkPost);
		values.put(filedNames[14], this.WorkCity);
		values.put(filedNames[15], this.WorkAddress);
		values.put(filedNames[16], this.WorkAbout);
		values.put(filedNames[17], this.PkPartnerMemberNo);
		values.put(filedNames[18], this.VersionNo);
		values.put(filedNames[19], this.SyncStatus);
		values.put(filedNames[20], this.iStatus);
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

	public long getMemberNo() {
		return MemberNo;
	}

	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getMiddleName() {
		return MiddleName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getWorkingat() {
		return Workingat;
	}

	public void setWorkingat(String workingat) {
		Workingat = workingat;
	}

	public String getWorkDepartment() {
		return WorkDepartment;
	}

	public void setWorkDepartment(String workDepartment) {
		WorkDepartment = workDepartment;
	}

	public String getWorkPost() {
		return WorkPost;
	}

	public void setWorkPost(String workPost) {
		WorkPost = workPost;
	}

	public String getWorkCity() {
		return WorkCity;
	}

	public void setWorkCity(String workCity) {
		WorkCity = workCity;
	}

	public String getWorkAddress() {
		return WorkAddress;
	}

	public void setWorkAddress(String workAddress) {
		WorkAddress = workAddress;
	}

	public String getWorkAbout() {
		return WorkAbout;
	}

	public void setWorkAbout(String workAbout) {
		WorkAbout = workAbout;
	}

	public long getDateOfBirth() {
		return DateOfBirth;
	}

	public void setDateOfBirth(long dateOfBirth) {
		DateOfBirth = dateOfBirth;
	}

	public long getGenderNo() {
		return GenderNo;
	}

	public void setGenderNo(long genderNo) {
		GenderNo = genderNo;
	}

	public long getBloodGroupNo() {
		return BloodGroupNo;
	}

	public void setBloodGroupNo(long bloodGroupNo) {
		BloodGroupNo = bloodGroupNo;
	}

	public long getWorkStatusNo() {
		return WorkStatusNo;
	}

	public void setWorkStatusNo(long workStatusNo) {
		WorkStatusNo = workStatusNo;
	}

	public long getWorkingSince() {
		return WorkingSince;
	}

	public void setWorkingSince(long workingSince) {
		WorkingSince = workingSince;
	}

	public long getPkPartnerMemberNo() {
		return PkPartnerMemberNo;
	}

	public void setPkPartnerMemberNo(long pkPartnerMemberNo) {
		PkPartnerMemberNo = pkPartnerMemberNo;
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
