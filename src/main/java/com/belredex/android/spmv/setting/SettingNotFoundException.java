/*
 * Checked exception for a settings name with no matching row. Setting throws it when its query
 * cursor is empty and catches it inside the same method.
 */
package com.belredex.android.spmv.setting;

public class SettingNotFoundException extends Exception {

	private static final long serialVersionUID = 5668720534114924433L;

	public SettingNotFoundException() {
		super();
	}

	public SettingNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public SettingNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public SettingNotFoundException(Throwable throwable) {
		super(throwable);
	}
	

}
