/*
 * Maps one row of the THelp SQLite table, holding a help type number, a description and a member
 * number, to an object and back through the Entity base class. The order of filedNames fixes the
 * column order for the create statement, for values() and for the positional reads in fromCusor.
 * fromString loads the same fields from a triple-pipe text record whose field order differs from
 * the column order. Each loader returns false instead of throwing.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class THelp extends Entity { 
	
	private String tableName = "THelp";
	/**
	 * fromCusor reads columns 0 to 8 in this order, and values() uses indices 1 to 8, so a change
	 * here must be made in both methods.
	 */
	private String[] filedNames = { "_id", "ServerPk", "HelpTypeNo",
			"HelpDescription", "MemberNo","CreateDate", "VersionNo",
			"SyncStatus", "iStatus" };
	/**
	 * This must stay below filedNames, because field initializers run in textual order. Only
	 * column 3 holds text.
	 */
	private String tableCreateSQL = "create table " + tableName + "( "
			+ filedNames[0] + " integer primary key autoincrement, "
			+ filedNames[1] + " long , " + filedNames[2] + " long , "
			+ filedNames[3] + " text , " + filedNames[4] + " long , "
			+ filedNames[5] + " long , " + filedNames[6] + " long , "			 
			+ filedNames[7] + " long ,"
			+ filedNames[8] + " long );";

	/**
	 * HelpDescription is not escaped, so a comma in it is ambiguous with the separators. id is
	 * left out.
	 */
	public String toString() {
		return new StringBuilder(ServerPk + "").append(",").append(HelpTypeNo)
				.append(",").append(HelpDescription).append(",").append(MemberNo)	
				.append(",").append(CreateDate).append(",").append(VersionNo)
				.append(",").append(SyncStatus).append(",")
				.append(iStatus).toString();
	}

	public boolean fromCusor(Cursor cur) {
		try {			
			// Reads by position, so the cursor's columns must follow filedNames order.
			this.id = cur.getLong(0);
	    	this.ServerPk=cur.getLong(1);
	    	this.HelpTypeNo=cur.getLong(2);
	    	this.HelpDescription=cur.getString(3);
	    	this.MemberNo=cur.getLong(4);
	    	this.CreateDate=cur.getLong(5);
	    	this.VersionNo=cur.getLong(6);
	    	this.SyncStatus=cur.getLong(7);
	    	this.iStatus=cur.getLong(8);
			return true;
		} catch (Exception e) {			 
			// Fields set before the failing read keep their new values.
			return false;
		}
	}
	
	/*
	 * 
	 * ServerPK|||MemberNo|||HelpTypeNo|||HelpDescription|||iStatus|||VersionNo|||CreateDate
	 */
	public boolean fromString(String s) {
		try {
			// Record order is not column order: MemberNo is the second part but column 4, and
			// CreateDate comes last. The limit keeps trailing empty parts, so a record ending in
			// an empty field still has seven parts.
			String[] strs=s.split("\\|\\|\\|",s.length());
			this.ServerPk=Long.parseLong(strs[0].toString().trim());
			this.MemberNo=Long.parseLong(strs[1].toString().trim());
			this.HelpTypeNo=Long.parseLong(strs[2].toString().trim());			
			this.HelpDescription=strs[3].toString().trim();			
			this.iStatus=Long.parseLong(strs[4].toString().trim());
			this.VersionNo=Long.parseLong(strs[5].toString().trim());
			// The date text becomes a long through CommonUtilities.GetlongDate with these
			// separator arguments, and any exception it throws makes the method return false.
			// SyncStatus is never set here.
			this.CreateDate= CommonUtilities.GetlongDate(strs[6].toString().trim(), " ", "/", ":",""); 			
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * _id is omitted so the database assigns it on insert.
	 */
	public ContentValues values() {

		ContentValues values = new ContentValues();
      
        values.put(this.filedNames[1],this.ServerPk );
       
        values.put(this.filedNames[2],this.HelpTypeNo );
       
        values.put(this.filedNames[3],this.HelpDescription );
       
        values.put(this.filedNames[4],this.MemberNo);
       
        values.put(this.filedNames[5],this.CreateDate);
       
        values.put(this.filedNames[6],this.VersionNo );
       
        values.put(this.filedNames[7],this.SyncStatus );
       
        values.put(this.filedNames[8],this.iStatus );
       

		return values;
	}


	 

	/**
	 * Returns the array itself, not a copy, so changing an element changes this entity's column
	 * names.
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
 
	
	   long CreateDate;
	    String HelpDescription;
	
	    long HelpTypeNo;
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
		 * 返回 the HelpDescription
		 **/
	    public String getHelpDescription() {
	    	return HelpDescription;
	    }
	    /**
		 * 保存 HelpDescription 返回
		 * 
		 * @param helpDescription
		 *            the HelpDescription to set
		 */
	    public void setHelpDescription(String helpDescription) {
	    	HelpDescription = helpDescription;
	    }	    
	    

	    /**
		 * 返回 the HelpTypeNo
		 **/
	    public long getHelpTypeNo() {
	    	return HelpTypeNo;
	    }
	    /**
		 * 保存 HelpTypeNo 返回
		 * 
		 * @param helpTypeNo
		 *            the HelpTypeNo to set
		 */
	    public void setHelpTypeNo(long helpTypeNo) {
	    	HelpTypeNo = helpTypeNo;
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
	    	// This setter and fromCusor are the only ways in this class to set SyncStatus, because
	    	// fromString never fills it.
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
	    	// The parameter shadows the field, so this. is required.
	    	this.iStatus = iStatus;
	    }
	  

}
