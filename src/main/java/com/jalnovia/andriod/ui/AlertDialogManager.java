/*
 * Builds a message dialog whose title, message and icon are kept in the fragment's arguments, so a
 * dialog the system re-creates shows the same content. ConfirmAlertDialog reuses args and builder,
 * which keeps both dialogs on the same bundle keys.
 */
package com.jalnovia.andriod.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Message box with a title, an icon and an OK button.
 */
public class AlertDialogManager extends DialogFragment {

	public static AlertDialogManager newInstance(int title, String message, int icon) {
		AlertDialogManager dialog = new AlertDialogManager();
		dialog.setArguments(args(title, message, icon));
		return dialog;
	}

	static Bundle args(int title, String message, int icon) {
		Bundle args = new Bundle();
		args.putInt("title", title);
		args.putString("message", message);
		args.putInt("icon", icon);
		return args;
	}

	/**
	 * Title and icon are read back as resource ids.
	 */
	static AlertDialog.Builder builder(Context context, Bundle args) {
		return new AlertDialog.Builder(context).setTitle(args.getInt("title"))
				.setMessage(args.getString("message")).setIcon(args.getInt("icon"));
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return builder(getActivity(), getArguments()).setPositiveButton("OK", null).create();
	}
}
