/*
 * Lists notice board posts whose iStatus is 0, read from the local database, so they can be
 * approved. When online, onCreateView first runs GetDataFromServer. That task shows a progress
 * dialog the user cannot cancel, calls WebSevice.GetPendingPost, and then refills the list from
 * the local tables. Offline, the list is filled from the local tables straight away. Each row
 * carries the post's ServerPk, its title joined to its description, and the poster's name.
 */
package com.belredex.android.spmv;

import android.app.ProgressDialog;
import android.database.Cursor;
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
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.ApprovePostAdapter;
import com.belredex.android.spmv.entity.MemberSearchListItem;
import com.belredex.android.spmv.web.WebSevice;

public class ApprovePostFragment extends Fragment {
	
	GetDataFromServer getDataFromServer;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute.
	 */
	ProgressDialog progress_dialog;
	
	ListView listview;
	ApprovePostAdapter adapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
			
			View rootview = inflater.inflate(R.layout.search_member_result, container, false);
			
			listview = (ListView) rootview.findViewById(R.id.search_member_result_listview);
			adapter = new ApprovePostAdapter();
			adapter.setContext(getActivity());
			
			listview.setAdapter(adapter);
			
			if(CommonUtilities.isInternetOn(getActivity())){
				getDataFromServer = new GetDataFromServer();
				getDataFromServer.execute();
			}else{
				FillList();
			}
			
			return rootview;
	}
	
	public void FillList(){
		
		adapter.removeAll();
		
		Cursor cur = null;
		
		try
		{
			// The LEFT OUTER JOIN keeps posts whose MemberNo has no MMember row. The name column
			// is then null for those posts.
			cur = Kernel.getSource().exeQuery("Select TNoticeBoard.ServerPk, Title|| ' - ' || Description, FirstName || ' ' || LastName " +
					"from TNoticeBoard" +
					" LEFT OUTER JOIN  MMember ON MMember.MemberNo = TNoticeBoard.MemberNo" +
					" where TNoticeBoard.iStatus=0", null);
			
			while(cur.moveToNext())
			{
				
					MemberSearchListItem mem = new MemberSearchListItem();
					// The post's ServerPk goes into the member-number slot, so each row here is
					// keyed by the post.
					mem.setMemberNo(cur.getLong(0));
					mem.setMemName(cur.getString(2));
					mem.setMessageStr(cur.getString(1));
					mem.setMessageDateTimeStr("");
					
					adapter.addOrderListItem(mem);
			}
			
			// The toast fires only when no row was added.
			if(adapter.getCount()<1)
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "No Records Found");
		
	}
	catch(Exception ex)
	{
		Log.e("ApprovePostFragment", "Error : "+ ex.getMessage());
	}
    finally
    {
    	if(cur != null)
    		cur.close();
    }
		
	}
	
private class GetDataFromServer extends AsyncTask<String, String,String> {
        
        @Override
        protected void onPreExecute() {  
        	progress_dialog = new ProgressDialog(getActivity());
        	progress_dialog.setIndeterminate(true);
        	progress_dialog.setCancelable(false);
        	progress_dialog.setMessage("Please Wait!!!");
        	progress_dialog.show(); 
        }

        @Override
        protected String doInBackground(String... args) {
        	
        	// The returned string reaches onPostExecute, which does not read it.
        	return WebSevice.GetPendingPost();
        }
        
		@Override
        protected void onPostExecute(String result) {
			
			if (isAdded()) // the screen may have been left while the fetch ran
				FillList();
			
			// The dialog is dismissed whether or not the list was refilled.
			if( progress_dialog.isShowing()){
				 progress_dialog.dismiss();
			}
        	      
        }
  }


}
