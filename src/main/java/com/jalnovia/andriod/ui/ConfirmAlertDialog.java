package com.jalnovia.andriod.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Yes/No question. Yes hands true to the listener, No hands false. The listener is kept in memory
 * only, so a dialog re-created by the system answers nobody.
 */
public class ConfirmAlertDialog extends DialogFragment {

	public interface onSubmitListener {
		void setOnSubmitListener(Boolean arg);
	}

	private onSubmitListener listener;

	public static ConfirmAlertDialog newInstance(int title, String message,
			onSubmitListener listener, int icon) {
		ConfirmAlertDialog dialog = new ConfirmAlertDialog();
		dialog.setArguments(AlertDialogManager.args(title, message, icon));
		dialog.listener = listener;
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null)
					listener.setOnSubmitListener(which == DialogInterface.BUTTON_POSITIVE);
			}
		};
		return AlertDialogManager.builder(getActivity(), getArguments())
				.setPositiveButton("Yes", answer)
				.setNegativeButton("No", answer).create();
	}
}
