/*
 * Shows three admin choices in a plain list. A tap asks MainActivity to display the matching
 * fragment, with AdminOption as the screen to return to.
 */
package com.belredex.android.spmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class AdminOptionFrgm extends Fragment implements AdapterView.OnItemClickListener {

	ArrayAdapter<String> nameAdpater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		// An error while building the view is caught, and the method returns whatever rootView
		// holds at that point.
		try{
			rootView = inflater.inflate(R.layout.admin_option_frgm, container, false);
			listView = (ListView) rootView.findViewById(R.id.admin_option_listview);
			nameAdpater = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,android.R.id.text1, numbers_text);
			listView.setAdapter(nameAdpater);
			listView.setOnItemClickListener(this);
		}catch(Exception e){
		}
		return rootView;
	}

	ListView listView;
	
	String[] numbers_text = { "Pending Member", "Registered Member",
		"Batchwise Member" };
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of numbers_text, so reordering that array changes which
		// screen each row opens.
		switch (position) {
		case 0:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_ApproveMember, MainActivity.Fragment_AdminOption);
			break;
		case 1:
			// Registered members open the search result screen with fixed criteria: name "%%%",
			// empty profession and location, batch 0.
			Bundle b = new Bundle();
			b.putString("memName", "%%%");
			b.putString("memProfession", "");
			b.putString("memLocation", "");
			b.putInt("membatch", 0);
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_SearchResultMember, MainActivity.Fragment_AdminOption, b);
			break;
		case 2:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_BatchwiseMember, MainActivity.Fragment_AdminOption);
			break;
		}
		
	}

}
