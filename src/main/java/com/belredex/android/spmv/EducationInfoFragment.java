/*
 * Shows and edits the tenth-standard batch year and the list of education qualifications for
 * either the member's own record or the partner's, chosen by the "IsMine" argument. onCreateView
 * builds the views and fills the batch spinner with years. It then selects the stored batch from
 * the MMember row and, if that read did not throw, loads the qualification rows into the adapter.
 * A qualification dialog hands its text to SetQualificationStr, and the dismiss listener appends
 * it to the list. Save validates the batch, then in one transaction updates the member's batch,
 * marks removed rows deleted, and updates or inserts each listed row by parsing its display text.
 */
package com.belredex.android.spmv;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.SingleValueEditAdapter;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MMemberEducation;
import com.belredex.android.spmv.entity.SingleValueList;
import com.belredex.android.spmv.ui.dialog_language;
import com.belredex.android.spmv.web.WebSevice;

import java.util.Calendar;

public class EducationInfoFragment extends Fragment implements
		View.OnClickListener {

	ListView listviewEducation;
	Button btnSave, btnCancel;
	ArrayAdapter<String> batchAdapter;
	SingleValueEditAdapter EducationAdpater;
	ImageButton imgBtnQualification;
	String educationString = "";
	String[] batchYears;
	Spinner SpinnerBatch;
	/**
	 * True means the member's own qualifications; false reads and writes rows with IsPartner set.
	 */
	boolean isMine = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		Bundle b1 = getArguments();
		// Without arguments the fragment edits the member's own data.
		if ((b1 == null))
			isMine = true;
		else
			isMine = b1.getBoolean("IsMine");
		SpinnerBatch.requestFocus();
		// FillControl returns false only when reading the member row threw, so the list is then
		// left empty.
		if (FillControl())
			this.FillList();

		return rootView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.education_info_fragment,
				container, false);
		// Find Control
		SpinnerBatch = (Spinner) rootView
				.findViewById(R.id.education_info_tenthbatch_spinner);
		listviewEducation = (ListView) rootView
				.findViewById(R.id.education_info_qualification_listView);
		btnSave = (Button) rootView.findViewById(R.id.education_info_btnSave);
		btnCancel = (Button) rootView
				.findViewById(R.id.education_info_btnCancel);
		imgBtnQualification = (ImageButton) rootView
				.findViewById(R.id.education_info_qualification_imageButton);

		EducationAdpater = new SingleValueEditAdapter();
		EducationAdpater.setContext(getActivity(), Kernel.education_dialog);
		listviewEducation.setAdapter(EducationAdpater);
		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);

		// Holds curYear - 1975 entries: index 0 is the "--Select--" placeholder and index k (k >=
		// 1) holds year 1976 + k. For example, with curYear 2024 there are 49 entries and index 48
		// shows 2024. The spinner position, not the year, is what gets stored as BatchNo.
		batchYears = new String[curYear - 1975];
		for (int i = 1975; i < (curYear); i++) {
			if (i == 1975) {
				batchYears[i - 1975] = "--Select--";
			} else {
				batchYears[i - 1975] = (i + 1) + "";
			}
		}
		batchAdapter = new ArrayAdapter<String>(inflater.getContext(),
				android.R.layout.simple_list_item_1, batchYears);
		SpinnerBatch.setAdapter(batchAdapter);

		return rootView;
	}

	private void addEventListeners() {
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		imgBtnQualification.setOnClickListener(this);
		this.listviewEducation.setOnItemClickListener(EducationAdpater);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.education_info_qualification_imageButton:
			dialog_language dialog = new dialog_language(getActivity(), this,
					true);
			dialog.setTitle("Add Qualification");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					// educationString is whatever the dialog last passed to SetQualificationStr;
					// an empty string means nothing to add. CheckDuplicate gets -1 as its position
					// argument.
					if (!educationString.equalsIgnoreCase("")) {
						// Check the duplicate record
						if (EducationAdpater.CheckDuplicate(educationString,
								-1) == false) {
							SingleValueList val = new SingleValueList();
							val.setNameVal(educationString);
							EducationAdpater.addListItem(val);
						}
					}

				}
			});
			dialog.show();
			break;
		case R.id.education_info_btnSave:
			// saveCode runs only when a batch is chosen, and the screen goes back only when the
			// save succeeded.
			if (Validate()) {
				if (saveCode())
					((MainActivity) getActivity()).displayView_Previous();
			} else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Add Requried filled");
			break;

		case R.id.education_info_btnCancel:
			((MainActivity) getActivity()).displayView_Previous();
			break;
		}
	}

	/**
	 * Reads the MMember row for Kernel.MemberNo and selects its BatchNo as the spinner position.
	 * It returns false only on an exception, after a toast. If no row exists, the spinner stays on
	 * the placeholder.
	 */
	private boolean FillControl() {

		Cursor userCur = null;
		boolean iFlag = true;
		String strUserQuery = "";
		try {

			strUserQuery = "SELECT * FROM MMember WHERE MemberNo = "
					+ Kernel.MemberNo;
			userCur = Kernel.getSource().exeQuery(strUserQuery, null);

			if (userCur.moveToNext()) {
				MMember mMember = new MMember();
				mMember.fromCusor(userCur);
				SpinnerBatch.setSelection((int) mMember.getBatchNo());
			}
			userCur.close();
		} catch (Exception e) {
			iFlag = false;
			Toast.makeText(getActivity(), "Error while Fill Data:"
					+ e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		return iFlag;
	}

	/**
	 * Loads rows for the current member whose IsPartner equals !isMine and whose iStatus is not 2,
	 * the value saveCode writes for removed rows. The adapter is cleared first so a reload does
	 * not duplicate entries. Each row's text has the form "Degree - PassingYear\r\n@CollegeName",
	 * keyed by _id, which is the format saveCode splits apart again.
	 */
	public void FillList() {
		Cursor cur = null;
		try {
			cur = Kernel
					.getSource()
					.exeQuery(
							"Select _id, CollegeName,Degree,PassingYear from MMemberEducation where MemberNo = "
									+ Kernel.MemberNo
									+ " and IsPartner="
									+ CommonUtilities
											.getIntValFromBoolean(isMine == false ? true
													: false)
									+ " and iStatus != "
									+ "2", null);
			EducationAdpater.removeAll();
			while (cur.moveToNext()) {
				SingleValueList sl = new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(2) + " - " + cur.getLong(3)
						+ "\r\n@" + cur.getString(1));
				EducationAdpater.addListItem(sl);
			}
		} catch (Exception e) {
			// Errors are only logged, so the adapter may hold only the rows read before the
			// failure.
			Log.e("EducationInfo", e.getMessage());
		} finally {
			if (cur != null)
				cur.close();
		}

	}

	/**
	 * All writes share one transaction. setTransactionSuccessful is called only when every step
	 * reported success, so the endTransaction in finally commits only then. The return value is
	 * true only in that case.
	 */
	private boolean saveCode() {
		boolean isUpdated = false;
		Cursor cursor = null;
		Cursor userCur = null;
		String strUserQuery = "";

		DataSource source = Kernel.getSource();
		try {
			source.open();
			source.beginTransaction();
			// Member Entry
			String strQuery = "";
			strUserQuery = "SELECT * FROM MMember WHERE MemberNo = "
					+ Kernel.MemberNo;
			userCur = Kernel.getSource().exeQuery(strUserQuery, null);
			userCur.moveToNext();
			MMember mMember = new MMember();
			mMember.fromCusor(userCur);
			// Stores the spinner position, which FillControl later passes back to setSelection.
			mMember.setBatchNo(SpinnerBatch.getSelectedItemPosition());
			mMember.setMemberNo(Kernel.MemberNo);
			mMember.setSyncStatus(WebSevice.SyncStaus_Save);
			isUpdated = source.updateEntity(mMember);
			// For Deleting Specific Rows
			if (isUpdated) {
				String delPkStr = EducationAdpater.GetDelPkStr();
				// Mark Deleted Educational Qualification
				if (!delPkStr.equalsIgnoreCase("")) {
					isUpdated = source
							.execSQL("Update MMemberEducation set iStatus=2, SyncStatus=0"
									+ " where _id in (" + delPkStr.substring(1)
									+ ")");
					EducationAdpater.BlankDelPkStr();
				}

				if (isUpdated) {
					for (int i = 0; i < EducationAdpater.getCount(); i++) {

						MMemberEducation mMemEdu = new MMemberEducation();
						SingleValueList sl = new SingleValueList();
						sl = (SingleValueList) EducationAdpater.getItem(i);
						// Existing rows (id > 0) are read first so columns not set below keep
						// their stored values; items with id 0 or less are inserted as new rows.
						if (sl.getId() > 0) {
							strQuery = "SELECT * FROM MMemberEducation WHERE _id = "
									+ sl.getId();
							cursor = source.exeQuery(strQuery, null);
							if (cursor.moveToNext()) {
								mMemEdu.fromCusor(cursor);
							}
							cursor.close();
						}
						// Example: "BSc - 2010\r\n@City College" yields degree "BSc", year 2010
						// and college "City College", with the leading '@' removed by
						// substring(1). It splits at the " - " before the year, so a hyphen in the
						// degree or the college stays in it.
						String[] value = sl.getNameVal().split(" - (?=[^-]*\r\n)");
						mMemEdu.setDegree(value[0].toString().trim());
						String[] newval = value[1].toString().trim()
								.split("\r\n");
						mMemEdu.setPassingYear(Long.parseLong(newval[0]
								.toString().trim()));
						mMemEdu.setCollegeName(newval[1].substring(1)
								.toString().trim());
						mMemEdu.setMemberNo(Kernel.MemberNo);
						mMemEdu.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemEdu.setIsPartner(!isMine);
						if (sl.getId() > 0)
							isUpdated = source.updateEntity(mMemEdu);
						else {
							if (source.createEntity(mMemEdu) == -1)
								isUpdated = false;
							else
								isUpdated = true;
						}
						// The first failed write stops the loop and leaves isUpdated false, so
						// nothing is committed.
						if (!isUpdated)
							break;
					}

				}
			}
			if (isUpdated) {
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Data Save Sucessfully");
			} else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Save failed ...");
		} catch (Exception e) {
			isUpdated = false;
			Toast.makeText(getActivity(), "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} finally {
			source.endTransaction();
			if (cursor != null)
				cursor.close();
			if (userCur != null)
				userCur.close();
		}
		return isUpdated;
	}

	/**
	 * Position 0 is the "--Select--" placeholder. The error icon is set on the TextView the
	 * spinner currently displays.
	 */
	private boolean Validate() {
		boolean iFlag = true;
		if (SpinnerBatch.getSelectedItemPosition() == 0) {
			TextView errorText = (TextView) SpinnerBatch.getSelectedView();
			errorText.setError("Requried");
			SpinnerBatch.requestFocus();
			iFlag = false;
		}
		return iFlag;
	}

	// To fetch string from dialog
	public void SetQualificationStr(String str) {
		this.educationString = str;
	}

}
