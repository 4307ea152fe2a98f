package com.jalnovia.andriod.validation;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Field checks for forms. Each takes the field to check, shows the reason on it when the check
 * fails and returns whether it passed.
 */
public class Validation {

	private static final String REQUIRED_MSG = "Required";

	public static boolean hasText(EditText editText) {
		editText.setError(null);
		if (editText.getText().toString().trim().length() == 0) {
			editText.setError(REQUIRED_MSG);
			return false;
		}
		return true;
	}

	public static boolean isEmailAddress(EditText editText, boolean required) {
		return isValid(editText, Patterns.EMAIL_ADDRESS.pattern(), "Invalid Email Id", required);
	}

	public static boolean isPhoneNumber(EditText editText, boolean required) {
		return isValid(editText, "\\+?[0-9]{10,13}", "Invalid Phone Number", required);
	}

	/**
	 * An empty field passes only when it is not required; a filled one must match the pattern.
	 */
	private static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
		String text = editText.getText().toString().trim();
		editText.setError(null);
		if (required && !hasText(editText))
			return false;
		if (text.length() > 0 && !text.matches(regex)) {
			editText.setError(errMsg);
			return false;
		}
		return true;
	}
}
