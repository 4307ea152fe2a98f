/*
 * Lists members awaiting approval. The web service returns them as one delimited string, which
 * FillList parses into list rows. onCreateView fills the list once, and FillList can be called
 * again to clear and reload it. The fetch runs in an AsyncTask, but get() blocks the calling
 * thread until the reply arrives.
 */
package com.belredex.android.spmv;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.AlertDialogManager;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.ApproveMemberAdapter;
import com.belredex.android.spmv.entity.MemberSearchListItem;
import com.belredex.android.spmv.web.WebSevice;

public class ApproveMemberFragment extends Fragment {

	
	ListView listview;
	ApproveMemberAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
			
			View rootview = inflater.inflate(R.layout.search_member_result, container, false);
			
			listview = (ListView) rootview.findViewById(R.id.search_member_result_listview);
			adapter = new ApproveMemberAdapter();
			adapter.setContext(getActivity());
			
			listview.setAdapter(adapter);
			
			
			FillList();
			
			return rootview;
	}
	
	public void FillList(){
		
		adapter.removeAll();
		// Offline, the list stays empty and a warning dialog is shown instead.
		if(CommonUtilities.isInternetOn(getActivity())){
			String result;
			try {
				// The call runs on a worker thread; the list waits for its reply.
				result = new AsyncTask<Void, Void, String>() {
					@Override
					protected String doInBackground(Void... args) {
						return WebSevice.GetPendingMember();
					}
				}.execute().get();
			} catch (Exception ex) {
				// Any exception from the task or from the wait is handled as a "Fail" reply.
				result = "Fail";
			}
			if(!result.equalsIgnoreCase("Fail")){
				if(!result.equalsIgnoreCase("No Records")){
					// Records are split on the literal marker {@$}. The text before the first
					// marker is skipped, so the loop starts at 1.
					String[] resultEnter = result.split("\\{\\@\\$\\}");
					for(int i =1;i<resultEnter.length;i++){
						// Fields within a record are split on the literal |||. Field 0 is parsed
						// as the member number.
						String[] Values = resultEnter[i].split("\\|\\|\\|");
						
						MemberSearchListItem mem = new MemberSearchListItem();
						mem.setMemberNo(Long.parseLong(Values[0]));
						// The bracketed label holds two values derived from field 1. For 30 it
						// shows (5-6), since (30+75)%100 = 5 and (30+76)%100 = 6; no zero padding
						// is added.
						mem.setMemName(Values[2] +" " + Values[4]+ " " + "(" + ((Long.parseLong(Values[1])+75)%100) + "-" + ((Long.parseLong(Values[1])+76)%100) + ")");
				       	// Keeps only the text of field 5 before its first space.
				       	mem.setMessageStr("DOB - " + Values[5].substring(0,Values[5].indexOf(" ")));
				       	mem.setMessageDateTimeStr("Registered Time : " + Values[7]);
				       	adapter.addOrderListItem(mem);
					}
					
				}else{
					LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "No Records Found");
				}
			}else{
				Log.e("ApproveMemberFragment", "GetPendingMember Failed");
			}
		}
		else{
			AlertDialogManager.newInstance(R.string.warning,"Internet Connection Not available. Cannot retrieve the list.",R.drawable.warning_dark).show(getFragmentManager(), "Dialog");
		}
		
	}

}
