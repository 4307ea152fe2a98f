package com.belredex.android.spmv.setting;

/**
 * Checked exception for a setting whose stored type code is not the one the accessor expects.
 * Setting throws it on a mismatch and catches it inside the same method.
 */
public class WrongSettingTypeException extends Exception {

	private static final long serialVersionUID = 231222114562792098L;

	public WrongSettingTypeException() {
		super();
	}

	public WrongSettingTypeException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public WrongSettingTypeException(String detailMessage) {
		super(detailMessage);
	}

	public WrongSettingTypeException(Throwable throwable) {
		super(throwable);
	}
}
