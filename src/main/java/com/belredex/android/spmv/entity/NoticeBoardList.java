/*
 * Plain holder for one notice board entry with title, description, poster name, member number,
 * status and a long date-time. Unlike the entity classes it has no table or cursor mapping, so
 * callers fill it through the setters.
 */
package com.belredex.android.spmv.entity;

public class NoticeBoardList {
	String PersonName;
	/**
	 * DateTime is a plain long; this class sets no unit or time zone for it.
	 */
	long DateTime;
	long noticeBoardPkId;
	String Description;
	long MemeberNo;
	long iStatus;
	String Title;
	
	public String getPersonName() {
		return PersonName;
	}
	public void setPersonName(String personName) {
		PersonName = personName;
	}
	public long getDateTime() {
		return DateTime;
	}
	public void setDateTime(long dateTime) {
		DateTime = dateTime;
	}
	public long getNoticeBoardPkId() {
		return noticeBoardPkId;
	}
	public void setNoticeBoardPkId(long noticeBoardPkId) {
		this.noticeBoardPkId = noticeBoardPkId;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public long getMemeberNo() {
		return MemeberNo;
	}
	public void setMemeberNo(long memeberNo) {
		MemeberNo = memeberNo;
	}
	public long getiStatus() {
		return iStatus;
	}
	public void setiStatus(long iStatus) {
		this.iStatus = iStatus;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	
}
