/*
 * Runs a member search from the criteria handed to the fragment and lists the matches, opening a
 * profile when a row is tapped. onCreateView binds the list and adapter, reads name, profession,
 * location and batch from the arguments bundle, then calls FillList. FillList builds one SQL query
 * from whichever criteria are non-empty and loads each result row into the adapter. Admins also
 * see a count of all members with IStatus 1 or 4; for other users the count bar is hidden. A
 * tapped row's member number is passed to MainActivity to show the profile view.
 */
package com.belredex.android.spmv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.SearchMemberAdapter;
import com.belredex.android.spmv.entity.MemberSearchListItem;

public class SearchResultFragment extends  Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Search criteria copied from the arguments in onCreateView; FillList calls replace on each,
	 * so each must be non-null by then.
	 */
	String name, profession, loc;
	/**
	 * Batch filter; 0 means no batch condition is added.
	 */
	int batchNo;
	TextView TotalCountTextView;
	LinearLayout BottomCountLayout;
	ListView listview ;
	SearchMemberAdapter adapter;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		 View rootView = inflater.inflate(R.layout.search_member_result, container, false);
		 
		 listview = (ListView)rootView.findViewById(R.id.search_member_result_listview);
		 BottomCountLayout = (LinearLayout) rootView.findViewById(R.id.BottomLayout);
		 TotalCountTextView= (TextView) rootView.findViewById(R.id.search_member_result_total_count_value_textview);
		 // The adapter must exist before FillList runs, since FillList clears and refills it.
		 adapter = new SearchMemberAdapter(this);
		 adapter.setContext(getActivity());
		 listview.setAdapter(adapter);
		 listview.setOnItemClickListener(this);
		 
		 // The arguments must be set before this view is created; a null bundle throws here.
		 Bundle bundle = getArguments();
		 name = bundle.getString("memName");
		 profession = bundle.getString("memProfession");
		 loc = bundle.getString("memLocation");
		 batchNo = bundle.getInt("membatch");

		 FillList();
		 
		 if(!Kernel.IsAdmin)
		 {
			 BottomCountLayout.setVisibility(LinearLayout.GONE);
		 }
		 else
		 {
			 // The admin total counts every member with IStatus 1 or 4 regardless of the search
			 // criteria, so it can differ from the number of rows listed.
			 Cursor curTemp = Kernel.getSource().exeQuery("SELECT Count(*) FROM MMember where IStatus in (1,4)", null); 
				if(curTemp.moveToNext()){
					TotalCountTextView.setText(""+curTemp.getLong(0));
				}
				curTemp.close();
		 }

		return rootView;
	}
	
	/**
	 * Rebuilds the list: clears the adapter, then assembles the query filter by filter. Column 0
	 * is the member number and column 1 the display name.
	 */
	private void FillList(){
		adapter.removeAll();
		Cursor cur=null;
		try{
			// Escape quotes so the search text cannot break out of the SQL literals
			String loc = this.loc.replace("'", "''");
			String name = this.name.replace("'", "''");
			String profession = this.profession.replace("'", "''");
			String strQuery,strFilter;
			boolean IsAddAnd = false;
			// The display name adds a year computed as BatchNo+1975+1, so BatchNo 10 shows as
			// "(1986)".
			strQuery = "Select MMember.MemberNo, FirstName || ' ' || LastName || ' (' ||((BatchNo+1975)+1)|| ')' from MMember ";
			// The location filter comes first and always opens the WHERE clause after the join.
			// Each address field is matched by prefix, and also with a leading space, so a stored
			// " Pune" still matches "Pune".
			if (loc.equalsIgnoreCase("")== false){
				IsAddAnd = true;
				strFilter = " LEFT OUTER JOIN MMemberLocation ON "	+
					"MMemberLocation.MemberNo = MMember.MemberNo " 	+
					"Where  (HouseNo like '"+loc+"%' " +
					"or StreetName like '"+loc+"%' " +
					"or CityState like '"+loc+"%' " +
					"or Pincode like '"+loc+"%' "+
					" or P_HouseNo like '"+loc+"%' " +
					"or P_StreetName like '"+loc+"%' " +
					"or P_CityState like '"+loc+"%' " +
					"or P_Pincode like '"+loc+"%' "+
					"or HouseNo like ' "+loc+"%' " +
					"or StreetName like ' "+loc+"%' " +
					"or CityState like ' "+loc+"%' " +
					"or Pincode like ' "+loc+"%' "+
					" or P_HouseNo like ' "+loc+"%' " +
					"or P_StreetName like ' "+loc+"%' " +
					"or P_CityState like ' "+loc+"%' " +
					"or P_Pincode like ' "+loc+"%')";
				strQuery = strQuery + strFilter;
			}
			if (name.equalsIgnoreCase("")== false){
				strFilter = "( FirstName like '"+name+"%' or " +
						"MiddleName like '"+name+"%' or " +
						"LastName like '"+name+"%'  or "  +
						"FirstNameBM like '"+name+"%' or " +
						"MiddleNameBM like '"+name+"%' or " +
						"LastNameBM like '"+name+"%' )";
					// IsAddAnd records whether a WHERE clause has been written, so each later
					// filter joins with AND instead of opening a second WHERE.
					if (IsAddAnd)
						strQuery = strQuery + " AND " + strFilter;
					else
						strQuery = strQuery + " WHERE " + strFilter ;
					IsAddAnd = true;
			}
			if (profession.equalsIgnoreCase("") ==false){
				strFilter = "( WorkPost like '"+profession+"%' or " +
						"WorkPost like ' "+profession+"%')";
					if (IsAddAnd)
						strQuery = strQuery + " AND " + strFilter;
					else
						strQuery = strQuery + " WHERE " + strFilter ;
					IsAddAnd = true;
			}
			
			
			if (batchNo != 0){
				strFilter = "( BatchNo = " + batchNo + " )";
					if (IsAddAnd)
						strQuery = strQuery + " AND " + strFilter;
					else
						strQuery = strQuery + " WHERE " + strFilter ;
					IsAddAnd = true;
			}
			// Always excludes the logged-in member and keeps only status 1 or 4. With no criteria
			// this becomes the only WHERE, giving "... from MMember  WHERE MMember.MemberNo!= 5
			// AND MMember.IStatus in (1,4)" when Kernel.MemberNo is 5.
			strQuery = strQuery + (IsAddAnd ? " AND " : " WHERE ") + "MMember.MemberNo!= " + Kernel.MemberNo ;
			strQuery = strQuery + " AND MMember.IStatus in (1,4)";
			cur = Kernel.getSource().exeQuery(strQuery, null); 
			MemberSearchListItem mem;
			while(cur.moveToNext()){
				mem = new MemberSearchListItem();
				mem.setMemName(cur.getString(1));
				mem.setMessageStr("");
				mem.setMessageDateTimeStr("");
				mem.setMemberNo(cur.getLong(0));
				adapter.addOrderListItem(mem);
			}
			// A toast tells the user the search matched nothing instead of leaving a silent empty
			// list.
			if (adapter.getCount() < 1){
				LogicalToast.showToast(getActivity(), 0, "No Records Found");
			}
		}catch(Exception ex){
			// A failure is only logged; rows added before it stay in the list, and the finally
			// block still closes the cursor.
			Log.e("SearchResultFragment", "Error : " + ex.getMessage());
		}
		finally{
			if (cur != null) {
				cur.close();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle b = new Bundle();
		// The row position indexes the adapter's items, and the member number goes under the
		// "ViewMemberNo" key that ViewProfileFrgm reads.
		b.putLong("ViewMemberNo", adapter.getItem(position).getMemberNo());
		((MainActivity)(getActivity())).displayView(MainActivity.Fragment_ViewProfile, MainActivity.Fragment_SearchResultMember, b);
	}
}
