/*
 * Shows and edits the work details of either the current member or that member's partner, chosen
 * by the IsMine argument. onCreateView builds the views, registers this fragment as click and
 * spinner listener, reads IsMine, then fills the form from the MMember or MPartner row whose
 * MemberNo equals Kernel.MemberNo. The status spinner shows or hides the details block, and that
 * visibility decides whether Validate checks any fields. Saving copies every form value into the
 * loaded entity inside one database transaction. The working-since date comes from a nested picker
 * dialog that reads and writes this fragment's yy, mm and dd fields.
 */
package com.belredex.android.spmv;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MPartner;
import com.belredex.android.spmv.web.WebSevice;

import java.util.Calendar;

public class WorkInfoFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	EditText editWorkingAt, editDepartment, editPostAddress, editAboutWork,
			editPost, editCityTown;
	Spinner SpinnerStatus;
	TextView txtWorkingSince;
	ImageButton imgBtnWorkingSince;
	Button btnSave,btnCancel;

	ArrayAdapter<String> StatusAdpater;

	LinearLayout layoutDetails;

	/**
	 * yy, mm and dd start as today's date and hold the date the picker dialog opens on; mm is
	 * 0-based like Calendar.MONTH.
	 */
	Calendar calendar = Calendar.getInstance();
	int mm = calendar.get(Calendar.MONTH);
	int yy = calendar.get(Calendar.YEAR);
	int dd = calendar.get(Calendar.DAY_OF_MONTH);

	/**
	 * True edits the member's own row in MMember, false edits the partner row in MPartner; both
	 * are looked up by Kernel.MemberNo.
	 */
	boolean isMine;

	/**
	 * A status's position in this array is the number stored as WorkStatusNo and passed back to
	 * setSelection, so reordering entries would remap saved records. For example, "Business" at
	 * index 4 is saved as 4.
	 */
	String Status[] = { "--SELECT--", "Government Job", "Employeed",
			"Housewife", "Business", "Retired", "Not working", "Others" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();

		// With no arguments the fragment edits the member's own data.
		Bundle bundle = this.getArguments();
		if (bundle == null) {
			isMine = true;
		} else {
			isMine = bundle.getBoolean("IsMine");
		}

		// Runs after isMine is set, because it picks the table to read from isMine.
		FillControl();
		return rootView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.work_info_fragment,
				container, false);

		editDepartment = (EditText) rootView
				.findViewById(R.id.work_info_department_editText);
		editPostAddress = (EditText) rootView
				.findViewById(R.id.work_info_address_editText);
		editAboutWork = (EditText) rootView
				.findViewById(R.id.work_info_morework_editText);
		editWorkingAt = (EditText) rootView
				.findViewById(R.id.work_info_workingat_editText);
		editPost = (EditText) rootView.findViewById(R.id.work_info_post_editText);
		editCityTown = (EditText) rootView
				.findViewById(R.id.work_info_citytown_editText);
	
		SpinnerStatus = (Spinner) rootView
				.findViewById(R.id.work_info_status_spinner);

		layoutDetails = (LinearLayout) rootView
				.findViewById(R.id.work_info_layoutDetails);
		
		btnSave = (Button) rootView.findViewById(R.id.work_info_btnSave);
		btnCancel =  (Button) rootView.findViewById(R.id.work_info_btnCancel);
		txtWorkingSince = (TextView) rootView
				.findViewById(R.id.work_info_since_value_textView);
		imgBtnWorkingSince = (ImageButton) rootView
				.findViewById(R.id.work_info_since_value_imageButton);

		// The adapter is built over the Status array, so spinner positions match the array
		// indices.
		StatusAdpater = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_list_item_1, Status);
		SpinnerStatus.setAdapter(StatusAdpater);

		return rootView;
	}

	private void addEventListeners() {
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		txtWorkingSince.setOnClickListener(this);
		imgBtnWorkingSince.setOnClickListener(this);
		SpinnerStatus.setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.work_info_since_value_textView:
			OpenDialog();
			break;

		case R.id.work_info_since_value_imageButton:
			OpenDialog();
			break;

		// Navigates back only when validation passes and the save succeeds; a failed save stays on
		// the form after saveCode's own message.
		case R.id.work_info_btnSave:
			if (Validate()) {
				if (saveCode()) {
					((MainActivity) getActivity()).displayView_Previous();
				}
			} else {
				LogicalToast.showToast(getActivity(), 0,
						"Please enter required fields");
			}
			break;

		// Cancel goes back without writing anything.
		case R.id.work_info_btnCancel:
			((MainActivity) getActivity()).displayView_Previous();
			break;

		default:
			break;
		}
	}

	/**
	 * Loads at most one row, the first returned, and copies its fields into the form. Returns
	 * false and shows the exception message if the query or mapping throws.
	 */
	private boolean FillControl() {
		boolean iFlag = true;
		if (isMine) {

			Cursor userCur = null;
			try {
				userCur = Kernel
						.getSource()
						.exeQuery(
								"SELECT * FROM MMember WHERE MemberNo = "
										+ Kernel.MemberNo, null);
				if (userCur.moveToNext()) {
					MMember mMember = new MMember();
					mMember.fromCusor(userCur);

					editWorkingAt.setText(mMember.getWorkingAt());
					editDepartment.setText(mMember.getWorkDepartment());
					editPost.setText(mMember.getWorkPost());
					editCityTown.setText(mMember.getWorkCity());
					editPostAddress.setText(mMember.getWorkAddress());
					editAboutWork.setText(mMember.getWorkAbout());
					// setSelection fires onItemSelected, which shows or hides the details block
					// for the stored status.
					SpinnerStatus.setSelection((int) mMember.getWorkStatusNo());
					// The stored date value is converted back to display text with format code 1.
					txtWorkingSince.setText(CommonUtilities.Dateformat(
							mMember.getWorkingSince(), 1));
				}
				userCur.close();
			} catch (Exception e) {
				iFlag = false;
				Toast.makeText(getActivity(),
						"Error while Fill Data:" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		} else {

			Cursor userCur = null;
			try {
				userCur = Kernel
						.getSource()
						.exeQuery(
								"SELECT * FROM MPartner WHERE MemberNo = "
										+ Kernel.MemberNo, null);
				if (userCur.moveToNext()) {
					MPartner mPartner = new MPartner();
					mPartner.fromCusor(userCur);

					editWorkingAt.setText(mPartner.getWorkingat());
					editDepartment.setText(mPartner.getWorkDepartment());
					editPost.setText(mPartner.getWorkPost());
					editCityTown.setText(mPartner.getWorkCity());
					editPostAddress.setText(mPartner.getWorkAddress());
					editAboutWork.setText(mPartner.getWorkAbout());
					SpinnerStatus
							.setSelection((int) mPartner.getWorkStatusNo());
					txtWorkingSince.setText(CommonUtilities.Dateformat(
							mPartner.getWorkingSince(), 1));
				}
			} catch (Exception e) {
				iFlag = false;
				Toast.makeText(getActivity(),
						"Error while Fill Data:" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}

		}

		return iFlag;
	}

	/**
	 * The returned flag controls whether onClick leaves the screen.
	 */
	private boolean saveCode() {

		DataSource source = Kernel.getSource();
		Cursor userCur = null;
		boolean isUpdated = true;
		try {

			// The transaction is only marked successful when the write succeeded; endTransaction
			// in the finally block then commits, otherwise the write is not committed.
			source.open();
			source.beginTransaction();
			if (isMine) {
				userCur = Kernel
						.getSource()
						.exeQuery(
								"SELECT * FROM MMember WHERE MemberNo = "
										+ Kernel.MemberNo, null);
				MMember mMember = new MMember();
				// The loaded member row supplies all columns the form does not edit, so
				// updateEntity writes them back unchanged.
				userCur.moveToNext();
				mMember.fromCusor(userCur);
				mMember.setWorkingAt(editWorkingAt.getText().toString().trim());
				mMember.setWorkDepartment(editDepartment.getText().toString()
						.trim());
				mMember.setWorkPost(editPost.getText().toString().trim());
				mMember.setWorkCity(editCityTown.getText().toString().trim());
				mMember.setWorkAddress(editPostAddress.getText().toString()
						.trim());
				mMember.setWorkAbout(editAboutWork.getText().toString().trim());
				// Saves the spinner position, which FillControl later passes to setSelection.
				mMember.setWorkStatusNo(SpinnerStatus
						.getSelectedItemPosition());
				// The shown text is day/month/year plus a trailing space; trim drops the space and
				// "/" is the separator passed for parsing.
				mMember.setWorkingSince(CommonUtilities.GetlongDate(
						txtWorkingSince.getText().toString().trim(), "/", true));
				mMember.setMemberNo(Kernel.MemberNo);
				// Marks the row with WebSevice.SyncStaus_Save as its sync status.
				mMember.setSyncStatus(WebSevice.SyncStaus_Save);

				isUpdated = source.updateEntity(mMember);
			} else {
				userCur = Kernel
						.getSource()
						.exeQuery(
								"SELECT * FROM MPartner WHERE MemberNo = "
										+ Kernel.MemberNo, null);
				MPartner mPartner = new MPartner();
				// When no partner row exists the entity stays new, its id is not above zero, and
				// it is inserted below instead of updated.
				if (userCur.moveToNext()) {
					mPartner.fromCusor(userCur);
				}
				mPartner.setWorkingat(editWorkingAt.getText().toString().trim());
				mPartner.setWorkDepartment(editDepartment.getText().toString()
						.trim());
				mPartner.setWorkPost(editPost.getText().toString().trim());
				mPartner.setWorkCity(editCityTown.getText().toString().trim());
				mPartner.setWorkAddress(editPostAddress.getText().toString()
						.trim());
				mPartner.setWorkAbout(editAboutWork.getText().toString().trim());
				mPartner.setWorkStatusNo(SpinnerStatus
						.getSelectedItemPosition());
				mPartner.setWorkingSince(CommonUtilities.GetlongDate(
						txtWorkingSince.getText().toString().trim(), "/", true));
				mPartner.setMemberNo(Kernel.MemberNo);
				mPartner.setSyncStatus(WebSevice.SyncStaus_Save);

				// Existing partner rows are updated, otherwise a new one is created
				if (mPartner.getId() > 0) {
					isUpdated = source.updateEntity(mPartner);
				} else {
					// createEntity returning -1 is treated as a failed insert.
					if (source.createEntity(mPartner) == -1) {
						isUpdated = false;
					} else {
						isUpdated = true;
					}

				}
			}

			if (isUpdated) {
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(), 0,
						"Data Save Sucessfully");
			} else {
				LogicalToast.showToast(getActivity(), 0, "Save failed ...");
			}
		} catch (Exception e) {
			isUpdated = false;
			Toast.makeText(getActivity(), "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} finally {
			source.endTransaction();
			if (userCur != null) {
				userCur.close();
			}
		}
		return isUpdated;
	}

	/**
	 * Checks only when editing the member's own data and the details block is visible. Fields are
	 * checked in order WorkingAt, Post, City/Town; the first empty one gets focus and false is
	 * returned at once.
	 */
	private boolean Validate() {
		boolean isTrue = true;
		if (isMine && layoutDetails.getVisibility() == View.VISIBLE) {
			if (!Validation.hasText(editWorkingAt)) {
				isTrue = false;
				editWorkingAt.requestFocus();
				return isTrue;
			}
			if (!Validation.hasText(editPost)) {
				isTrue = false;
				editPost.requestFocus();
				return isTrue;
			}
			if (!Validation.hasText(editCityTown)) {
				isTrue = false;
				editCityTown.requestFocus();
				return isTrue;
			}
		}
		
		return isTrue;
	}

	/**
	 * Positions 1, 2, 4 and 7 (Government Job, Employeed, Business, Others) show the details
	 * block; 0, 3, 5 and 6 hide it. For example, choosing Retired (5) hides the block, so Validate
	 * skips its field checks.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			layoutDetails.setVisibility(View.GONE);
			break;

		case 1:
			layoutDetails.setVisibility(View.VISIBLE);
			break;

		case 2:
			layoutDetails.setVisibility(View.VISIBLE);
			break;

		case 3:
			layoutDetails.setVisibility(View.GONE);
			break;

		case 4:
			layoutDetails.setVisibility(View.VISIBLE);
			break;

		case 5:
			layoutDetails.setVisibility(View.GONE);
			break;

		case 6:
			layoutDetails.setVisibility(View.GONE);
			break;

		case 7:
			layoutDetails.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * The target fragment must be set before show, because the dialog reads the start date from it
	 * and reports the chosen date back to it.
	 */
	public void OpenDialog() {
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "Datepicker");
	}

	/**
	 * month arrives 1-based, because onDateSet adds one. For example, a picker month of 2 is shown
	 * as 3 and stored back as mm = 2, so the dialog reopens on the same month. yy and dd are
	 * updated even when IsFromDate is false.
	 */
	public void populateSetDate(int year, int month, int day,
			Boolean IsFromDate) {
		yy = year;
		dd = day;
		if (IsFromDate) {
			mm = month - 1; // the picker takes the month 0-based
			// The text gets a trailing space, which saveCode trims before parsing.
			txtWorkingSince.setText(new StringBuilder().append(day).append("/")
					.append(month).append("/").append(year).append(" "));
		}

	}

	/**
	 * Static, so the system can recreate it without an outer instance; it reaches the form only
	 * through getTargetFragment.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Opens on the date last picked, or on today's date if none has been picked yet.
			WorkInfoFragment f = (WorkInfoFragment) getTargetFragment();
			return new DatePickerDialog(getActivity(), this, f.yy, f.mm, f.dd);
		}

		@Override
		@SuppressLint("ValidFragment")
		public void onDateSet(DatePicker view, int yyS, int mmS, int ddS) {
			((WorkInfoFragment) getTargetFragment()).populateSetDate(yyS, mmS + 1, ddS, true);
		}
	}
	
	
}
