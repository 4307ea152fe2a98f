package com.belredex.android.spmv.entity;

/**
 * One list row: a profile section (number, name), a chat member (name, pkNo, year, count) or a
 * chat message (from or to, pkNo).
 */
public class MyDetailsList {
	String number;
	String name;
	String year;
	String from;
	String to;
	long pkNo;
	int count;

	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public long getPkNo() {
		return pkNo;
	}
	public void setPkNo(long pkNo) {
		this.pkNo = pkNo;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
