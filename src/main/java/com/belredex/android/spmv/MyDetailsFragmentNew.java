/*
 * Shows a numbered menu of profile sections and opens the matching detail screen when one is
 * tapped. An IsMine argument picks between the six own-profile sections and the four partner
 * sections; with no arguments the own-profile list is used. Each tap calls
 * MainActivity.displayView with the profile home as the screen to return to. Partner screens also
 * get a bundle carrying IsMine false.
 */
package com.belredex.android.spmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belredex.android.spmv.adapter.MyDetailsAdapter;
import com.belredex.android.spmv.entity.MyDetailsList;

public class MyDetailsFragmentNew extends Fragment implements
		AdapterView.OnItemClickListener {
	MyDetailsAdapter adapter;
	ListView listview;
	MyDetailsList myDetailsList;
	String[] numbers_text = { "Personal Info", "Work", "Education", "Location",
			"Contact Info", "About Myself" };

	String[] menu_text_partner = { "Personal Info", "Work", "Education",
			"Contact Info" };

	boolean isMine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView has to run first because it assigns adapter, which the fill loops below use.
		View rootView = initView(inflater, container, savedInstanceState);

		addEventListeners();

		Bundle arguments = getArguments();
		// With no arguments the fragment treats the profile as the user's own.
		if (arguments == null) {
			isMine = true;
		} else {
			isMine = arguments.getBoolean("IsMine");
		}

		if (isMine) {
			for (int i = 0; i < numbers_text.length; i++) {
				myDetailsList = new MyDetailsList();
				// Numbers are shown 1-based as text, so index 0 "Personal Info" gets "1".
				myDetailsList.setNumber("" + (i + 1));
				myDetailsList.setName(numbers_text[i]);
				adapter.addOrderListItem(myDetailsList);
			}
		} else {
			for (int i = 0; i < menu_text_partner.length; i++) {
				myDetailsList = new MyDetailsList();
				myDetailsList.setNumber("" + (i + 1));
				myDetailsList.setName(menu_text_partner[i]);
				adapter.addOrderListItem(myDetailsList);
			}
		}

		return rootView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.mydetails_fragment,
				container, false);
		listview = (ListView) rootView.findViewById(R.id.mydetails_listView);
		adapter = MyDetailsAdapter.getInstance();
		adapter.setContext(getActivity());
		listview.setAdapter(adapter);
		return rootView;
	}

	private void addEventListeners() {
		listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The case values follow the order of the list built in onCreateView, so reordering either
		// array means changing these cases to match.
		if (isMine) {
			switch (position) {
			case 0:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_PersonalInfo, MainActivity.Fragment_MyProfile_Home);
				break;
			case 1:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_WorkInfo, MainActivity.Fragment_MyProfile_Home);
				break;
			case 2:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_EducationInfo, MainActivity.Fragment_MyProfile_Home);
				break;
			case 3:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_LocationInfo, MainActivity.Fragment_MyProfile_Home);
				break;
			case 4:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_ContactInfo, MainActivity.Fragment_MyProfile_Home);
				break;
			case 5:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_AboutMyself, MainActivity.Fragment_MyProfile_Home);
				break;

			default:
				break;
			}
		} else {

			// Passes IsMine false on to the opened screen so it gets the same flag this one read.
			Bundle bundle = new Bundle();
			bundle.putBoolean("IsMine", false);

			switch (position) {
			case 0:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_PersonalInfo, MainActivity.Fragment_MyProfile_Home, bundle);
				break;
			case 1:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_WorkInfo, MainActivity.Fragment_MyProfile_Home, bundle);
				break;
			case 2:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_EducationInfo, MainActivity.Fragment_MyProfile_Home, bundle);
				break;
			// The partner list has no "Location" entry, so position 3 here is "Contact Info", not
			// Location as in the own-profile branch.
			case 3:
				((MainActivity) getActivity()).displayView(MainActivity.Fragment_ContactInfo, MainActivity.Fragment_MyProfile_Home, bundle);
				break;

			default:
				break;
			}

		}
	}
}
