/*
 * Maps one row of the TNoticeBoard SQLite table, holding a title, a description and a member
 * number, to an object and back through the Entity base class. filedNames fixes the column order
 * shared by the create statement, values() and the positional reads in fromCusor. fromString loads
 * the fields from a triple-pipe text record in a different order and converts its date text to a
 * long. Each loader returns false on failure instead of throwing.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class TNoticeBoard extends Entity { 
	
	private String tableName = "TNoticeBoard";
	/**
	 * Title and Description sit at indices 2 and 3, and fromCusor reads them as strings at those
	 * positions, so reordering here breaks those reads.
	 */
	private String[] filedNames = { "_id", "ServerPk", "Title",
			"Description", "MemberNo","CreateDate", "VersionNo",
			"SyncStatus", "iStatus" };
	/**
	 * This must stay below filedNames, because initializers run top to bottom. Columns 2 and 3 are
	 * text, and the rest use numeric affinity.
	 */
	private String tableCreateSQL = "create table " + tableName + "( "
			+ filedNames[0] + " integer primary key autoincrement, "
			+ filedNames[1] + " long , " + filedNames[2] + " text , "
			+ filedNames[3] + " text , " + filedNames[4] + " long , "
			+ filedNames[5] + " long , " + filedNames[6] + " long , "			 
			+ filedNames[7] + " long ,"
			+ filedNames[8] + " long );";

	/**
	 * Title and Description are not escaped, so commas inside them cannot be told apart from
	 * separators.
	 */
	public String toString() {
		return new StringBuilder(ServerPk + "").append(",").append(Title)
				.append(",").append(Description).append(",").append(MemberNo)	
				.append(",").append(CreateDate).append(",").append(VersionNo)
				.append(",").append(SyncStatus).append(",")
				.append(iStatus).toString();
	}

	public boolean fromCusor(Cursor cur) {
		try {			
			// The cursor must list columns in filedNames order, for example from a query of all
			// columns of this table.
			this.id = cur.getLong(0);
	    	this.ServerPk=cur.getLong(1);
	    	this.Title=cur.getString(2);
	    	this.Description=cur.getString(3);
	    	this.MemberNo=cur.getLong(4);
	    	this.CreateDate=cur.getLong(5);
	    	this.VersionNo=cur.getLong(6);
	    	this.SyncStatus=cur.getLong(7);
	    	this.iStatus=cur.getLong(8);
			return true;
		} catch (Exception e) {			 
			// An exception ends the load with the earlier fields already overwritten.
			return false;
		}
	}
	
	/*
	 * 
	 * ServerPK|||MemberNo|||Title|||Description|||iStatus|||VersionNo|||CreateDate
	 */
	public boolean fromString(String s) {
		try {
			// For 7|||3|||Hi|||Body|||0|||2|||<date>, ServerPk is 7, MemberNo 3, Title Hi,
			// Description Body, iStatus 0 and VersionNo 2. Three pipes inside the title or
			// description shift the later fields.
			String[] strs=s.split("\\|\\|\\|",s.length());
			this.ServerPk=Long.parseLong(strs[0].toString().trim());
			this.MemberNo=Long.parseLong(strs[1].toString().trim());
			this.Title=strs[2].toString().trim();			
			this.Description=strs[3].toString().trim();			
			this.iStatus=Long.parseLong(strs[4].toString().trim());
			this.VersionNo=Long.parseLong(strs[5].toString().trim());
			// The date is converted by CommonUtilities.GetlongDate, and an exception from it
			// returns false. SyncStatus is not in the record and keeps its earlier value.
			this.CreateDate= CommonUtilities.GetlongDate(strs[6].toString().trim(), " ", "/", ":",""); 			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * _id is omitted so the database assigns it. The keys come from filedNames, so they match the
	 * created columns.
	 */
	public ContentValues values() {

		ContentValues values = new ContentValues();
      
        values.put(this.filedNames[1],this.ServerPk );
       
        values.put(this.filedNames[2],this.Title );
       
        values.put(this.filedNames[3],this.Description );
       
        values.put(this.filedNames[4],this.MemberNo);
       
        values.put(this.filedNames[5],this.CreateDate);
       
        values.put(this.filedNames[6],this.VersionNo );
       
        values.put(this.filedNames[7],this.SyncStatus );
       
        values.put(this.filedNames[8],this.iStatus );
       

		return values;
	}


	 

	/**
	 * Returns the array itself, so callers share and can change it.
	 */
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
 
	
	   /**
	    * These fields have package access, so they can be set directly from this package.
	    */
	   long CreateDate;
	    String Description;
	
	    String Title;
	    long MemberNo;	 
	    long ServerPk;
	    long VersionNo;
	    long SyncStatus;
	    long iStatus;
	    
	    
	    /**
		 * 返回 the CreateDate
		 **/
	    public long getCreateDate() {
	    	return CreateDate;
	    }
	    /**
		 * 保存 CreateDate 返回
		 * 
		 * @param createDate
		 *            the CreateDate to set
		 */
	    public void setCreateDate(long createDate) {
	    	CreateDate = createDate;
	    }
	    
	    /**
		 * 返回 the Description
		 **/
	    public String getDescription() {
	    	return Description;
	    }
	    /**
		 * 保存 Description 返回
		 * 
		 * @param description
		 *            the Description to set
		 */
	    public void setDescription(String description) {
	    	Description = description;
	    }	    
	    

	    /**
		 * 返回 the Title
		 **/
	    public String getTitle() {
	    	return Title;
	    }
	    /**
		 * 保存 Title 返回
		 * 
		 * @param title
		 *            the Title to set
		 */
	    public void setTitle(String title) {
	    	Title = title;
	    }
	    
	    /**
		 * 返回 the MemberNo
		 **/
	    public long getMemberNo() {
	    	return MemberNo;
	    }
	    /**
		 * 保存 MemberNo 返回
		 * 
		 * @param memberNo
		 *            the MemberNo to set
		 */
	    public void setMemberNo(long memberNo) {
	    	MemberNo = memberNo;
	    }	    
	    
	    
	    /**
		 * 返回 the ServerPk
		 **/
	    public long getServerPk() {
	    	return ServerPk;
	    }
	    /**
		 * 保存 ServerPk 返回
		 * 
		 * @param serverPk
		 *            the ServerPk to set
		 */
	    public void setServerPk(long serverPk) {
	    	ServerPk = serverPk;
	    }
	    
	    /**
		 * 返回 the VersionNo
		 **/
	    public long getVersionNo() {
	    	return VersionNo;
	    }
	    /**
		 * 保存 VersionNo 返回
		 * 
		 * @param versionNo
		 *            the VersionNo to set
		 */
	    public void setVersionNo(long versionNo) {
	    	VersionNo = versionNo;
	    }
	    
	    
	    /**
		 * 返回 the SyncStatus
		 **/
	    public long getSyncStatus() {
	    	return SyncStatus;
	    }
	    /**
		 * 保存 SyncStatus 返回
		 * 
		 * @param syncStatus
		 *            the SyncStatus to set
		 */
	    public void setSyncStatus(long syncStatus) {
	    	// fromString never sets SyncStatus, so this setter and fromCusor set it in this class.
	    	SyncStatus = syncStatus;
	    }


	    /**
		 * 返回 the iStatus
		 **/
	    public long getiStatus() {
	    	return iStatus;
	    }
	    /**
		 * 保存 iStatus 返回
		 * 
		 * @param iStatus
		 *            the iStatus to set
		 */
	    public void setiStatus(long iStatus) {
	    	// The parameter has the field's name, so this. selects the field.
	    	this.iStatus = iStatus;
	    }
	  

}
