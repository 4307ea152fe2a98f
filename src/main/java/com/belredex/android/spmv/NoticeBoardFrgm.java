/*
 * Lists notice board posts, newest first, with each author's name, showing only rows whose iStatus
 * is 1 or 4. FillList rebuilds the adapter from a join of MMember and TNoticeBoard and shows or
 * hides the delete-all menu item by row count. Tapping a row stores its position in the adapter
 * and opens a dialog given that row's status. Delete, lock, unlock and delete-all all act through
 * the adapter with the table name and reload the list with FillList on success. The post button
 * opens the post-message screen with the notice board as its return point.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.NoticeBoardAdpt;
import com.belredex.android.spmv.entity.NoticeBoardList;
import com.belredex.android.spmv.ui.Dlg_NoticeBoard_List;

/**
 * Notice board list. It passes itself to the row dialog, which is why delete, lock and unlock are
 * public.
 */
public class NoticeBoardFrgm extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ConfirmAlertDialog.onSubmitListener {
	ListView listViewNotice;
	Button btnPostMessage;
	NoticeBoardAdpt adapter;
	/**
	 * Set only in onCreateOptionsMenu, so it may still be null when FillList first runs from
	 * onCreateView.
	 */
	MenuItem mi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		FillList();
		return rootView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.notice_board_frgm, container,
				false);
		setHasOptionsMenu(true);

		listViewNotice = (ListView) rootView
				.findViewById(R.id.notice_board_frgm_listView);

		btnPostMessage = (Button) rootView
				.findViewById(R.id.notice_board_btnpostmessage);

		adapter = NoticeBoardAdpt.getInstance();
		adapter.setContext(getActivity());
		listViewNotice.setAdapter(adapter);
		return rootView;
	}

	private void addEventListeners() {
		listViewNotice.setOnItemClickListener(this);
		btnPostMessage.setOnClickListener(this);
	}

	public void FillList() {
		Cursor cursor = null;
		try {
			// Empties the adapter first so every reload replaces the list instead of appending to
			// it.
			if (adapter.getCount() > 0) {
				adapter.removeAll();
			}
			// Column order used below: 0 _id, 1 FirstName, 2 LastName, 3 Title, 4 Description, 5
			// iStatus, 6 CreateDate, 7 MemberNo. The inner join drops notices whose MemberNo has
			// no MMember row.
			String query = "SELECT ts._id,mm.FirstName,mm.LastName,ts.Title,ts.Description,ts.iStatus, ts.CreateDate ,ts.MemberNo FROM MMember AS mm "
					+ " INNER JOIN TNoticeBoard AS ts ON mm.MemberNo = ts.MemberNo Where ts .iStatus in(1,4) order by ts.CreateDate desc";

			cursor = Kernel.getSource().exeQuery(query, null);

			while (cursor.moveToNext()) {

				NoticeBoardList listitem = new NoticeBoardList();
				listitem.setNoticeBoardPkId(cursor.getLong(0));
				listitem.setTitle(cursor.getString(3));
				// First and last name are joined with one space, e.g. "Ann" and "Lee" give "Ann
				// Lee".
				listitem.setPersonName(cursor.getString(1) + " "
						+ cursor.getString(2));
				listitem.setDescription(cursor.getString(4));
				listitem.setDateTime(cursor.getLong(6));
				listitem.setMemeberNo(cursor.getLong(7));
				listitem.setiStatus(cursor.getLong(5));
				adapter.addOrderListItem(listitem);
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		} finally {
			// Closed in finally so the cursor is released even when the query or a read throws.
			if (cursor != null)
				cursor.close();
		}

		// The delete-all item is hidden when there is nothing left to delete and shown again once
		// rows exist.
		if (mi != null)
			if (adapter.getCount() > 0) {
				mi.setVisible(true);
			} else {
				mi.setVisible(false);
			}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.notice_board_menu, menu);
		mi = menu.findItem(R.id.delete_all_notice);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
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
			// The list is reloaded only when the adapter reports that the delete succeeded.
			if (adapter.DeleteAllListView("TNoticeBoard"))
				FillList();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.notice_board_btnpostmessage:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_PostMessage, MainActivity.Fragment_NoticeBoard);
			break;
		default:
			break;
		}
	}

	public void DeleteListView() {
		try {

			// Only the table name is passed, so the row acted on comes from the position stored by
			// onItemClick before the dialog opened.
			if (adapter.DeleteRowFromListView("TNoticeBoard"))
				FillList();

		} catch (Exception ex) {
			Toast.makeText(getActivity(), "Error :" + ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void LockListView() {
		try {

			// Unlike delete, a false result here shows a "Not locked" message instead of doing
			// nothing.
			if (adapter.LockRowFromListView("TNoticeBoard"))
				FillList();
			else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Not locked");
		} catch (Exception ex) {
			Toast.makeText(getActivity(), "Error :" + ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void UnLockListView() {
		try {

			if (adapter.UnLockRowFromListView("TNoticeBoard"))
				FillList();
			else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Not Unlocked");
		} catch (Exception ex) {
			Toast.makeText(getActivity(), "Error :" + ex.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position must be stored before the dialog opens, because the delete, lock and unlock
		// calls that follow read the row from the adapter.
		adapter.setPostion(position);
		// The row's iStatus goes to the dialog along with this fragment, which the dialog calls
		// back.
		Dlg_NoticeBoard_List dialog = new Dlg_NoticeBoard_List(getActivity(),
				this, adapter.getItem(position).getiStatus());
		dialog.setTitle("Notice Board");
		dialog.show();
	}

}
