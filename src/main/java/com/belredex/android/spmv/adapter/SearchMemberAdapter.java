/*
 * Adapter listing member search results, with a chat button on each row and a block button for
 * admins. Chat stores the row's member number in Kernel and asks MainActivity to show the
 * message-details screen, so the context given to setContext must be a MainActivity. Block records
 * the row position and member number in the pos and MemNo fields and asks for confirmation in a
 * dialog hosted by whichever fragment the adapter was built with. On confirmation it starts
 * SaveDataToServer, which changes the member's status on the server in the background, then
 * removes the row, shows a result toast and resets both fields to -1.
 */
package com.belredex.android.spmv.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.BatchmatesSearchFragment;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.MainActivity;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.SearchResultFragment;
import com.belredex.android.spmv.entity.MemberSearchListItem;
import com.belredex.android.spmv.web.WebSevice;

import java.util.ArrayList;

public class SearchMemberAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MemberSearchListItem> MemberListItems = new ArrayList<MemberSearchListItem>();
	private Context context;
	/**
	 * MemNo and pos hold the member being blocked from the click until SaveDataToServer finishes;
	 * both are -1 when no block is pending.
	 */
	long MemNo = -1;
	int pos = -1;
	ProgressDialog progress_dialog;
	SaveDataToServer savedata;

	/**
	 * Leaves both fragment fields null, so the block click passes a null FragmentManager to the
	 * dialog.
	 */
	public SearchMemberAdapter() {

	}

	BatchmatesSearchFragment frgmBatchmates;
	SearchResultFragment frgmSearch;

	/**
	 * Only one of the two fragments is set, and the block click takes its FragmentManager from
	 * that one.
	 */
	public SearchMemberAdapter(BatchmatesSearchFragment frgm) {
		frgmBatchmates = frgm;
		frgmSearch = null;
	}

	public SearchMemberAdapter(SearchResultFragment frgm) {
		frgmBatchmates = null;
		frgmSearch = frgm;
	}

	/**
	 * Must be called before the list renders: it supplies the inflater and the context used by the
	 * chat click, the progress dialog and the toasts, and it discards earlier items.
	 */
	public void setContext(Context context) {
		MemberListItems = new ArrayList<MemberSearchListItem>();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {

		return MemberListItems.size();
	}

	@Override
	public MemberSearchListItem getItem(int position) {
		return MemberListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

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
			// The message, date, warning, accept and reject views, and for non-admins the block
			// button, are hidden only when a row is first inflated; recycled rows keep these
			// settings.
			holder.imgBtnReject.setVisibility(View.GONE);
			holder.imgBtnAccept.setVisibility(View.GONE);
			holder.Message.setVisibility(View.GONE);
			holder.MessageDate.setVisibility(View.GONE);
			holder.imgBtnWarning.setVisibility(View.GONE);
			if (!Kernel.IsAdmin) {
				holder.imgBtnBlock.setVisibility(View.GONE);
			}
			// Listeners are bound once per inflated view, so they read the member and position
			// from the holder, which getView refreshes on every rebind.
			final ViewHolder holder1 = holder;
			holder.imgBtnChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Kernel.setMsgFromMemberNo(holder1.MemberNo);
					((MainActivity) context).displayView(MainActivity.Fragment_MessageDetails, MainActivity.Fragment_ChatMemberList);
				}
			});

			holder.imgBtnBlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MemNo = -1;
					// the row view may be recycled, so take the position it currently shows
					pos = holder1.pos;
					MemberSearchListItem Item = MemberListItems.get(holder1.pos);
					MemNo = Item.getMemberNo();
					// The confirmation dialog is shown through the FragmentManager of the fragment
					// passed to the constructor.
					FragmentManager frgmMng = null;
					if (frgmBatchmates != null) {
						frgmMng = frgmBatchmates.getFragmentManager();
					} else if (frgmSearch != null) {
						frgmMng = frgmSearch.getFragmentManager();
					}
					ConfirmAlertDialog dialog = ConfirmAlertDialog
							.newInstance(R.string.warning,
									"Are You sure you want to block this member?",
									new ConfirmAlertDialog.onSubmitListener() {
										@Override
										public void setOnSubmitListener(
												Boolean arg) {
											if (arg) {
												// A new task is created for each confirmation; it
												// reads MemNo and pos from the adapter fields, not
												// from its own arguments.
												savedata = new SaveDataToServer();
												savedata.execute("Block");
											}
										}
									}, R.drawable.warning_dark);
					dialog.show(frgmMng, "dialog");

				}
			});

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MemberSearchListItem listItem = MemberListItems.get(position);
		if (listItem != null) {
			holder.Name.setText("" + listItem.getMemName());
			holder.Message.setText("" + listItem.getMessageStr());
			holder.MessageDate.setText("" + listItem.getMessageDateTimeStr());
			holder.MemberNo = listItem.getMemberNo();
			holder.pos = position;
		} else {
			holder.Name.setText("");
			holder.Message.setText("");
			holder.MessageDate.setText("");
			// A null item clears the texts and sets MemberNo to 0, while holder.pos keeps its
			// previous value.
			holder.MemberNo = 0;
		}
		return convertView;
	}

	public void removeAll() {
		MemberListItems.removeAll(MemberListItems);
		notifyDataSetChanged();
	}

	public void addOrderListItem(
			MemberSearchListItem memberSearchListItem) {
		MemberListItems.add(memberSearchListItem);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView Name;
		public TextView Message;
		public TextView MessageDate;
		public int pos;
		public long MemberNo;
		public ImageView imgBtnWarning;
		public ImageView imgBtnChat;
		public ImageView imgBtnAccept;
		public ImageView imgBtnReject;
		public ImageView imgBtnBlock;
	}

	private class SaveDataToServer extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// A non-cancelable spinner covers the UI until onPostExecute dismisses it.
			progress_dialog = new ProgressDialog(context);
			progress_dialog.setIndeterminate(true);
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// An argument other than "Block" returns "Success" without a server call; a false
			// result from ChangeIStatus, or an exception, gives "Fail".
			String result = "Success";
			try {
				if (urls[0].equalsIgnoreCase("Block")) {
					if (!WebSevice.ChangeIStatus(MemNo, WebSevice.MemberIstatus_Blocked)) {
						result = "Fail";
					}
				}
			} catch (Exception e) {
				result = "Fail";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if (!result.equalsIgnoreCase("")) {
					if (result.equalsIgnoreCase("Success")) {
						// On success the blocked row is dropped by its stored position: blocking
						// the third row removes index 2, and the rows below move up.
						MemberListItems.remove(pos);
						notifyDataSetChanged();
						LogicalToast.showToast(context, 0,
								"Member Blocked Successfully");
					} else {
						LogicalToast.showToast(context, 0,
								"Unable to block Member");
					}
				} else {
					LogicalToast.showToast(context, 0,
							"Unable to block Member");
				}
			} else {
				LogicalToast.showToast(context, 0, "Unable to block Member");
			}
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// Reset to the no-pending-block state whatever the outcome.
			MemNo = -1;
			pos = -1;
		}
	}
}
