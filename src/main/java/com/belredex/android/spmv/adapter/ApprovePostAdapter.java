/*
 * Lists rows with accept and reject icons for notice board posts, sends each decision to the web
 * service in a background task, and then mirrors it in the local TNoticeBoard table. The number
 * read from the row's getMemberNo is passed as the post id and matched against ServerPk. A tap
 * stores the row index and that id in adapter fields, which the task reads in the background;
 * onPostExecute removes the row on Success and then resets both fields to -1. setContext has to be
 * called before rows are added or shown.
 */
package com.belredex.android.spmv.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.MemberSearchListItem;
import com.belredex.android.spmv.web.WebSevice;

import java.util.ArrayList;

public class ApprovePostAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	private ArrayList<MemberSearchListItem> MemberListItems = new ArrayList<MemberSearchListItem>();
	private Context context;
	/**
	 * MemNo holds the id sent to the post web calls and matched to ServerPk in the local update,
	 * and pos holds the tapped row index; both are -1 between requests.
	 */
	long MemNo = -1;
	int pos = -1;
	ProgressDialog progress_dialog;
	SaveDataToServer savedata;

	/**
	 * Discards earlier rows and sets the inflater and context that getView and the progress dialog
	 * need.
	 */
	public void setContext(Context context) {
		MemberListItems = new ArrayList<MemberSearchListItem>();
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return MemberListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return MemberListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Rows reuse the member search layout; a new one is inflated only when there is no
		// recycled view to fill.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.member_search_list_item,
					null);
			holder = new ViewHolder();

			holder.Name = (TextView) convertView
					.findViewById(R.id.member_search_list_item_name);
			holder.Message = (TextView) convertView
					.findViewById(R.id.member_search_list_item_msg_content);
			holder.MessageDate = (TextView) convertView
					.findViewById(R.id.member_search_list_item_msg_date);

			holder.imgBtnChat = (ImageView) convertView
					.findViewById(R.id.member_search_list_item_chat_imgBtn);
			holder.imgBtnWarning = (ImageView) convertView
					.findViewById(R.id.member_search_list_item_warning_imgBtn);
			holder.imgBtnBlock = (ImageView) convertView
					.findViewById(R.id.member_search_list_item_block_imgBtn);
			holder.imgBtnAccept = (ImageView) convertView
					.findViewById(R.id.member_search_list_item_accept_imgBtn);
			holder.imgBtnReject = (ImageView) convertView
					.findViewById(R.id.member_search_list_item_reject_imgBtn);

			// Only accept and reject stay visible; nothing here shows the other three icons again,
			// so recycled rows keep them hidden.
			holder.imgBtnChat.setVisibility(View.GONE);
			holder.imgBtnWarning.setVisibility(View.GONE);
			holder.imgBtnBlock.setVisibility(View.GONE);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MemberSearchListItem ll = MemberListItems.get(position);
		if (ll != null) {

			holder.Name.setText("" + ll.getMemName());
			holder.Message.setText("" + ll.getMessageStr());
			holder.MessageDate.setText("" + ll.getMessageDateTimeStr());
			holder.pos = position;

		} else {

			holder.Name.setText("");
			holder.Message.setText("");
			holder.MessageDate.setText("");
		}

		// The click handlers capture position, so each rebind of a recycled view points them at
		// the row it now shows.
		holder.imgBtnAccept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemNo = -1;
				pos = position;

				MemberSearchListItem Item = MemberListItems
						.get(position);
				MemNo = Item.getMemberNo();

				// A fresh task is made for each tap because an AsyncTask runs only once; the
				// argument chooses approval or rejection.
				savedata = new SaveDataToServer();
				savedata.execute("Accept");

			}
		});

		holder.imgBtnReject.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MemNo = -1;
				pos = position;

				MemberSearchListItem Item = MemberListItems.get(position);
				MemNo = Item.getMemberNo();

				savedata = new SaveDataToServer();
				savedata.execute("Reject");

			}
		});

		return convertView;
	}

	public void removeAll() {
		MemberListItems.removeAll(MemberListItems);
		notifyDataSetChanged();
	}

	public void addOrderListItem(MemberSearchListItem ListItem) {
		MemberListItems.add(ListItem);
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(context, "Adapter Done SuccessFully..",
				Toast.LENGTH_SHORT).show();
	}

	static class ViewHolder {
		public TextView Name;
		public TextView Message;
		public TextView MessageDate;
		public ImageView imgBtnChat;
		public ImageView imgBtnWarning;
		public ImageView imgBtnBlock;
		public ImageView imgBtnAccept;
		public ImageView imgBtnReject;
		public int pos;
	}

	private class SaveDataToServer extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(context);

			progress_dialog.setIndeterminate(true);
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String Action = arg0[0];
			String Result = "";

			// The local row is updated only after the server call succeeds; on Fail the database
			// is left as it is and the list row stays.
			if (Action.equalsIgnoreCase("Accept")) {

				if (WebSevice.ApprovePostNoticeBoard(MemNo)) {
					Result = "Success";
					// Status 1 is written on approval and 3 on rejection; for example, id 42 gives
					// Update TNoticeBoard set IStatus = 1 where ServerPk = 42.
					String strTemp = "Update TNoticeBoard set IStatus = 1 where ServerPk = "
							+ MemNo;
					Kernel.getSource().execSQL(strTemp);
				} else {
					Result = "Fail";
				}
			} else if (Action.equalsIgnoreCase("Reject")) {

				if (WebSevice.RejectPostNoticeBoard(MemNo)) {
					Result = "Success";
					String strTemp = "Update TNoticeBoard set IStatus = 3 where ServerPk = "
							+ MemNo;
					Kernel.getSource().execSQL(strTemp);
				} else {
					Result = "Fail";
				}
			}

			return Result;
		}

		@Override
		protected void onPostExecute(String result) {

			// An empty result from an unknown action and a Fail result both keep the list as it
			// was; the dialog is dismissed in every case if it is still showing.
			if (result != null && !result.equalsIgnoreCase("")) {
				if (result.equalsIgnoreCase("Success")) {
					MemberListItems.remove(pos);
					notifyDataSetChanged();
				}
			}

			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			MemNo = -1;
			pos = -1;

		}

	}

}
