/*
 * Keeps the user on a waiting screen until the server gives a final status for the member number
 * found in MMember. onCreateView reads that number, then starts a background thread that runs
 * CheckApproval. Each online cycle of CheckApproval launches a fresh CheckRegistraionData task and
 * then sleeps. The task's onPostExecute runs on the main thread. When the member is approved or is
 * an admin, it saves the number into the pending MMyDeviceInfo row through registerMemberNo, sets
 * isApproved and interrupts the thread. When the member is blocked, it deletes the file at
 * Kernel.bookFilePath and shows the blocked screen. The polling thread and the task share
 * isApproved, tMemberNo and Kernel's static flags.
 */
package com.belredex.android.spmv;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMyDeviceInfo;
import com.belredex.android.spmv.web.WebSevice;

import java.io.File;

public class ApprovalWaitingFragment extends Fragment{
	TextView introTxt;
	TextView thanksTxt;
	TextView noteTxt;
	TextView internetTextView;
	
	Thread thrCheckApproval;
	
	/**
	 * Member number sent to the server on every check. It stays 0 if MMember has no row or the
	 * query throws.
	 */
	long tMemberNo = 0;
	/**
	 * Written by onPostExecute on the main thread and read by the polling thread as its loop
	 * condition.
	 */
	boolean isApproved = false;
	
	CheckRegistraionData getDataFromServer;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View rootView = inflater.inflate(R.layout.approval_waiting, container, false);
		
		introTxt = (TextView) rootView.findViewById(R.id.approval_waiting_waiting_intro_text);
		thanksTxt = (TextView) rootView.findViewById(R.id.approval_waiting_waiting_thank_text);
		noteTxt = (TextView) rootView.findViewById(R.id.approval_waiting_waiting_note_text);
		internetTextView = (TextView) rootView.findViewById(R.id.approval_waiting_waiting_internet_text);
		
		Cursor userCur = null;
        try {
        	userCur = Kernel.getSource().exeQuery("SELECT MemberNo FROM MMember", null);
			// Only the first MMember row is used.
			if (userCur.moveToNext()) {
				tMemberNo = userCur.getLong(0);
			}
		} catch (Exception ex) {

		} finally {
			if (userCur != null)
				userCur.close();
		}
		//Check If Admin Approves / Rejects.
		try{
			thrCheckApproval = new Thread(new Runnable() {
				@Override
				public void run() {
					CheckApproval();
				}
			});
		}catch(Exception ex){}
		
		// A new polling thread starts with each view creation, and onDestroyView interrupts it.
		thrCheckApproval.start();
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		thrCheckApproval.interrupt(); // a replaced screen stops polling
	}
	
	private void CheckApproval(){
		// The loop ends when onPostExecute sets isApproved or Kernel.IsBlocked, or when the screen
		// is replaced. While offline it re-checks every 5 s.
		while(isApproved == false && Kernel.IsBlocked == false && isAdded()){
			if(Kernel.IsInternetOn){
				try{
					// An online cycle waits 2 s, launches a check, then waits 20 s, so a check
					// goes out about every 22 s. An interrupt during either sleep is caught below,
					// and the loop condition is tested again at once.
					Thread.sleep(2*1000);
					getDataFromServer = new CheckRegistraionData();
					getDataFromServer.execute();
					Thread.sleep(20*1000);
				}
				catch(Exception ex){
				  Log.e("Approval","Error : " + ex.getMessage());
				}
			}
			else{
				try{
					Thread.sleep(5*1000);
				}
				catch(Exception ex){
				 Log.e("Approval","Error : " + ex.getMessage());
				}
			}
		}
	
		// Once approved, Home is shown on the main thread. A block also ends the loop but skips
		// this step.
		if(isApproved == true){
			// The screen switch is posted to the main thread because this method runs on the
			// polling thread.
			final MainActivity main = (MainActivity)getActivity();
			main.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					main.ISFromApproval = true;
					main.displayView(MainActivity.Fragment_Home,-1);
				}
			});
		}
	}
	
	/**
	 * Puts memNo in Kernel and flags a sync. Then, inside one transaction, it gives memNo to the
	 * MMyDeviceInfo row whose MemberNo is -1. Returns updateEntity's result, or false on any
	 * exception. The transaction commits only on true, and endTransaction runs in every case.
	 */
	private boolean registerMemberNo(long memNo) {
		Kernel.MemberNo = memNo;
		Kernel.IsNeedToSync = true;

		// Starts as true, so the device-row update below always runs.
		boolean result = true;
		DataSource source = Kernel.getSource();
		try {
			source.open();
			source.beginTransaction();
			if (result) {
				//WE WILL LOOK AT MMyDeviceInfo TABLE WHERE MEMBERNO IS -1
				Cursor userCur = Kernel.getSource().exeQuery("SELECT * FROM MMyDeviceInfo WHERE MemberNo = -1 ", null);
				userCur.moveToNext();
				MMyDeviceInfo mmdiTmp_ = new MMyDeviceInfo();
				mmdiTmp_.fromCusor(userCur);
				userCur.close();
				mmdiTmp_.setMemberNo(Kernel.MemberNo);
				result = source.updateEntity(mmdiTmp_);
			}
			if (result) {
				source.setTransactionSuccessful();
			} else {
				LogicalToast.showToast(this.getActivity(), Toast.LENGTH_SHORT,
						"Save failed ...");
			}
		} catch (Exception ex) {
			result = false;
			Toast.makeText(this.getActivity(), "Error :" + ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		} finally {
			source.endTransaction();
		}
		return result;
	}
	
	/**
	 * A new instance is created each cycle because an AsyncTask can be executed only once.
	 */
	private class CheckRegistraionData extends AsyncTask<String, String, Long> {
        @Override
        protected void onPreExecute() {  
        }

        @Override
        protected Long doInBackground(String... args) {
        	return WebSevice.CheckIfRegister(tMemberNo);
        }
        
		@Override
        protected void onPostExecute(Long memberStatus) {
			if (!isAdded())
				return; // the screen was replaced while the check ran
			// Approval needs both an approved or admin status and a successful local save. If the
			// save fails, isApproved stays false and the next cycle asks again.
			if((memberStatus == WebSevice.MemberIstatus_Registered_Approved || memberStatus == WebSevice.MemberIstatus_Admin) && registerMemberNo(tMemberNo) == true){
				// For an admin reply, CreateNewShared runs only while Kernel.IsAdmin is still
				// false, so it happens once.
				if(memberStatus == WebSevice.MemberIstatus_Admin && Kernel.IsAdmin == false){
				
					((MainActivity)getActivity()).CreateNewShared();
					Kernel.IsAdmin = true;
				}
				isApproved = true;
				// Wakes the polling thread from its 20 s sleep so it opens Home without waiting.
				thrCheckApproval.interrupt();
			}
			if(memberStatus == WebSevice.MemberIstatus_Blocked){
				File dbs = new File(Kernel.bookFilePath);
				if (dbs.exists()) {
					dbs.delete();
				}
				// This flag ends the polling loop at its next test.
				Kernel.IsBlocked = true;
				((MainActivity)getActivity()).CreateNewSharedBlocked();
				((MainActivity)getActivity()).ClearStackList();
				((MainActivity)getActivity()).displayView(MainActivity.Fragment_BlockByAdmin,-1);
			}
        }
    }
}
