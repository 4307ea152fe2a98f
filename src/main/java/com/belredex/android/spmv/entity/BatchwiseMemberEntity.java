/*
 * Holds one batch's number, display name and member count as a plain mutable bean with no
 * validation.
 */
package com.belredex.android.spmv.entity;

public class BatchwiseMemberEntity {

	int batchNo;
	int MemCount;
	String strBatchName;
	
	public int getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(int batchNo) {
		this.batchNo = batchNo;
	}
	public int getMemCount() {
		return MemCount;
	}
	public void setMemCount(int memCount) {
		MemCount = memCount;
	}
	public String getStrBatchName() {
		return strBatchName;
	}
	public void setStrBatchName(String strBatchName) {
		this.strBatchName = strBatchName;
	}

}
