package com.belredex.android.spmv.entity;

import android.os.Bundle;

/**
 * One entry of MainActivity's back stack: the screen to return to and the bundle given to the
 * screen opened from it (may be null).
 */
public class MyStackListItem {
	int frgmtNo;
	Bundle bundle;

	public MyStackListItem(int frgmtNo, Bundle bundle) {
		this.frgmtNo = frgmtNo;
		this.bundle = bundle;
	}

	public int getFrgmtNo() {
		return frgmtNo;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
