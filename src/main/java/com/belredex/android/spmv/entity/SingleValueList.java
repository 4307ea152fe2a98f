/*
 * Plain pair of a long id and a name string, filled and read only through its accessors.
 */
package com.belredex.android.spmv.entity;

public class SingleValueList {
	String nameVal;
	long id;
	
	public String getNameVal() {
		return nameVal;
	}
	public void setNameVal(String nameVal) {
		this.nameVal = nameVal;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

}
