/*
 * Plain holder for one member list entry: member number, display name, a message text and its
 * date-time kept as a string; it has no table or cursor mapping of its own.
 */
package com.belredex.android.spmv.entity;

public class MemberSearchListItem {
	
	long MemberNo;
	String MemName;
	String MessageStr;
	String MessageDateTimeStr;
	
	public String getMemName() {
		return MemName;
	}
	public void setMemName(String memName) {
		MemName = memName;
	}
	public String getMessageStr() {
		return MessageStr;
	}
	public void setMessageStr(String messageStr) {
		MessageStr = messageStr;
	}
	public String getMessageDateTimeStr() {
		return MessageDateTimeStr;
	}
	public void setMessageDateTimeStr(String messageDateTimeStr) {
		MessageDateTimeStr = messageDateTimeStr;
	}
	public long getMemberNo() {
		return MemberNo;
	}
	public void setMemberNo(long memberNo) {
		MemberNo = memberNo;
	}
	

}
