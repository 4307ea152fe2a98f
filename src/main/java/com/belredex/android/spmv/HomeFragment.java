/*
 * Home screen fragment with buttons that open other screens through MainActivity.displayView, each
 * passing Fragment_Home as the screen being left, plus a refresh menu item. When a sync is pending
 * and the device is online, or no push id is known in Kernel.gcmID, it runs GetDataFromServer.
 * That task shows a blocking progress dialog and does push registration and a full member sync on
 * a background thread. Back on the main thread it applies an admin promotion, shows a work-profile
 * reminder and clears Kernel.IsNeedToSync. State is shared with the rest of the app only through
 * Kernel's static fields.
 */
package com.belredex.android.spmv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;
import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.gcm.CommonGCMUtilities;
import com.belredex.android.spmv.web.WebSevice;

import java.io.IOException;

public class HomeFragment extends Fragment implements View.OnClickListener {

	Button btnMyProfile;
	Button btnSearchMember;
	Button btnhelp;
	Button btnMessages;
	Button btnBatchmates;

	/**
	 * Holds the most recent sync task; a new one is made for each run because an AsyncTask can
	 * only be executed once.
	 */
	GetDataFromServer getDataFromServer;

	Button btnnoticeboard;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of the same task.
	 */
	ProgressDialog progress_dialog;

	Button btnAdminOption;

