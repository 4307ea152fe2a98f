/*
 * Converts one member record between three forms: a row of the MMember SQLite table, a
 * "|||"-delimited text record, and the ContentValues used to write a row. filedNames is the shared
 * list of column names, and tableCreateSQL, values() and fromCusor all depend on its order.
 * Position 0 is the autoincrement _id, kept in the inherited id field, and positions 1 to 28
 * follow the member fields in declaration order. fromString fills the fields from text, values()
 * turns them into a row, and fromCusor reads a row back by position.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class MMember  extends Entity{
	
	long MemberNo;
	long BatchNo;
	String GCMId,DeviceId;
	long LastSyncOn;
	String FirstName;
	String MiddleName;
	String LastName;
	long DOB;
	long GenderNo;
	long MaritalStatusNo;
	long AnniversaryDate;
	String FirstNameBM;
	String MiddleNameBM;
	String LastNameBM;
	long BloodGroupNo;
	long WorkStatusNo;
	String WorkingAt;
	long WorkingSince;
	String WorkDepartment;
	String WorkPost;
	String WorkCity;
	String WorkAddress;
	String WorkAbout;
	String AboutMe;
	long VersionNo;
	/**
	 * Only setSyncStatus and fromCusor assign this field; fromString leaves it at its previous
	 * value, which is 0 on a new object.
	 */
	long SyncStatus;
	long iStatus;
	
	/**
	 * Returned by getTableName() and used as the table name in tableCreateSQL.
	 */
	private String tableName="MMember"; 
	/**
	 * Index i names the column at position i. A new column must go at the same index in
	 * tableCreateSQL, toString, fromCusor and values.
	 */
	private String[] filedNames={"_id","MemberNo","BatchNo","GCMId","DeviceId","LastSyncOn","FirstName","MiddleName","LastName","DOB","GenderNo","MaritalStatusNo","AnniversaryDate","FirstNameBM","MiddleNameBM","LastNameBM","BloodGroupNo","WorkStatusNo","WorkingAt","WorkingSince","WorkDepartment","WorkPost","WorkCity","WorkAddress","WorkAbout","AboutMe","VersionNo","SyncStatus","iStatus"};
	/**
	 * Built from filedNames when the object is initialised, so the schema uses the same names as
	 * the values() keys. Under SQLite affinity rules the declared type long gets numeric affinity
	 * and text gets text affinity.
	 */
	private String tableCreateSQL="create table "+tableName+"( "+filedNames[0]+" integer primary key autoincrement, " +filedNames[1]+" long , " +filedNames[2]+" long , " +filedNames[3]+" text , "
			+filedNames[4]+" text , " +filedNames[5]+" long , "+filedNames[6]+" text , " +filedNames[7]+" text , " +filedNames[8]+" text , " +filedNames[9]+" long , "
					+filedNames[10]+" long , " +filedNames[11]+" long , "+filedNames[12]+" long , " +filedNames[13]+" text , " +filedNames[14]+" text , "
							+filedNames[15]+" text , " +filedNames[16]+" long , "+filedNames[17]+" long , " +filedNames[18]+" text , " +filedNames[19]+" long , "
									+filedNames[20]+" text , " +filedNames[21]+" text , " +filedNames[22]+" text , " +filedNames[23]+" text , "
											+filedNames[24]+" text , " +filedNames[25]+" text , "+filedNames[26]+" long , " +filedNames[27]+" long , "+filedNames[28]+" long );" ;
	
	@Override
	public String toString() {
		// Joins fields 1 to 28 with commas in column order and omits _id. Null strings print as
		// "null". The separator differs from fromString's "|||" and free text may itself contain
		// commas, so this output cannot be passed back to fromString.
		return MemberNo+","+BatchNo+","+GCMId+","+DeviceId+","+LastSyncOn+","+FirstName+","+MiddleName+","+LastName+","+DOB+","+GenderNo+","+MaritalStatusNo+","+AnniversaryDate+","
				+FirstNameBM+","+MiddleNameBM+","+LastNameBM+","+BloodGroupNo+","+WorkStatusNo+","+WorkingAt+","+WorkingSince+","+WorkDepartment+","+WorkPost+","+WorkCity+","+WorkAddress+","+WorkAbout+","
				+AboutMe+","+VersionNo+","+SyncStatus+","+iStatus;
	}

	/**
	 * Reads the current row by column position, so the query must select columns in filedNames
	 * order, for example with getFiledNames() as the projection. If any read throws, it returns
	 * false, and the fields read before the failure stay overwritten.
	 */
	public boolean fromCusor(Cursor c) {
		boolean b=true;
		try
		{
			this.id=c.getInt(0);
			this.MemberNo=c.getLong(1); 
			this.BatchNo=c.getLong(2);
			this.GCMId=c.getString(3);
			this.DeviceId=c.getString(4);
			this.LastSyncOn=c.getLong(5);
			this.FirstName=c.getString(6);
			this.MiddleName=c.getString(7);
			this.LastName=c.getString(8);
			this.DOB=c.getLong(9);
			this.GenderNo=c.getLong(10);
			this.MaritalStatusNo=c.getLong(11);
			this.AnniversaryDate=c.getLong(12);
			this.FirstNameBM=c.getString(13);
			this.MiddleNameBM=c.getString(14);
			this.LastNameBM=c.getString(15);
			this.BloodGroupNo=c.getLong(16);
			this.WorkStatusNo=c.getLong(17);
			this.WorkingAt=c.getString(18);
			this.WorkingSince=c.getLong(19);
			this.WorkDepartment=c.getString(20);
			this.WorkPost=c.getString(21);
			this.WorkCity=c.getString(22);
			this.WorkAddress=c.getString(23);
			this.WorkAbout=c.getString(24);
			this.AboutMe=c.getString(25);
			this.VersionNo=c.getLong(26);
			this.SyncStatus=c.getLong(27);
			this.iStatus=c.getLong(28);
		}
		catch(Exception ex){
			b=false;
		}
		return b;
	}

	/**
	 * Expects at least 27 trimmed fields. Numbers go through Long.parseLong and the four dates go
	 * through CommonUtilities.GetlongDate. A missing field or non-numeric number makes it return
	 * false, with the fields before it already assigned. It never sets _id or SyncStatus.
	 */
	public boolean fromString(String Data) {
		boolean b=true;
		try
		{
			// The limit Data.length() is positive, so trailing empty fields are kept: "5|||2|||"
			// (length 8) gives ["5","2",""]. An empty Data gives limit 0 and a single empty piece,
			// so parsing fails at index 0 and the method returns false.
			String[] d=Data.split("\\|\\|\\|",Data.length()); 
			this.MemberNo=Long.parseLong(d[0].toString().trim());
			this.BatchNo=Long.parseLong(d[1].toString().trim());
			this.GCMId=d[2].toString().trim();
			this.DeviceId=d[3].toString().trim();
			// LastSyncOn, DOB, AnniversaryDate and WorkingSince all call GetlongDate with the same
			// separator arguments, so the four dates must arrive in one text format.
			this.LastSyncOn= CommonUtilities.GetlongDate(d[4].toString().trim()," ", "/", ":", "");
			this.FirstName=d[5].toString().trim();
			this.MiddleName=d[6].toString().trim();
			this.LastName=d[7].toString().trim();
			this.DOB=CommonUtilities.GetlongDate(d[8].toString().trim()," ", "/", ":", "");
			this.GenderNo=Long.parseLong(d[9].toString().trim());
			this.MaritalStatusNo=Long.parseLong(d[10].toString().trim());
			this.AnniversaryDate=CommonUtilities.GetlongDate(d[11].toString().trim()," ", "/", ":", "");
			this.FirstNameBM=d[12].toString().trim();
			this.MiddleNameBM=d[13].toString().trim();
			this.LastNameBM=d[14].toString().trim();
			this.BloodGroupNo=Long.parseLong(d[15].toString().trim());
			this.WorkStatusNo=Long.parseLong(d[16].toString().trim());
			this.WorkingAt=d[17].toString().trim();
			this.WorkingSince=CommonUtilities.GetlongDate(d[18].toString().trim()," ", "/", ":", "");
			this.WorkDepartment=d[19].toString().trim();
			this.WorkPost=d[20].toString().trim();
			this.WorkCity=d[21].toString().trim();
			this.WorkAddress=d[22].toString().trim();
			this.WorkAbout=d[23].toString().trim();
			this.AboutMe=d[24].toString().trim();
			// In the record, iStatus comes before VersionNo, which is the reverse of their column
			// order. Indexes 25 and 26 must not be reordered to match filedNames.
			this.iStatus=Long.parseLong(d[25].toString().trim());
			this.VersionNo=Long.parseLong(d[26].toString().trim());
		}
		catch(Exception ex){
			b=false;
		}
		return b;
	} 

	@Override
	public ContentValues values() {
		ContentValues cv =new ContentValues();
     		cv.put(filedNames[1], this.MemberNo);
     		cv.put(filedNames[2], this.BatchNo);
		 	cv.put(filedNames[3], this.GCMId);
		 	cv.put(filedNames[4], this.DeviceId);
		 	cv.put(filedNames[5], this.LastSyncOn);
		 	cv.put(filedNames[6], this.FirstName);
		 	cv.put(filedNames[7], this.MiddleName);
		 	cv.put(filedNames[8], this.LastName);
		 	cv.put(filedNames[9], this.DOB);
		 	cv.put(filedNames[10], this.GenderNo);
		 	cv.put(filedNames[11], this.MaritalStatusNo);
		 	cv.put(filedNames[12], this.AnniversaryDate);
		 	cv.put(filedNames[13], this.FirstNameBM);
		 	cv.put(filedNames[14], this.MiddleNameBM);
		 	cv.put(filedNames[15], this.LastNameBM);
		 	cv.put(filedNames[16], this.BloodGroupNo);
		 	cv.put(filedNames[17], this.WorkStatusNo);
		 	cv.put(filedNames[18], this.WorkingAt);
		 	cv.put(filedNames[19], this.WorkingSince);
		 	cv.put(filedNames[20], this.WorkDepartment);
		 	cv.put(filedNames[21], this.WorkPost);
		 	cv.put(filedNames[22], this.WorkCity);
		 	cv.put(filedNames[23], this.WorkAddress);
		 	cv.put(filedNames[24], this.WorkAbout);
		 	cv.put(filedNames[25], this.AboutMe);
		 	cv.put(filedNames[26], this.VersionNo);
		 	cv.put(filedNames[27], this.SyncStatus);
		 	cv.put(filedNames[28], this.iStatus);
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
	public String getFirstNameBM() {
		return FirstNameBM;
	}
	public void setFirstNameBM(String firstNameBM) {
		FirstNameBM = firstNameBM;
	}
	public String getMiddleNameBM() {
		return MiddleNameBM;
	}
	public void setMiddleNameBM(String middleNameBM) {
		MiddleNameBM = middleNameBM;
	}
	public String getLastNameBM() {
		return LastNameBM;
	}
	public void setLastNameBM(String lastNameBM) {
		LastNameBM = lastNameBM;
	}
	public String getWorkingAt() {
		return WorkingAt;
	}
	public void setWorkingAt(String workingAt) {
		WorkingAt = workingAt;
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
	public String getAboutMe() {
		return AboutMe;
	}
	public void setAboutMe(String aboutMe) {
		AboutMe = aboutMe;
	}

	public long getMemberNo() {
		return MemberNo;
	}

	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}

	public long getBatchNo() {
		return BatchNo;
	}

	public void setBatchNo(long batchNo) {
		BatchNo = batchNo;
	}

	public long getLastSyncOn() {
		return LastSyncOn;
	}
	
	public String getGCMId() {
		return GCMId;
	}

	public void setGCMId(String gCMId) {
		GCMId = gCMId;
	}

	public String getDeviceId() {
		return DeviceId;
	}

	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	
	public void setLastSyncOn(long lastSyncOn) {
		LastSyncOn = lastSyncOn;
	}

	public long getDOB() {
		return DOB;
	}

	public void setDOB(long dOB) {
		DOB = dOB;
	}

	public long getGenderNo() {
		return GenderNo;
	}

	public void setGenderNo(long genderNo) {
		GenderNo = genderNo;
	}

	public long getMaritalStatusNo() {
		return MaritalStatusNo;
	}

	public void setMaritalStatusNo(long maritalStatusNo) {
		MaritalStatusNo = maritalStatusNo;
	}

	public long getAnniversaryDate() {
		return AnniversaryDate;
	}

	public void setAnniversaryDate(long anniversaryDate) {
		AnniversaryDate = anniversaryDate;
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

	public long getVersionNo() {
		return VersionNo;
	}

	public void setVersionNo(long versionNo) {
		VersionNo = versionNo;
	}

	/**
	 * Holds the value read from column 27. This is the only way to read SyncStatus, since toString
	 * is the only other place that exposes it.
	 */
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
