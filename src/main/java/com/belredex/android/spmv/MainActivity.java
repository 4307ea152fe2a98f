/*
 * Hosts every screen of the app in one frame and keeps its own back stack of screen numbers.
 * displayView gets a fragment from getFragment, which also sets the action bar title, replaces the
 * frame's content, then pops, leaves or pushes the stack according to its second argument.
 * displayView_Previous, the back key and the up key all walk that stack. onCreate opens a screen
 * chosen from notification extras when present, otherwise from Kernel's blocked flag and member
 * number. displayView records each requested screen number in FragmentPos_Current, even when no
 * fragment is made.
 */
package com.belredex.android.spmv;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.entity.MyStackListItem;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Each back-stack entry holds the screen to return to and the bundle given to the screen
	 * opened after it. For example, Home (9) opening My profile (2) pushes (9, null).
	 */
	ArrayList<MyStackListItem> lstFragmentStack;
	private static final String TAG = "MainActivity";
	/**
	 * Screen numbers used by displayView and getFragment; 0 and -1 also act as special second
	 * arguments of displayView.
	 */
	public static final int Fragment_Registration = 0;

	public static final int Fragment_WaitingForApproval = 1;

	public static final int Fragment_MyProfile_Home = 2;

	public static final int Fragment_PersonalInfo = 3;

	public static final int Fragment_EducationInfo = 4;

	public static final int Fragment_WorkInfo = 5;

	public static final int Fragment_LocationInfo = 6;
	public static final int Fragment_ContactInfo = 7;
	public static final int Fragment_AboutMyself = 8;

	public static final int Fragment_Home = 9;
	public static final int Fragment_SearchMember = 10;
	public static final int Fragment_SearchResultMember = 11;
	public static final int Fragment_MessageDetails = 12;
	public static final int Fragment_ChatMemberList = 13;
	public static final int Fragment_help = 14;
	public static final int Fragment_MemberSearchList = 15;
	public static final int Fragment_ViewProfile = 16;
	public static final int Fragment_PostMessage = 17;
	public static final int Fragment_NoticeBoard = 18;
	public static final int Fragment_Setting = 19;
	public static final int Fragment_ApproveMember = 20;
	public static final int Fragment_PostHelp = 21;
	public static final int Fragment_ApprovePost = 22;
	public static final int Fragment_AdminOption = 23;
	public static final int Fragment_BlockByAdmin = 24;
	public static final int Fragment_BatchwiseMember = 25;

	String msg = "";

	LinearLayout linearLayout;
	Button refreshbtn;
	/**
	 * The open chat sets this to itself; GCMIntentService reloads it when a message arrives for
	 * that chat.
	 */
	public static MessageDetailsFragment mChatFragment = null;
	/**
	 * Static, so it outlives this activity instance; onCreate compares against it to choose the
	 * back target of the screen that a notification opens.
	 */
	public static int FragmentPos_Current = 0;
	public static String RegId = "";
	/**
	 * One-shot flag: when true, the next Home screen keeps the current action bar title, and
	 * getFragment clears it.
	 */
	public boolean ISFromApproval = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.main_activity);
		// Non-null extras select a screen by MsgType instead of the normal start screen chosen
		// below.
		Bundle b = this.getIntent().getExtras();

		// The stack starts empty for each activity instance, so back from the first screen falls
		// to the default activity behavior.
		lstFragmentStack = new ArrayList<MyStackListItem>();
		linearLayout = (LinearLayout) findViewById(R.id.linear_Layout_top);
		refreshbtn = (Button) findViewById(R.id.main_acvt_image_refresh);

		refreshbtn.setOnClickListener(this);

		// Runs before any displayView call, so Kernel.IsInternetOn is already set when the first
		// screen is requested.
		CheckInternetConnection();
		if (b != null) {
			//Open At chat
			if (b.getLong("MsgType") == 1) {
				// MsgFromMemberNo arrives as a string and is parsed; the sender of the open chat
				// has that chat shown again in this window. Any other sender replaces the stored one
				// and opens its messages, with the chat list as back target (0, the summary, ends
				// on Home).
				if (Kernel.getMsgFromMemberNo() != 0 && Kernel.getMsgFromMemberNo() == Long.parseLong(b
						.getString("MsgFromMemberNo"))) {
					displayView(Fragment_MessageDetails, Fragment_ChatMemberList);

					

				} else {
					Kernel.setMsgFromMemberNo(Long.parseLong(b
							.getString("MsgFromMemberNo")));
					msg = b.getString("MsgText");
					displayView(Fragment_MessageDetails, Fragment_ChatMemberList);
				}
			} 
			//Open At List
			else {
				// A missing MsgType reads as 0, and a type outside 1 to 5 matches no branch, so no
				// screen is placed in the frame.
				if (b.getLong("MsgType") == 2L) {

					// A list already shown in the earlier window is shown anew here, with no back
					// target of its own.
					if (MainActivity.FragmentPos_Current == Fragment_NoticeBoard) {
						displayView(Fragment_NoticeBoard, 0);
					} else
						displayView(Fragment_NoticeBoard,
								MainActivity.FragmentPos_Current);
				} else if (b.getLong("MsgType") == 3L) {

					if (MainActivity.FragmentPos_Current == Fragment_help) {
						displayView(Fragment_help, 0);

					} else
						displayView(Fragment_help,
								MainActivity.FragmentPos_Current);

				}else if(b.getLong("MsgType")==4L)
				{
					 if (MainActivity.FragmentPos_Current == Fragment_ApproveMember) {
						 displayView(Fragment_ApproveMember, 0);
					 }else displayView(Fragment_ApproveMember,MainActivity.FragmentPos_Current);
					
				}else if(b.getLong("MsgType")==5L)
				{
					if(MainActivity.FragmentPos_Current==Fragment_ApprovePost)
					{
						displayView(Fragment_ApprovePost, 0);
					}
					else displayView(Fragment_ApprovePost,MainActivity.FragmentPos_Current);
				}
			}
		} else {
			// Without extras, a blocked member gets the blocked screen; otherwise MemberNo 0 opens
			// Registration, -1 opens Waiting for approval, and any other value opens Home. The -1
			// back argument pops nothing on the empty stack.
			if (!Kernel.IsBlocked) {
				if (Kernel.MemberNo == 0) {
					displayView(Fragment_Registration, -1);
				} else if (Kernel.MemberNo == -1) {
					displayView(Fragment_WaitingForApproval, -1);
				} else {

					displayView(Fragment_Home, -1);
				}
			} else {
				displayView(Fragment_BlockByAdmin, -1);
			}
		}

	}

	
	@Override
	public void onBackPressed() {
		// Back goes through the custom stack instead of the fragment manager.
		displayView_Previous();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean CheckInternetConnection() {

		// Refreshes the shared Kernel flag and shows the top banner only while offline.
		Kernel.IsInternetOn = CommonUtilities.isInternetOn(this);
		if (Kernel.IsInternetOn) {
			linearLayout.setVisibility(View.GONE);
		} else
			linearLayout.setVisibility(View.VISIBLE);

		return Kernel.IsInternetOn;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			displayView_Previous();
		} else if (item.getItemId() == R.id.action_settings) {
			// Pushed here, as displayView leaves the stack alone for screen 0 (Registration).
			lstFragmentStack.add(new MyStackListItem(FragmentPos_Current, null));
			displayView(Fragment_Setting, 0);
		}

		return super.onOptionsItemSelected(item);
	}

	public void displayView_Previous() {
		// Shows the top entry's screen with the bundle kept in the entry below, since each entry's
		// bundle belongs to the screen opened after it; -1 then pops the top. Example: stack
		// [(9,null),(2,b)] on Location info goes back to screen 2 with null, leaving [(9,null)].
		if (lstFragmentStack.size() > 0) {
			displayView(
					lstFragmentStack.get(lstFragmentStack.size() - 1)
							.getFrgmtNo(),
					-1,
					lstFragmentStack.size() > 1 ? lstFragmentStack.get(
							lstFragmentStack.size() - 2).getBundle() : null);
		} else {
			// An empty stack gives the default back handling of the activity.
			super.onBackPressed();
		}
	}

	/**
	 * Same as the three-argument form with no bundle.
	 */
	@Deprecated
	public void displayView(int position_new, int position_current) {
		displayView(position_new, position_current, null);
	}

	/**
	 * Also sets the action bar title as a side effect; the Blocked and Batchwise screens leave the
	 * title unchanged, and an unknown number returns null.
	 */
	private Fragment getFragment(int position) {
		Fragment fragment = null;
		switch (position) {
		case Fragment_Registration:
			getSupportActionBar().setTitle(R.string.register);
			fragment = new RegistrationDetailsEntryFragment();

			break;

		case Fragment_WaitingForApproval:
			getSupportActionBar().setTitle(R.string.spmv);
			fragment = new ApprovalWaitingFragment();

			break;
		case Fragment_MyProfile_Home:
			getSupportActionBar().setTitle(R.string.my_profile);
			fragment = new MyDetailsFragmentNew();

			break;
		case Fragment_PersonalInfo:
			getSupportActionBar().setTitle(R.string.personalinfo);
			fragment = new PersonalInfoFragment();

			break;
		case Fragment_EducationInfo:
			getSupportActionBar().setTitle(R.string.educationinfo);
			fragment = new EducationInfoFragment();

			break;
		case Fragment_WorkInfo:
			getSupportActionBar().setTitle(R.string.workinfo);
			fragment = new WorkInfoFragment();

			break;
		case Fragment_LocationInfo:
			getSupportActionBar().setTitle(R.string.locationinfo);
			fragment = new LocationInfoFrgm();

			break;
		case Fragment_ContactInfo:
			getSupportActionBar().setTitle(R.string.contactinfo);
			fragment = new ContactInfoFrgm();

			break;
		case Fragment_AboutMyself:
			getSupportActionBar().setTitle(R.string.aboutmyself);
			fragment = new AboutMyselfFragment();

			break;
		case Fragment_Home:
			if (!ISFromApproval) {
				getSupportActionBar().setTitle(R.string.spmv);
			}
			fragment = new HomeFragment();
			ISFromApproval = false;

			break;
		case Fragment_SearchMember:
			getSupportActionBar().setTitle(R.string.search_member);
			fragment = new SearchMemberFragment();
			break;
		case Fragment_SearchResultMember:
			getSupportActionBar().setTitle(R.string.search_member_result);
			fragment = new SearchResultFragment();
			break;

		case Fragment_MessageDetails:
			// The title comes from Kernel's current sender name, read at the moment this screen is
			// created.
			getSupportActionBar().setTitle(Kernel.getMsgFromMemberName());
			fragment = new MessageDetailsFragment();
			break;
		case Fragment_ChatMemberList:
			getSupportActionBar().setTitle(R.string.chats);
			fragment = new ChatMemberListFrgm();
			break;
		case Fragment_help:
			getSupportActionBar().setTitle(R.string.emergency);
			fragment = new HelpFrgm();
			break;
		case Fragment_MemberSearchList:
			getSupportActionBar().setTitle(R.string.batchmates);
			fragment = new BatchmatesSearchFragment();
			break;
		case Fragment_ViewProfile:
			getSupportActionBar().setTitle(R.string.viewprofile);
			fragment = new ViewProfileFrgm();
			break;
		case Fragment_PostMessage:
			getSupportActionBar().setTitle(R.string.postmsg);
			fragment = new PostMessageFrgm();
			break;
		case Fragment_NoticeBoard:
			getSupportActionBar().setTitle(R.string.noticeboard);
			fragment = new NoticeBoardFrgm();
			break;
		case Fragment_Setting:
			getSupportActionBar().setTitle(R.string.setting);
			fragment = new FrgmSetting();
			break;
		case Fragment_ApproveMember:
			getSupportActionBar().setTitle(R.string.approvemember);
			fragment = new ApproveMemberFragment();
			break;
		case Fragment_PostHelp:
			getSupportActionBar().setTitle(R.string.postmsg);
			fragment = new PostHelpMessageFrgm();
			break;
		case Fragment_ApprovePost:
			getSupportActionBar().setTitle(R.string.approvepost);
			fragment = new ApprovePostFragment();
			break;
		case Fragment_AdminOption:
			getSupportActionBar().setTitle(R.string.admin_option);
			fragment = new AdminOptionFrgm();
			break;
		case Fragment_BlockByAdmin:
			fragment = new FrgmBlockedByAdmin();

			break;

		case Fragment_BatchwiseMember:
			fragment = new BatchwiseMemberFragment();
			break;
		}
		return fragment;
	}

	public void displayView(int position_new, int position_current,
			Bundle bundle) {

		// Updated before the fragment is built, so it changes even when getFragment returns null.
		FragmentPos_Current = position_new;

		Fragment fragment = getFragment(position_new);

		if (fragment != null) {
			// The same bundle goes to the new fragment and, when pushed, is stored with the back
			// target.
			if (bundle != null)
				fragment.setArguments(bundle);

			FragmentManager fragmentManager = getSupportFragmentManager();
			// replace is used without addToBackStack, so the fragment manager keeps no history;
			// navigation history lives only in lstFragmentStack.
			fragmentManager.beginTransaction()
					.replace(R.id.frame_register, fragment).commit();

			// -1 pops the top entry (nothing on an empty stack), 0 leaves the stack alone, and any
			// other number is pushed with the bundle.
			if (position_current == -1) {//Means Back Press User
				if (lstFragmentStack.size() > 0) {
					lstFragmentStack.remove(lstFragmentStack.size() - 1);
				}
			}else if(position_current==0){ //No action here on stack
			}
			else {
				lstFragmentStack.add(new MyStackListItem(position_current,
						bundle));
			}
		} else {
			Log.e(TAG, "Error in creating fragment");
		}
	}

	public static boolean UpdateLastSyncOn() {
		boolean isUpdated = false;
		try {
			// Sets LastSyncOn on every row of MMyDeviceInfo, as the statement has no WHERE; any
			// exception is swallowed and false is returned.
			isUpdated = Kernel.getSource().execSQL(
					"Update MMyDeviceInfo set LastSyncOn="
							+ CommonUtilities.GetTillTime());
		} catch (Exception ex) {

		}
		return isUpdated;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_acvt_image_refresh:
			CheckInternetConnection();
			break;
		default:
			break;
		}

	}

	public void ClearStackList() {
		// A fresh list drops all back targets, so a back press with no new pushes falls to the
		// default activity back.
		lstFragmentStack = new ArrayList<MyStackListItem>();
	}

	public void CreateNewShared() {
		// The preferences file is checked on disk so DeviceId is written only the first time; an
		// existing Admin file keeps its values.
		File f=new File("/data/data/" + Kernel.PACKAGENAME + "/shared_prefs/Admin.xml");
		if (!f.exists()) {
			SharedPreferences prf = getSharedPreferences("Admin",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prf.edit();
			editor.putString("DeviceId", Kernel.getAndroid_id());
			editor.commit();

		}

	}

	public void CreateNewSharedBlocked() {
		// Same first-time write as CreateNewShared, for the Block preferences file.
		File f=new File("/data/data/" + Kernel.PACKAGENAME + "/shared_prefs/Block.xml");
		if (!f.exists()) {
			SharedPreferences prf = getSharedPreferences("Block",
					MODE_PRIVATE);
			SharedPreferences.Editor editor = prf.edit();
			editor.putString("DeviceId", Kernel.getAndroid_id());
			editor.commit();

		}

	}

}
