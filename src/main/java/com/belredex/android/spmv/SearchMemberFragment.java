/*
 * Collects member search criteria and hands them to the search results screen. onCreateView fills
 * a batch spinner with a placeholder and a run of years. The search click runs Validate; when it
 * passes, the trimmed name, profession and location and the spinner position go into a Bundle
 * passed to MainActivity.displayView. Validate shows its own messages and moves focus, so a failed
 * search shows them alongside the toast from onClick.
 */
package com.belredex.android.spmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;

import java.util.Calendar;

public class SearchMemberFragment extends Fragment implements View.OnClickListener {
	Button btnSearch;
	EditText txtName, txtLocation, txtProfession;
	Spinner SpinnerBatch;
	String[] batchYears;
	ArrayAdapter<String> batchAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.search_member_fragment,
				container, false);
		txtName = (EditText) rootView
				.findViewById(R.id.search_member_name_edit);
		txtLocation = (EditText) rootView
				.findViewById(R.id.search_member_location_edit);
		txtProfession = (EditText) rootView
				.findViewById(R.id.search_member_profession_edit);
		btnSearch = (Button) rootView
				.findViewById(R.id.search_member_search_button);

		SpinnerBatch = (Spinner) rootView
				.findViewById(R.id.search_member_tenthbatch_spinner);

		Calendar cl = Calendar.getInstance();
		int curYear = cl.get(Calendar.YEAR);
		// Same layout as the registration spinner: for a current year of 2024, index 0 is the
		// placeholder and indices 1 to 48 hold 1977 to 2024.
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
		btnSearch.setOnClickListener(this);

		SpinnerBatch.requestFocus();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_member_search_button:
			if (Validate()) {
				Bundle b = new Bundle();
				b.putString("memName", txtName.getText().toString().trim());
				b.putString("memProfession", txtProfession.getText().toString()
						.trim());
				b.putString("memLocation", txtLocation.getText().toString()
						.trim());
				// The position is sent, not the year text; 0 means no batch was chosen.
				b.putInt("membatch", SpinnerBatch.getSelectedItemPosition());
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_SearchResultMember, MainActivity.Fragment_SearchMember, b);
			} else
				LogicalToast.showToast(getActivity(), 0,
						"You Must be selected at list one item");
			break;

		default:
			break;
		}

	}

	public boolean Validate() {
		// val stays false unless every check passes. At least one of the three texts or a batch
		// must be given, and each non-empty text must have at least three characters; name,
		// location and profession are checked in turn, with focus on the first short one. Example:
		// name "ab" with batch 1977 fails on the name and shows the centred toast. Lengths are of
		// untrimmed text, so "  a" counts as three.
		boolean val = false;

		Toast toast = Toast.makeText(getActivity(),
				"Minimum 3 Character Required", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		if (txtName.getText().toString().length() != 0
				|| txtLocation.getText().toString().length() != 0
				|| txtProfession.getText().toString().length() != 0
				|| SpinnerBatch.getSelectedItemPosition() != 0) {
			if (txtName.getText().toString().length() != 0
					&& txtName.getText().toString().length() < 3) {
				toast.show();
				txtName.requestFocus();
			} else if (txtLocation.getText().toString().length() != 0
					&& txtLocation.getText().toString().length() < 3) {
				toast.show();
				txtLocation.requestFocus();
			} else if (txtProfession.getText().toString().length() != 0
					&& txtProfession.getText().toString().length() < 3) {
				toast.show();
				txtProfession.requestFocus();
			} else if (txtName.getText().toString().indexOf("%") >= 0) {
				txtName.requestFocus();
				txtName.setError("Special characters not allowed");
			} else
				val = true;
		}

		return val;
	}

}
