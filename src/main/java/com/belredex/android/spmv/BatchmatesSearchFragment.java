/*
 * Lists members of the device owner's batch from the local database, leaving out the current
 * member, and opens a profile when a row is tapped. The owner's batch is found through the MMember
 * row that matches MMydeviceInfo. Only members with IStatus 1 or 4 are listed.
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
import android.widget.ListView;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.SearchMemberAdapter;
import com.belredex.android.spmv.entity.MemberSearchListItem;

public class BatchmatesSearchFragment extends Fragment implements AdapterView.OnItemClickListener{

	ListView listview;
	SearchMemberAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
			View rootView = inflater.inflate(R.layout.search_member_result, container, false);
			
			listview = (ListView) rootView.findViewById(R.id.search_member_result_listview);
			
			adapter = new SearchMemberAdapter(this);
			adapter.setContext(getActivity());
			
			listview.setAdapter(adapter);
			
			listview.setOnItemClickListener(this);
            
            FillList();

		return rootView;
	}
	
	private void FillList(){
		
		adapter.removeAll();
		
		Cursor cur = null;
		
		try
		{
			// The subquery reads BatchNo from the member joined to MMydeviceInfo. SQLite takes the
			// first row if the join yields several.
			String strQuery = "Select MMember.MemberNo, FirstName || ' ' || LastName from MMember " +
					" WHERE ( BatchNo =  (select MM.BatchNo from MMember as MM INNER JOIN MMydeviceInfo ON MMydeviceInfo.MemberNo = MM.MemberNo ) ) " ;
		     
			

				// Kernel.MemberNo is concatenated into the SQL to leave the current member out.
				strQuery = strQuery + " AND MMember.MemberNo!= " + Kernel.MemberNo + " AND MMember.IStatus in (1,4)";
				
			cur = Kernel.getSource().exeQuery(strQuery, null);
			
			while(cur.moveToNext())
			{
				
				MemberSearchListItem mem = new MemberSearchListItem();
      			mem.setMemName(cur.getString(1));
      			mem.setMessageStr("");
      			mem.setMessageDateTimeStr("");
      			mem.setMemberNo(cur.getLong(0));
      			
      			adapter.addOrderListItem(mem);
			}
			
			// The toast fires only when the query returned no rows.
			if(adapter.getCount()<1)
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "No Records Found");
		
	}
	catch(Exception ex)
	{
		Log.e("SearchResultFragment", "Error : "+ ex.getMessage());
	}
    finally
    {
    	if(cur != null)
    		cur.close();
    }
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Bundle b = new Bundle();
		// Opens the profile screen with the tapped member's number under the key ViewMemberNo.
		b.putLong("ViewMemberNo", adapter.getItem(position).getMemberNo());
		((MainActivity) getActivity()).displayView(MainActivity.Fragment_ViewProfile,
				MainActivity.Fragment_MemberSearchList, b);
	}
}
