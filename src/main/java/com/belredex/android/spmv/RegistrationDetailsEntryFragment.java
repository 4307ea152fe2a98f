/*
 * Collects a new member's registration details, sends them to the server and, on a good reply,
 * stores the member locally before moving to the waiting-for-approval screen. onCreateView builds
 * the views and a batch spinner, wires the clicks and warns if there is no connection; the
 * register click checks connectivity and Validate, then runs SaveDataToServer. The date picker
 * dialog reaches back to this fragment as its target fragment: it reads yy, mm and dd as its start
 * date and writes the chosen date through populateSetDate. The task joins the fields into a
 * "|||"-separated string on a worker thread, then on the main thread writes member, email, phone
 * and device rows in one transaction using the keys the server returns.
 */
package com.belredex.android.spmv;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.AlertDialogManager;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MMemberEmail;
import com.belredex.android.spmv.entity.MMemberPhone;
import com.belredex.android.spmv.entity.MMyDeviceInfo;
import com.belredex.android.spmv.web.WebSevice;

import java.util.Calendar;

public class RegistrationDetailsEntryFragment extends Fragment implements
		View.OnClickListener {
	EditText editFirstName, editMiddleName, editLastName, editMobileNo,
			editEmailId;
	/**
	 * Today's date seeds yy, mm and dd when the fragment is built, so the first picker opens on
	 * today; mm is 0-based like Calendar.MONTH.
	 */
	Calendar calendar = Calendar.getInstance();
	int mm = calendar.get(Calendar.MONTH);
	int yy = calendar.get(Calendar.YEAR);
	int dd = calendar.get(Calendar.DAY_OF_MONTH);
	TextView editBday;
	ImageButton btnBirthday;
	Button btnRegister;
	Spinner SpinnerBatch;
	String[] batchYears;
	ArrayAdapter<String> batchAdapter;

	SaveDataToServer savedata;
	ProgressDialog progress_dialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		// Created here so onClick can check its status; it is replaced once it has run.
		savedata = new SaveDataToServer();
		return rootView;

	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.registration_details_entry, container, false);
		setHasOptionsMenu(true);
		SpinnerBatch = (Spinner) rootView
				.findViewById(R.id.registration_details_entry_tenthbatch_spinner);
		editFirstName = (EditText) rootView
				.findViewById(R.id.registration_details_entry_firstname_editText1);
		editMiddleName = (EditText) rootView
				.findViewById(R.id.registration_details_entry_middlename_editText1);
		editLastName = (EditText) rootView
				.findViewById(R.id.registration_details_entry_lastname_editText1);
		editMobileNo = (EditText) rootView
				.findViewById(R.id.registration_details_entry_mobileno_editText1);
		editEmailId = (EditText) rootView
				.findViewById(R.id.registration_details_entry_emailid_editText1);
		btnBirthday = (ImageButton) rootView
				.findViewById(R.id.registration_details_entry_birthday_imageButton);
		editBday = (TextView) rootView
				.findViewById(R.id.registration_details_entry_birthday_edit);
		btnRegister = (Button) rootView
				.findViewById(R.id.registration_details_entry_register_button1);

		Calendar cl = Calendar.getInstance();
		int curYear = cl.get(Calendar.YEAR);
		// With a current year of 2024 the array has 49 entries: index 0 is the placeholder and
		// indices 1 to 48 hold 1977 to 2024, since the loop writes i + 1 for i from 1976 to 2023.
		// Validate tests the spinner position, not the year text, and the position is also what is
		// sent and stored as the batch.
		batchYears = new String[curYear - 1975];
		for (int i = 1975; i < curYear; i++) {
			if (i == 1975)
				batchYears[i - 1975] = "--Select--";
			else
				batchYears[i - 1975] = "" + (i + 1);
		}

		batchAdapter = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_list_item_1, batchYears);

		SpinnerBatch.setAdapter(batchAdapter);
		// The warning only informs; the form stays usable, and the register click checks
		// connectivity again.
		if (!((MainActivity) getActivity()).CheckInternetConnection()) {
			AlertDialogManager
					.newInstance(R.string.warning,
							"Internet Connection Not available. Cannot register now.",
							R.drawable.warning_dark).show(getFragmentManager(),
							"Dialog");
		}
		return rootView;
	}

	private void addEventListeners() {
		editBday.setOnClickListener(this);
		btnBirthday.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		SpinnerBatch.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.registration_details_entry_birthday_edit:
			OpenDialog();
			break;
		case R.id.registration_details_entry_birthday_imageButton:
			OpenDialog();
			break;
		case R.id.registration_details_entry_register_button1:
			if (((MainActivity) getActivity()).CheckInternetConnection()) {
				if (Validate()) {
					// an AsyncTask can only run once, so retries need a new one
					if (savedata.getStatus() != AsyncTask.Status.PENDING)
						savedata = new SaveDataToServer();
					savedata.execute();
				} else
					LogicalToast.showToast(getActivity(), 0,
							"Please enter required fields");
			} else {
				AlertDialogManager
						.newInstance(R.string.warning,
								"Internet Connection Not available. Cannot register now.",
								R.drawable.warning_dark).show(
								getFragmentManager(), "Dialog");
			}

			break;
		default:
			break;
		}

	}

	private boolean Validate() {
		boolean isTrue = true;

		// The checks run in order and stop at the first failure; position 0 is the placeholder.
		// Only the batch and birthday checks put an error mark on a view. The contact check passes
		// when either the email or the mobile number is valid, so an empty email with a valid
		// number is accepted.
		if (SpinnerBatch.getSelectedItemPosition() == 0) {
			SpinnerBatch.requestFocus();
			((TextView) SpinnerBatch.getSelectedView()).setError("Requried");
			isTrue = false;
		} else if (!Validation.hasText(editFirstName))
			isTrue = false;
		else if (!Validation.hasText(editLastName))
			isTrue = false;
		else if (!Validation.isEmailAddress(editEmailId, true)
				&& (!Validation.isPhoneNumber(editMobileNo, true)))
			isTrue = false;
		else if (editBday.getText().toString().length() == 0) {
			editBday.setError("Requried");
			isTrue = false;
		}

		return isTrue;

	}

	public void OpenDialog() {
		DialogFragment newFragment = new SelectDateFragment();
		// With this fragment as target, SelectDateFragment can read yy, mm and dd and call
		// populateSetDate without holding a reference of its own.
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "Datepicker");
	}

	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			RegistrationDetailsEntryFragment f = (RegistrationDetailsEntryFragment) getTargetFragment();
			// mm is already 0-based here, as DatePickerDialog expects.
			return new DatePickerDialog(getActivity(), this, f.yy, f.mm, f.dd);

		}

		/**
		 * The picker reports a 0-based month, and adding one hands populateSetDate a calendar
		 * month: March arrives as 2 and is passed as 3.
		 */
		@SuppressLint("ValidFragment")
		@Override
		public void onDateSet(DatePicker view, int yyS, int mmS, int ddS) {
			((RegistrationDetailsEntryFragment) getTargetFragment()).populateSetDate(yyS, mmS + 1, ddS, true);

		}
	}

	public void populateSetDate(int year, int month, int day,
			Boolean IsFromDate) {

		// With IsFromDate false only the year and day are stored and the text is left alone.
		// Example: 2000, 3, 15 gives mm 2 and the text "15/3/2000 " with a trailing space, which
		// the task trims before parsing.
		yy = year;
		dd = day;
		if (IsFromDate) {
			mm = month - 1; // the picker takes the month 0-based
			editBday.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year).append(" "));
		}

	}

	private class SaveDataToServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			progress_dialog = new ProgressDialog(getActivity());
			progress_dialog.setIndeterminate(true);
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();

		}

		@Override
		protected String doInBackground(String... urls) {

			// The string starts with the batch position followed by six pipes, then holds the
			// device id, the three names, the birthday reformatted through GetlongDate and
			// Dateformat, the mobile number and the email, each joined by "|||". Empty fields
			// still take their slot, so the positions stay fixed.
			String arg = SpinnerBatch.getSelectedItemPosition() + "||||||"
					+ Kernel.getAndroid_id() + "|||"
					+ editFirstName.getText().toString().trim() + "|||"
					+ editMiddleName.getText().toString().trim() + "|||"
					+ editLastName.getText().toString().trim() + "|||"
					+ CommonUtilities.Dateformat(
							CommonUtilities.GetlongDate(editBday.getText()
									.toString().trim(), "/", true), 10) + "|||"
					+ editMobileNo.getText().toString().trim() + "|||"
					+ editEmailId.getText().toString().trim();
			return WebSevice.SaveMember(arg);

		}

		@Override
		protected void onPostExecute(String result) {
			// Stays false on a null or "Fail" reply, so the Registration screen stays.
			boolean isUpdated = false;
			DataSource source;
			source = Kernel.getSource();
			source.open();
			try {
				Log.i("result", "" + result);
				if (result != null && !"Fail".equals(result)) {
					// A reply with fewer than three parts, or a non-numeric part, throws below; the
					// catch shows the error and the finally block ends the dialog and transaction.
					String[] pkVal = result.split("\\|\\|\\|");
					source.beginTransaction();
					MMember mmeber = new MMember();
					mmeber.setFirstName(editFirstName.getText().toString()
							.trim());
					mmeber.setMiddleName(editMiddleName.getText().toString()
							.trim());
					mmeber.setBatchNo(SpinnerBatch.getSelectedItemPosition());
					mmeber.setLastName(editLastName.getText().toString().trim());
					mmeber.setDOB(CommonUtilities.GetlongDate(editBday
							.getText().toString().trim(), "/", true));
					// pkVal[0] is the member number on the member, email and phone rows; pkVal[1]
					// is the phone's server key and pkVal[2] the email's.
					mmeber.setMemberNo(Long.parseLong(pkVal[0]));
					mmeber.setDeviceId(Kernel.getAndroid_id());

					// A return of -1 from createEntity counts as failure, and each later row is
					// written only if every earlier one succeeded.
					if (source.createEntity(mmeber) == -1)
						isUpdated = false;
					else
						isUpdated = true;

					if (isUpdated) {
						MMemberEmail email = new MMemberEmail();
						email.setMemberNo(Long.parseLong(pkVal[0]));
						email.setEmailId(editEmailId.getText().toString()
								.trim());
						email.setIsPartner(false);
						email.setServerPk(Long.parseLong(pkVal[2]));

						if (source.createEntity(email) == -1)
							isUpdated = false;
						else
							isUpdated = true;

						if (isUpdated) {
							MMemberPhone phone = new MMemberPhone();
							phone.setMemberNo(Long.parseLong(pkVal[0]));
							phone.setPhoneNumber(editMobileNo.getText()
									.toString().trim());
							phone.setIsPartner(false);
							phone.setServerPk(Long.parseLong(pkVal[1]));

							if (source.createEntity(phone) == -1)
								isUpdated = false;
							else
								isUpdated = true;

							if (isUpdated) {
								MMyDeviceInfo device = new MMyDeviceInfo();
								device.setDeviceId(Kernel.getAndroid_id());
								device.setGCMId("");
								// The device row gets an empty GCM id and member number -1 rather
								// than pkVal[0].
								device.setMemberNo(-1);

								if (source.createEntity(device) == -1)
									isUpdated = false;
								else
									isUpdated = true;
							}
						}
					}

					// Without setTransactionSuccessful, the endTransaction in the finally block
					// rolls back every row written so far.
					if (isUpdated) {
						source.setTransactionSuccessful();
						source.endTransaction();
					} else {
						LogicalToast.showToast(getActivity(), 0,
								"Save failed ...");

					}

				}
				// Navigation happens only after a committed save; a "Fail" or null reply leaves
				// the form showing with no message.
				if (isUpdated)
					((MainActivity) getActivity()).displayView(MainActivity.Fragment_WaitingForApproval, 0);
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error :" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
			} finally {
				// The dialog is dismissed, an unfinished transaction rolled back and the data source
				// closed on every path, including after a parse exception.
				if (progress_dialog.isShowing()) {
					progress_dialog.dismiss();
				}
				if (source != null) {
					if (source.inTransaction())
						source.endTransaction();
					source.close();
				}
			}
		}

	}

}
