/*
 * Maps one row of the TChat SQLite table to an object and back, on top of the Entity base class.
 * The order of filedNames drives the create statement, the ContentValues built by values() and the
 * column positions that fromCusor reads, so all three must change together. fromString fills the
 * same fields from a text record split on three pipe characters. Each loader returns false on
 * failure instead of throwing.
 */
package com.belredex.android.spmv.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.jalnovia.andriod.classes.CommonUtilities;

public class TChat extends Entity { 
	
	private String tableName = "TChat";
	/**
	 * Index 0 is the local autoincrement key. fromCusor reads columns 0 to 9 in this same order,
	 * so adding or reordering a name here means changing fromCusor and values() too.
	 */
	private String[] filedNames = { "_id", "ServerPk", "MemberNoFrom",
			"MemberNoTo", "MessageText", "IsLocked", "CreateDate", "VersionNo",
			"SyncStatus", "iStatus" };
	/**
	 * Java runs field initializers top to bottom, so this must stay below tableName and
	 * filedNames, or filedNames would still be null when it is read. SQLite accepts the type names
	 * long and boolean and gives those columns numeric affinity.
	 */
	private String tableCreateSQL = "create table " + tableName + "( "
			+ filedNames[0] + " integer primary key autoincrement, "
			+ filedNames[1] + " long , " + filedNames[2] + " long , "
			+ filedNames[3] + " long , " + filedNames[4] + " text , "
			+ filedNames[5] + " boolean , " + filedNames[6] + " long , "
			+ filedNames[7] + " long , " + filedNames[8] + " long ,"
			+ filedNames[9] + " long );";

	/**
	 * MessageText is not escaped, so a comma inside it cannot be told apart from a separator.
	 */
	public String toString() {
		return new StringBuilder(ServerPk + "").append(",").append(MemberNoFrom)
				.append(",").append(MemberNoTo).append(",").append(MessageText)
				.append(",").append(IsLocked).append(",").append(CreateDate)
				.append(",").append(VersionNo).append(",").append(SyncStatus)
				.append(",").append(iStatus).toString();
	}

	public boolean fromCusor(Cursor cur) {
		try {			
			// Columns are read by position, so the cursor must list them in filedNames order, as
			// selecting every column of this table does.
			this.id = cur.getLong(0);
	    	this.ServerPk=cur.getLong(1);
	    	this.MemberNoFrom=cur.getLong(2);
	    	this.MemberNoTo=cur.getLong(3);
	    	this.MessageText=cur.getString(4);
	    	this.IsLocked=CommonUtilities.getval(cur.getInt(5));
	    	this.CreateDate=cur.getLong(6);
	    	this.VersionNo=cur.getLong(7);
	    	this.SyncStatus=cur.getLong(8);
	    	this.iStatus=cur.getLong(9);
			return true;
		} catch (Exception e) {			 
			// Any exception, such as a cursor with too few columns, ends the load early, and
			// fields already assigned keep their new values.
			return false;
		}
	}

	/*
	 * 
	 * ServerPk|||MemberNoFrom|||MemberNoTo|||MessageText|||IsLocked|||CreateDate|||VersionNo|||iStatus
	 */
	public boolean fromString(String s) {
		try {
			// A positive limit keeps trailing empty parts. For
			// 5|||1|||2|||hi|||true|||1000|||3|||0 this gives eight parts, from ServerPk 5 to
			// iStatus 0. A message containing three pipes shifts every later field.
			String[] strs=s.split("\\|\\|\\|",s.length());			
			this.ServerPk=Long.parseLong(strs[0].toString().trim());
			this.MemberNoFrom=Long.parseLong(strs[1].toString().trim());
			this.MemberNoTo=Long.parseLong(strs[2].toString().trim());
			this.MessageText=strs[3].toString().trim();
			// Boolean.parseBoolean never throws: only true, in any letter case, gives true, and
			// any other text gives false.
			this.IsLocked=Boolean.parseBoolean(strs[4].toString().trim());
			this.CreateDate=Long.parseLong(strs[5].toString().trim());
			this.VersionNo=Long.parseLong(strs[6].toString().trim());			
			// Parts after the eighth are ignored, and fewer than eight throw and return false.
			// SyncStatus is not in the record and keeps its earlier value.
			this.iStatus=Long.parseLong(strs[7].toString().trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Leaves out _id so SQLite assigns it on insert. Each key comes from filedNames, so it matches
	 * the created column.
	 */
	public ContentValues values() {

		ContentValues values = new ContentValues();
      
        values.put(this.filedNames[1],this.ServerPk );
       
        values.put(this.filedNames[2],this.MemberNoFrom );
       
        values.put(this.filedNames[3],this.MemberNoTo );
       
        values.put(this.filedNames[4],this.MessageText );
       
        values.put(this.filedNames[5],this.IsLocked );
       
        values.put(this.filedNames[6],this.CreateDate );
       
        values.put(this.filedNames[7],this.VersionNo );
       
        values.put(this.filedNames[8],this.SyncStatus );
       
        values.put(this.filedNames[9],this.iStatus );
       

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
 
	
	   /**
	    * These fields have package access, so other classes in this package can set them without
	    * the accessors.
	    */
	   long CreateDate;
	    String MessageText;
	    long MemberNoFrom;
	    long MemberNoTo;
	    boolean IsLocked;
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
		 * 返回 the MessageText
		 **/
	public String getMessageText() {
	    	return MessageText;
	    }
	    /**
		 * 保存 MessageText 返回
		 * 
		 * @param messageText
		 *            the MessageText to set
		 */
	public void setMessageText(String messageText) {
	    	MessageText = messageText;
	    }
	    
	    

	    
	    
	    
	    /**
		 * 返回 the MemberNoFrom
		 **/
	public long getMemberNoFrom() {
	    	return MemberNoFrom;
	    }
	    /**
		 * 保存 MemberNoFrom 返回
		 * 
		 * @param memberNoFrom
		 *            the MemberNoFrom to set
		 */
	public void setMemberNoFrom(long memberNoFrom) {
	    	MemberNoFrom = memberNoFrom;
	    }
	    
	    
	    
	    /**
		 * 返回 the MemberNoTo
		 **/
	public long getMemberNoTo() {
	    	return MemberNoTo;
	    }
	    /**
		 * 保存 MemberNoTo 返回
		 * 
		 * @param memberNoTo
		 *            the MemberNoTo to set
		 */
	public void setMemberNoTo(long memberNoTo) {
	    	MemberNoTo = memberNoTo;
	    }
	    
	    
	    /**
		 * 返回 the IsLocked
		 **/
	public boolean isIsLocked() {
	    	return IsLocked;
	    }
	    /**
		 * 保存 IsLocked 返回
		 * 
		 * @param isLocked
		 *            the IsLocked to set
		 */
	public void setIsLocked(boolean isLocked) {
	    	IsLocked = isLocked;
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
	    	// fromString skips SyncStatus, so it changes only through this setter, direct field
	    	// access or fromCusor.
	    	return SyncStatus;
	    }
	    /**
		 * 保存 SyncStatus 返回
		 * 
		 * @param syncStatus
		 *            the SyncStatus to set
		 */
	public void setSyncStatus(long syncStatus) {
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
	    	// The parameter has the same name as the field, so this. is needed to reach the field.
	    	this.iStatus = iStatus;
	    }
	  

}
