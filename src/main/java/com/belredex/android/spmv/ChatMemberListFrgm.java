/*
 * Lists every member who appears as a sender or receiver in TChat, other than the current member.
 * For each one it shows the sum of isLocked over the messages that member sent. Tapping a row
 * opens that conversation. The adapter comes from ChatMemberAdapter.getInstance(), which is why
 * FillListView clears any rows it holds before adding new ones. An options menu item opens member
 * search to start a new chat.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.belredex.android.spmv.adapter.ChatMemberAdapter;
import com.belredex.android.spmv.entity.MyDetailsList;

public class ChatMemberListFrgm extends Fragment implements
		AdapterView.OnItemClickListener {
	ChatMemberAdapter chatMemberAdapter;
	ListView listview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		return rootView;
	}
	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.chat_member_list_frgm, container, false);
		setHasOptionsMenu(true);
		chatMemberAdapter = ChatMemberAdapter.getInstance();
		chatMemberAdapter.setContext(getActivity());
		listview = (ListView) rootView.findViewById(R.id.chat_member_list_frgm_listView);
		listview.setAdapter(chatMemberAdapter);
		return rootView;
	}

	@Override
	public void onResume() {
		// The list is rebuilt on every resume, so it is current each time the screen returns.
		// FillListView runs before super.onResume.
		FillListView();
		super.onResume();
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////
	// EVENTS
	// //////////////////////////////////////////////////////////////////////////////////////////////

	private void addEventListeners() {
		listview.setOnItemClickListener(this);
	}
	public void FillListView() {
		Cursor cursor = null;
		try {
			// The inner UNION yields each member number found in TChat. Senders carry the sum of
			// isLocked over their messages, and receivers carry 0. After the outer GROUP BY, Cnt
			// is therefore that sum for senders and 0 for members who were only messaged.
			// BatchYear is BatchNo + 1976, so 30 gives 2006. Rows are sorted by name.
			String strQuery = " Select MemberNo, FirstName || ' ' || LastName As Name,((BatchNo+1975)+1) As BatchYear ,Cnt  from MMember INNER JOIN (Select memNo, sum(Cnt) as  Cnt From (Select MemberNoFrom as memNo,sum(isLocked) as Cnt From TChat GROUP BY MemberNoFrom Union  Select MemberNoTo As memNo, 0 as Cnt From TChat ) as tbl1 GROUP BY memNo) as Tc ON MMember.MemberNo = Tc.memNo  WHERE MemberNo not in("
					+ Kernel.MemberNo + ")  order by name";
			cursor = Kernel.getSource().exeQuery(strQuery, null);
			// Old rows are removed only after the query has run. If exeQuery throws, the previous
			// rows stay.
			if (chatMemberAdapter.getCount() > 0) {
				chatMemberAdapter.removeAll();
			}
			while (cursor.moveToNext()) {
				MyDetailsList listItem = new MyDetailsList();
				listItem.setName(cursor.getString(1));
				listItem.setPkNo(cursor.getLong(0));
				listItem.setYear(cursor.getString(2));
				listItem.setCount(cursor.getInt(3));
				chatMemberAdapter.addOrderListItem(listItem);
			}
		}

		catch (Exception ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.chat_member_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean res = false;
		switch (item.getItemId()) {
		case R.id.add_new_chat:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_SearchMember,
					MainActivity.Fragment_ChatMemberList);
			// Returning true marks the menu click as handled.
			res = true;
			break;
		default:
			res = super.onOptionsItemSelected(item);
		}
		return res;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped member's number and name are stored in Kernel, and the message screen is
		// opened without a Bundle.
		Kernel.setMsgFromMemberNo(chatMemberAdapter.getItem(position).getPkNo());
		Kernel.setMsgFromMemberName(chatMemberAdapter.getItem(position).getName());
		((MainActivity)getActivity()).displayView(MainActivity.Fragment_MessageDetails,MainActivity.Fragment_ChatMemberList);
	}
}
