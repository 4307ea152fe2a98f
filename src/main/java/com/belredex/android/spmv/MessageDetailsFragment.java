/*
 * Shows one chat conversation with the member number held in Kernel, reading it from the local
 * TChat table and sending new messages through WebSevice. onCreateView builds the list and fills
 * it; FillListView clears the lock flag on that member's incoming rows, then rebuilds the adapter
 * from every row sent to or from that member. A sent message is added to the list at once and then
 * saved. Delete-all goes through a confirm dialog whose answer comes back in setOnSubmitListener.
 * onDestroy resets the shared member number and name.
 */
package com.belredex.android.spmv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.MessageDetailsAdapter;
import com.belredex.android.spmv.entity.MyDetailsList;
import com.belredex.android.spmv.entity.TChat;
import com.belredex.android.spmv.web.WebSevice;

public class MessageDetailsFragment extends Fragment implements
		View.OnClickListener, ConfirmAlertDialog.onSubmitListener {
	ListView listView;
	ImageButton btnSendMsg;
	MessageDetailsAdapter adapter;
	EditText msgEditText;

	boolean isDeleteAll = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A member number of 0 means no conversation is chosen, so the activity is sent to the
		// home screen; the view is still inflated and returned below.
		if (Kernel.getMsgFromMemberNo() == 0)
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_Home, -1);

		View rootView = inflater.inflate(R.layout.message_details_fragment,
				container, false);

		// Needed for onCreateOptionsMenu to be called, which adds the delete-all item.
		setHasOptionsMenu(true);
		adapter = MessageDetailsAdapter.getInstance();
		adapter.setContext(getActivity(), this);
		btnSendMsg = (ImageButton) rootView
				.findViewById(R.id.message_details_send_imagebtn);
		msgEditText = (EditText) rootView
				.findViewById(R.id.message_details_send_txt);
		listView = (ListView) rootView
				.findViewById(R.id.message_details_listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		btnSendMsg.setOnClickListener(this);
		FillListView();
		MainActivity.mChatFragment = this;
		return rootView;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.notice_board_menu, menu);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Resetting to 0 means a later open with no member chosen takes the home redirect in
		// onCreateView instead of showing this conversation again.
		Kernel.setMsgFromMemberNo(0);
		Kernel.setMsgFromMemberName("");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The confirm dialog only reports the answer; the delete itself runs in
		// setOnSubmitListener when the user accepts.
		case R.id.delete_all_notice:
			try {
				ConfirmAlertDialog.newInstance(R.string.deleteall,
						"Are you sure you want to delete ?", this,
						R.drawable.warning_dark).show(getFragmentManager(),
						"dialog");
			} catch (Exception ex) {
				Toast.makeText(getActivity(), "Error :" + ex.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void setOnSubmitListener(Boolean arg) {
		if (arg) {
			// 0 is the value this class's own DeleteListAllView also treats as the whole
			// conversation; the list is reloaded only when the delete reports success.
			if (adapter.DeleteListAllView(0))
				FillListView();
		}
	}

	public void FillListView() {
		Cursor cursor = null;
		try {
			// Clears IsLocked on this member's incoming rows before they are read back, so opening
			// the conversation updates the stored flag.
			String strQuery = "Update TChat set IsLocked=0 where MemberNoFrom = "
					+ Kernel.getMsgFromMemberNo() + " and  IsLocked=1";
			Kernel.getSource().execSQL(strQuery);

			// Empties the adapter first so each call rebuilds the list from the query alone rather
			// than adding to earlier rows.
			if (adapter.getCount() > 0) {
				adapter.removeAll();
			}
			strQuery = "select _id,MemberNoFrom,MemberNoTo,MessageText From TChat Where MemberNoFrom="
					+ Kernel.getMsgFromMemberNo()
					+ " or MemberNoTo = "
					+ Kernel.getMsgFromMemberNo() + " order by CreateDate";
			cursor = Kernel.getSource().exeQuery(strQuery, null);
			while (cursor.moveToNext()) {
				MyDetailsList listItem = new MyDetailsList();

				// Column 1 is MemberNoFrom. With Kernel.MemberNo 7 chatting with member 12, a row
				// sent by 7 goes to the "from" side and a row sent by 12 to the "to" side.
				if (cursor.getLong(1) == Kernel.MemberNo) {
					listItem.setFrom(cursor.getString(3));
				} else {
					listItem.setTo(cursor.getString(3));
				}
				// The _id is kept on each row so a single message can later be deleted by key.
				listItem.setPkNo(cursor.getLong(0));
				adapter.addOrderListItem(listItem);
			}
		} catch (Exception e) {
			LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "Error :"
					+ e.getMessage());
		} finally {
			// Closed in finally so the cursor is released even when a query or read throws.
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * A pkno of 0 deletes every message to or from the current member; any other value deletes
	 * only the row with that _id. Returns execSQL's result, or false if it throws.
	 */
	public boolean DeleteListAllView(long pkno) {

		boolean isUpdated = false;
		String strQuery = "";
		try {

			if (pkno == 0) {
				strQuery = "Delete From TChat where MemberNoFrom="
						+ Kernel.getMsgFromMemberNo() + " or MemberNoTo="
						+ Kernel.getMsgFromMemberNo();
			} else {
				strQuery = "Delete From TChat Where _id=" + pkno;
			}

			isUpdated = Kernel.getSource().execSQL(strQuery);

		} catch (Exception e) {
			isUpdated = false;
		}

		return isUpdated;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_details_send_imagebtn:
			// Empty or blank input sends nothing.
			if (!msgEditText.getText().toString().trim().equalsIgnoreCase("")) {
				// The row is shown before the save, so it appears even if the save call does not
				// succeed.
				MyDetailsList listItem = new MyDetailsList();
				listItem.setFrom(msgEditText.getText().toString().trim());
				adapter.addOrderListItem(listItem);

				TChat tChat = new TChat();
				tChat.setMemberNoFrom(Kernel.MemberNo);
				tChat.setMemberNoTo(Kernel.getMsgFromMemberNo());
				tChat.setMessageText(msgEditText.getText().toString().trim());
				tChat.setCreateDate(CommonUtilities.GetTillTime());
				tChat.setSyncStatus(WebSevice.SyncStaus_Save);
				WebSevice.SaveTChat(tChat);
				// The id is read from tChat after the save call and stored on the row already in
				// the list.
				listItem.setPkNo(tChat.getId());
				msgEditText.setText("");
			}
			break;

		default:
			break;
		}
	}
}
