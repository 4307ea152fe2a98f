/*
 * Form for sending a help request: a spinner of help types from MHelpType, whose selection also
 * sets the description hint, and a description field. Save runs Validate on the main thread and
 * then starts a SaveDataToServer task. The task shows a blocking progress dialog, runs saveCode on
 * a worker thread to build a THelp and hand it to WebSevice.SaveTHelp, then either goes back to
 * the previous screen or shows a failure message. Cancel goes back without saving.
 */
package com.belredex.android.spmv;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.entity.MHelpType;
import com.belredex.android.spmv.entity.THelp;
import com.belredex.android.spmv.web.WebSevice;

public class PostHelpMessageFrgm extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	Spinner SpinnerType;
	Button btnSave, btnCancel;
	ArrayAdapter<String> TypeAdpater;
	EditText Description;
	SaveDataToServer saveDataToServer;
	ProgressDialog progress_dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.help_frgm, container, false);

		SpinnerType = (Spinner) rootView
				.findViewById(R.id.help_frgm_option_spinner);
		Description = (EditText) rootView
				.findViewById(R.id.help_frgm_query_value_edit);
		btnSave = (Button) rootView.findViewById(R.id.help_frgm_btnsave);
		btnCancel = (Button) rootView.findViewById(R.id.help_frgm_btncancel);
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		SpinnerType.setOnItemSelectedListener(this);

		TypeAdpater = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_list_item_1, MHelpType.helpType);

		SpinnerType.setAdapter(TypeAdpater);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_frgm_btnsave:
			if (Validate()) {
				// A new task is created per click because an AsyncTask instance can be executed
				// only once.
				saveDataToServer = new SaveDataToServer();
				saveDataToServer.execute();
			}
			break;
		case R.id.help_frgm_btncancel:
			((MainActivity) getActivity()).displayView_Previous();
			break;

		default:
			break;
		}
	}

	private boolean saveCode() {
		// Stays false when SaveTHelp returns false or anything throws, and onPostExecute then
		// shows the failure message.
		boolean retval = false;
		try {
			THelp tHelp = new THelp();
			// The spinner position is stored as the help type number; Validate rejects position 0,
			// so saved values start at 1.
			tHelp.setHelpTypeNo(SpinnerType.getSelectedItemPosition());
			tHelp.setHelpDescription(Description.getText().toString().trim());
			tHelp.setCreateDate(CommonUtilities.GetTillTime());
			tHelp.setMemberNo(Kernel.MemberNo);
			tHelp.setSyncStatus(WebSevice.SyncStaus_Save);

			if (WebSevice.SaveTHelp(tHelp))
				retval = true;

		} catch (final Exception ex) {
			// saveCode runs on the worker thread; the toast is shown on the main thread
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "Error :" + ex.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});

		}
		return retval;
	}

	private boolean Validate() {
		boolean valid = false;

		// Position 0 counts as no type chosen and marks the spinner's shown item with "Required".
		if (SpinnerType.getSelectedItemPosition() == 0) {
			((TextView) SpinnerType.getSelectedView()).setError("Required");
		} else {
			// Empty or blank description leaves valid false; in both branches the spinner error is
			// cleared because a type is selected.
			if (!Validation.hasText(Description)) {
				((TextView) SpinnerType.getSelectedView()).setError(null);
			} else {
				((TextView) SpinnerType.getSelectedView()).setError(null);
				valid = true;
			}
		}
		return valid;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The hint comes from helpHint at the same position as the spinner item, so helpHint needs
		// at least as many entries as helpType.
		Description.setHint("Type Here\r\nExample : "
				+ MHelpType.helpHint[position]);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private class SaveDataToServer extends AsyncTask<String, String, Boolean> {
		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(getActivity());
			progress_dialog.setIndeterminate(true);
			// Not cancelable, so the user cannot dismiss it before onPostExecute does.
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			// saveCode runs here, off the main thread, and returns false on any exception.
			return saveCode();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismissed only if still showing; the result is then handled whether or not it was.
			if (progress_dialog.isShowing())
				progress_dialog.dismiss();

			if (result) {
				((MainActivity) getActivity()).displayView_Previous();
			} else {
				LogicalToast
						.showToast(getActivity(), Toast.LENGTH_SHORT,
								"Unable to sumbit help. Please try later");
			}

		}

	}
}