	public HomeFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// inflate layout home_fragment
		setHasOptionsMenu(true);
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		// inflate end
		if ((Kernel.IsNeedToSync
				&& CommonUtilities.isInternetOn(getActivity()) || Kernel.gcmID.equalsIgnoreCase(""))) {
			getDataFromServer = new GetDataFromServer();
			getDataFromServer.execute();
		}
		return rootView;
	}

	@SuppressWarnings("unused")
	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.home_fragment, container,
				false);
		btnMyProfile = (Button) rootView
				.findViewById(R.id.home_fragment_my_profile_button);
		btnSearchMember = (Button) rootView
				.findViewById(R.id.home_fragment_search_member_button);
		btnMessages = (Button) rootView
				.findViewById(R.id.home_fragment_messages_button);
		btnhelp = (Button) rootView
				.findViewById(R.id.home_fragment_ask_for_help_button);
		btnBatchmates = (Button) rootView
				.findViewById(R.id.home_fragment_batchmates_button);
		btnnoticeboard = (Button) rootView
				.findViewById(R.id.home_fragment_noticeboard_button);
		btnAdminOption = (Button) rootView
				.findViewById(R.id.home_fragment_admin_button);
		// The admin entry is shown only for admins; GONE also removes its space from the layout.
		if(Kernel.IsAdmin){
			btnAdminOption.setVisibility(View.VISIBLE);
		}else{
			btnAdminOption.setVisibility(View.GONE);
		}
		return rootView;
	}

	private void addEventListeners() {
		btnMyProfile.setOnClickListener(this);
		btnSearchMember.setOnClickListener(this);
		btnMessages.setOnClickListener(this);
		btnhelp.setOnClickListener(this);
		btnBatchmates.setOnClickListener(this);
		btnnoticeboard.setOnClickListener(this);
		btnAdminOption.setOnClickListener(this);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.home_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Setting the flag first means only connectivity decides whether the refresh runs;
			// offline, the flag is left set.
			Kernel.IsNeedToSync = true;
			if ((Kernel.IsNeedToSync && CommonUtilities
					.isInternetOn(getActivity()))) {
				getDataFromServer = new GetDataFromServer();
				getDataFromServer.execute();
			}
			break;
		default:
			returnValue = super.onOptionsItemSelected(item);
		}

		return returnValue;
	}

	@Override
	public void onClick(View v) {

		// Each button opens its screen through MainActivity.displayView, passing Fragment_Home as
		// the screen it came from.
		switch (v.getId()) {
		case R.id.home_fragment_my_profile_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_MyProfile_Home, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_search_member_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_SearchMember, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_ask_for_help_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_help, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_messages_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_ChatMemberList, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_batchmates_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_MemberSearchList, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_noticeboard_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_NoticeBoard, MainActivity.Fragment_Home);
			break;
		case R.id.home_fragment_admin_button:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_AdminOption, MainActivity.Fragment_Home);
			break;
		default:
			break;
		}
	}

	// AsyncTask

	private class GetDataFromServer extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			 // The dialog is non-cancelable and indeterminate, so the user waits until
			 // onPostExecute dismisses it.
			 progress_dialog = new ProgressDialog(getActivity());

			progress_dialog.setIndeterminate(true);
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();
		}

		/**
		 * Registers for GCM if needed and syncs member data
		 * */
		protected String doInBackground(String... file_url) {
			// Returns "Success" unless any step throws, in which case the remaining steps are
			// skipped and "Fail" is returned.
			String result="Success";
			try {
				// Registration is tried before the sync and again after it if Kernel.gcmID is
				// still empty; the server is only told when registerGCM returns a non-empty id.
				if (Kernel.gcmID.equalsIgnoreCase("")){
					String strRegID=registerGCM();
					if(!strRegID.equalsIgnoreCase("")){
						WebSevice.RegisterForGCM(strRegID, Kernel.MemberNo);
					}
				}
				if (Kernel.IsNeedToSync
						&& CommonUtilities.isInternetOn(getActivity())) {
					WebSevice.AllMemberDataSync();
					// Kernel.IsBlocked is read after AllMemberDataSync. Screen changes must happen
					// on the main thread, so the switch to the blocked screen is posted there: the
					// back stack is cleared first, and -1 is passed as the previous screen.
					if (Kernel.IsBlocked) {
						final MainActivity main = (MainActivity) getActivity();
						main.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								main.CreateNewSharedBlocked();
								main.ClearStackList();
								main.displayView(MainActivity.Fragment_BlockByAdmin, -1);
							}
						});
					}
				}
				if (Kernel.gcmID.equalsIgnoreCase("")){
					String strRegID=registerGCM();
					if(!strRegID.equalsIgnoreCase("")){
						WebSevice.RegisterForGCM(strRegID, Kernel.MemberNo);
					}
				}
			} catch (Exception ex) {

				result = "Fail";
			}

			return result;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// A pending promotion to admin calls CreateNewShared and sets IsAdmin once; the
			// request flag is cleared either way.
			if(Kernel.IsChangeToAdmin){
				if(!Kernel.IsAdmin){
					((MainActivity) getActivity()).CreateNewShared();
					Kernel.IsAdmin=true;					
				}
				Kernel.IsChangeToAdmin=false;
			}
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			boolean isWorking=false;
			// Looks up the member's WorkStatusNo; only a value above zero counts as working, so no
			// row or 0 leads to the reminder. For example, WorkStatusNo 3 suppresses it.
			Cursor curTemp = Kernel
					.getSource()
					.exeQuery(
							"Select WorkStatusNo from MMember where MemberNo = "
									+ Kernel.MemberNo, null);
			if (curTemp.moveToNext()) {
				if(curTemp.getLong(0)>0)
					isWorking=true;
			}
			curTemp.close();
			// The default notification sound is played with the alert. A failure to play is only
			// logged, and the alert is still shown. A blocked member, whose Home is already
			// replaced by the blocked screen, gets neither.
			if(!isWorking && !Kernel.IsBlocked){
				// Declared final so the dialog's OK listener can stop the same player.
				final MediaPlayer mp = new MediaPlayer();
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
		        try {
					mp.setDataSource(getActivity(), Settings.System.DEFAULT_NOTIFICATION_URI);
					mp.prepare();
				    mp.start();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}				
				new AlertDialog.Builder(getActivity())
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle("Alert")
		        .setMessage("You haven't filled the Work Info. Complete your Work Profile")
		        .setPositiveButton("OK", new DialogInterface.OnClickListener(){

		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		            	mp.stop();
		            }

		        })
		        .show();
				
			}
			// Cleared on the main thread after every run, even when the task returned "Fail", and
			// the last sync time is then recorded.
			Kernel.IsNeedToSync = false;
			MainActivity.UpdateLastSyncOn();
		}

	}

	/**
	 * Starts GCM registration only when GCMRegistrar has no stored id, after checking device
	 * support and manifest setup, then returns whatever id is stored at that moment. Any exception
	 * yields an empty string, which callers treat as no id.
	 */
	private String registerGCM() {
		String strRegID="";

		try {
			
				if (GCMRegistrar.getRegistrationId(getActivity())
						.equalsIgnoreCase("")) {
					// Make sure the device has the proper dependencies.
					GCMRegistrar.checkDevice(getActivity());
					// Make sure the manifest permissions was properly set -
					GCMRegistrar.checkManifest(getActivity());
					// Get GCM registration id
					GCMRegistrar.register(getActivity(),
							CommonGCMUtilities.SENDER_ID);

				} 
				strRegID=GCMRegistrar.getRegistrationId(getActivity());
			
				

		} catch (Exception ex) {

		}
		return strRegID;
	}

	
}
