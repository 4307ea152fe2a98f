/*
 * Singleton adapter for notice-board rows that also runs database actions on the row a caller has
 * picked. A caller records the row with setPostion, then calls DeleteRowFromListView,
 * LockRowFromListView or UnLockRowFromListView with a table name; each reads the item at that
 * stored position and issues SQL against that table through Kernel.getSource(). For an admin,
 * deletions mark rows with iStatus 2 and SyncStatus 0 and call the WebSevice save method for
 * TNoticeBoard or THelp; otherwise rows are deleted locally. Rows with iStatus 4, the value the
 * lock method writes, are skipped by both delete methods.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.NoticeBoardList;
import com.belredex.android.spmv.web.WebSevice;

import java.util.ArrayList;

public class NoticeBoardAdpt extends BaseAdapter  {
	private static final NoticeBoardAdpt instance = new NoticeBoardAdpt();
	private LayoutInflater mInflater;
	private ArrayList<NoticeBoardList> orderListItem = new ArrayList<NoticeBoardList>();
	private Context context;
	/**
	 * Row chosen through setPostion; while it is still -1, get(-1) throws and the row methods fall
	 * into their catch blocks.
	 */
	int pos = -1;

	private NoticeBoardAdpt() {

	}

	public static NoticeBoardAdpt getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		orderListItem = new ArrayList<NoticeBoardList>();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {

		return orderListItem.size();
	}

	@Override
	public NoticeBoardList getItem(int position) {
		return orderListItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.notice_board_list_frgm, null);
			holder = new ViewHolder();
			holder.imagechange = (LinearLayout) convertView
					.findViewById(R.id.notice_board_list_frgm_layout);
			holder.Title = (TextView) convertView
					.findViewById(R.id.notice_board_list_frgm_txtTitle);

			holder.PersonName = (TextView) convertView
					.findViewById(R.id.notice_board_list_frgm_txtname);
			holder.DateTime= (TextView)convertView.findViewById(R.id.notice_board_list_frgm_txtdatetime);
			
			holder.Description = (TextView) convertView.findViewById(R.id.notice_board_list_frgm_txtcontain);

			// The pin background is picked from position mod 3 (position 4 gives 1, so pin2), but
			// only when the row is inflated; a recycled row keeps the pin chosen for the position
			// it was first built for.
			int iMode = position % 3;
			if (iMode == 1) {
				holder.imagechange.setBackgroundResource(R.drawable.pin2);
			} else if (iMode == 2) {
				holder.imagechange.setBackgroundResource(R.drawable.pin3);
			} else if (iMode == 0) {
				holder.imagechange.setBackgroundResource(R.drawable.pin1);
			}
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NoticeBoardList listItem = orderListItem.get(position);
		if (listItem != null) {
			holder.Title.setText(""+listItem.getTitle());
			holder.PersonName.setText(""+listItem.getPersonName());
			// The date is formatted through CommonUtilities.Dateformat with its dd_MM_yy pattern.
			holder.DateTime.setText(""+CommonUtilities.Dateformat(listItem.getDateTime(), CommonUtilities.dd_MM_yy));
			holder.Description.setText(""+listItem.getDescription());
			holder.iStatus = listItem.getiStatus();
			holder.MemberNo = listItem.getMemeberNo();
			holder.pos = position;

		} else {
			holder.Title.setText("");
			holder.PersonName.setText("");
			holder.DateTime.setText("");
			holder.Description.setText("");

		}
		return convertView;
	}

	static class ViewHolder {
		public LinearLayout imagechange;
		public TextView Title;
		public TextView PersonName;
		public TextView DateTime;
		public TextView Description;
		public int pos;
		public long iStatus, MemberNo;

	}

	public boolean DeleteRowFromListView(String tblName) {
		boolean result = false;

		try {
			// Starts true, so an item with iStatus 4, which is neither updated nor deleted,
			// reports success.
			boolean isUpdated = true;
			NoticeBoardList listItem = orderListItem.get(pos);
			if (Kernel.IsAdmin) {

				if (listItem.getiStatus() != 4) {

					// Admin path: marks the row with iStatus 2 and SyncStatus 0, then calls the
					// WebSevice save method that matches the table, and only if the update
					// succeeded; other table names are marked but nothing is sent.
					isUpdated = Kernel.getSource().execSQL(
							"Update " + tblName
									+ " Set iStatus = 2 , SyncStatus = 0 Where _id ="
									+ listItem.getNoticeBoardPkId());

					if (isUpdated) {
						if (tblName.equalsIgnoreCase("TNoticeBoard")) {
							WebSevice.SaveTPostNoticeBoard();
						} else if (tblName.equalsIgnoreCase("THelp")) {
							WebSevice.SaveTHelp();
						}

					}
				}
			} else {
				if (listItem.getiStatus() != 4) {

					// Non-admin path removes the row from the local table outright.
					isUpdated = Kernel.getSource().execSQL(
							"Delete from  " + tblName + " Where _id = "
									+ listItem.getNoticeBoardPkId());
				}
			}
			result = isUpdated;

		} catch (Exception e) {
			// Any failure, including an out-of-range pos, is shown as a toast, and the method
			// returns false.
			Toast.makeText(context, "Error :" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

		return result;
	}

	public boolean LockRowFromListView(String tblName) {
		boolean isUpdated = false;

		try {
			NoticeBoardList listitemNew = orderListItem.get(pos);

			// Setting iStatus 4 makes the delete methods skip this row, and UnLockRowFromListView
			// sets it back to 1; exceptions are swallowed and show up only as a false result.
			String strQuery ="Update " + tblName
					+ " Set iStatus = 4 Where _id ="
					+ listitemNew.getNoticeBoardPkId();

			isUpdated = Kernel.getSource().execSQL(strQuery);

		} catch (Exception e) {

		}
		return isUpdated;

	}

	public boolean UnLockRowFromListView(String tblName) {
		boolean isUpdated = false;

		try {
			NoticeBoardList listitemNew = orderListItem.get(pos);

			String strQuery ="Update " + tblName
					+ " Set iStatus = 1 Where _id ="
					+ listitemNew.getNoticeBoardPkId();

			isUpdated = Kernel.getSource().execSQL(strQuery);

		} catch (Exception e) {

		}
		return isUpdated;

	}

	public boolean DeleteAllListView(String tblName) {
		boolean isUpdated = false;

		try {
			isUpdated = true;
			// The admin branch acts on every unlocked row in the table, not only on the rows
			// loaded in this adapter.
			if (Kernel.IsAdmin) {

				// Marked and sent as the single delete does, then removed here.
				isUpdated = Kernel.getSource().execSQL(
						"Update " + tblName + " Set iStatus = 2 , SyncStatus = 0 Where iStatus != 4");
				if (isUpdated) {
					if (tblName.equalsIgnoreCase("TNoticeBoard")) {
						WebSevice.SaveTPostNoticeBoard();

					} else if (tblName.equalsIgnoreCase("THelp")) {
						WebSevice.SaveTHelp();
					}
					isUpdated = Kernel.getSource().execSQL(
							"Delete From " + tblName + " Where  iStatus != 4");
				}
			} else {
				NoticeBoardList listitem;
				// The non-admin branch deletes each unlocked adapter item by its key and stops at
				// the first failed delete; with no items, or only locked ones, the result stays
				// true.
				for (int i = 0; i < orderListItem.size(); i++) {

					listitem = orderListItem.get(i);
					if (listitem.getiStatus() != 4) {

						isUpdated = Kernel.getSource().execSQL(
								"Delete from " + tblName + " Where _id ="
										+ listitem.getNoticeBoardPkId());
						if (!isUpdated) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			isUpdated = false;
		}

		return isUpdated;
	}

	public void setPostion(int position) {
		pos = position;
	}

	public void removeAll() {

		// Removing the list from itself empties it.
		orderListItem.removeAll(orderListItem);
		notifyDataSetChanged();
	}

	public void addOrderListItem(NoticeBoardList listitem) {
		orderListItem.add(listitem);
		notifyDataSetChanged();
	}


}
