/*
 * Lists help requests from THelp joined with the poster's name, newest first, skipping rows whose
 * iStatus is 2. Rows go into an adapter obtained from NoticeBoardAdpt.getInstance. Tapping a row
 * stores its position on the adapter and opens Dlg_NoticeBoard_List with this fragment and the
 * row's status. DeleteListView, LockListView and UnLockListView call the adapter's row methods
 * with the table name "THelp" and reload the list when they succeed. The delete-all menu item is
 * visible only while rows exist and deletes only after confirmation.
 */
package com.belredex.android.spmv;

import android.content.DialogInterface;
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
import com.belredex.android.spmv.entity.MHelpType;
import com.belredex.android.spmv.entity.NoticeBoardList;
import com.belredex.android.spmv.ui.Dlg_NoticeBoard_List;

public class HelpFrgm extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ConfirmAlertDialog.onSubmitListener {

	ListView listViewNotice;
	Button btnPostHelp;
	NoticeBoardAdpt adapter;
	/**
	 * Stays null until onCreateOptionsMenu runs, so FillList changes its visibility only after
	 * that.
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
		View rootView = inflater.inflate(R.layout.help_notice_frgm, container,
				false);
		// Needed so onCreateOptionsMenu is called for this fragment.
		setHasOptionsMenu(true); 
		listViewNotice = (ListView) rootView
				.findViewById(R.id.help_notice_frgm_listView);
		btnPostHelp = (Button) rootView
				.findViewById(R.id.help_notice_frgm_btnposthelp);

		adapter = NoticeBoardAdpt.getInstance();
		adapter.setContext(getActivity());
		listViewNotice.setAdapter(adapter);

		return rootView;
	}

	private void addEventListeners() {
		listViewNotice.setOnItemClickListener(this);
		btnPostHelp.setOnClickListener(this);
	}

	public void FillList() {

		Cursor cursor = null;
		try {
			// To clear Existing Rows

			if (adapter.getCount() > 0)
				adapter.removeAll();

			String query = "SELECT th._id,mm.FirstName,mm.LastName,th.HelpTypeNo,th.HelpDescription,th.iStatus,"
					+ " th.CreateDate ,th.MemberNo"
					+ " FROM MMember AS mm "
					+ " INNER JOIN THelp AS th"
					+ " ON mm.MemberNo = th.MemberNo"
					+ " Where th .iStatus != "
					+ "2" + " order by th.CreateDate desc";

			cursor = Kernel.getSource().exeQuery(query, null);

			while (cursor.moveToNext()) {
				NoticeBoardList listitem = new NoticeBoardList();
				listitem.setNoticeBoardPkId(cursor.getLong(0));
				// HelpTypeNo is used directly as an index into MHelpType.helpType.
				listitem.setTitle(MHelpType.helpType[cursor.getInt(3)]);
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
			// Close Cursor if Open
			if (cursor != null)
				cursor.close();
		}
		// Hides delete-all when the list is empty, including after a failed load.
		if (mi != null) {
			if (adapter.getCount() > 0)
				mi.setVisible(true);
			else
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
		boolean iFlag = true;
		switch (item.getItemId()) {
		// Only opens the confirmation; the deletion happens in setOnSubmitListener.
		case R.id.delete_all_notice:
			try {
				ConfirmAlertDialog.newInstance(R.string.deleteall,
						"Are you sure you want to delete ?", this,
						R.drawable.warning_dark)
						.show(getFragmentManager(), "dialog");
			} catch (Exception e) {
				Toast.makeText(getActivity(), "Error :" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			iFlag = super.onOptionsItemSelected(item);
		}
		return iFlag;
	}
	
	@Override
	public void setOnSubmitListener(Boolean arg) {
		// arg is true only when the user confirmed; the list reloads only if the adapter reports
		// success.
		if (arg) {
			 if (adapter.DeleteAllListView("THelp"))
				 FillList();
		}
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help_notice_frgm_btnposthelp:
			((MainActivity) getActivity()).displayView(MainActivity.Fragment_PostHelp, MainActivity.Fragment_help);
			break;
		}
	}

	public void DeleteListView() {
		try {

			if (adapter.DeleteRowFromListView("THelp"))
				FillList();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void LockListView() {
		try {

			if (adapter.LockRowFromListView("THelp"))
				FillList();
			else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Not locked");
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void UnLockListView() {
		try {

			if (adapter.UnLockRowFromListView("THelp"))
				FillList();
			else
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT,
						"Not Unlocked");
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is stored on the adapter before the dialog opens, and the row's iStatus is
		// handed to the dialog.
		adapter.setPostion(position);
		Dlg_NoticeBoard_List dialog = new Dlg_NoticeBoard_List(getActivity(),
				this, adapter.getItem(position).getiStatus());
		dialog.setTitle("Notice Board");
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});
		dialog.show();

	}

}
