/*
 * Keeps one shared adapter of chat message rows, each showing either its From or its To text, and
 * lets a user delete messages after confirming. onItemClick records the tapped index and opens a
 * ConfirmAlertDialog through the fragment given to setContext. The dialog reports back to
 * setOnSubmitListener, which on confirmation calls DeleteListAllView to delete from the TChat
 * table and then from the in-memory list.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.MessageDetailsFragment;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.MyDetailsList;

import java.util.ArrayList;

public class MessageDetailsAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener, ConfirmAlertDialog.onSubmitListener {

	private LayoutInflater mInflater;
	private ArrayList<MyDetailsList> messageList = new ArrayList<MyDetailsList>();
	private Context context;
	private MessageDetailsFragment fragment;
	/**
	 * Index of the last tapped row, written by onItemClick and read both when the confirmation
	 * arrives and when a single row is removed.
	 */
	private int pos = 0;
	private static final MessageDetailsAdapter instance = new MessageDetailsAdapter();

	private MessageDetailsAdapter() {
	}

	public static MessageDetailsAdapter getInstance() {
		return instance;
	}

	/**
	 * Must run before the adapter is shown or tapped, because it supplies the inflater and the
	 * fragment whose FragmentManager hosts the dialog; it also empties the list.
	 */
	public void setContext(Context context, MessageDetailsFragment frag) {
		messageList = new ArrayList<MyDetailsList>();
		mInflater = LayoutInflater.from(context);
		fragment = frag;
		this.context = context;
	}

	@Override
	public int getCount() {
		return messageList.size();
	}

	@Override
	public MyDetailsList getItem(int position) {
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.message_details_list_item, null);
			holder = new ViewHolder();

			holder.From = (TextView) convertView
					.findViewById(R.id.message_details_list_item_from);
			holder.To = (TextView) convertView
					.findViewById(R.id.message_details_list_item_to);
			holder.pos = position;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyDetailsList ll = messageList.get(position);
		if (ll != null) {
			// When both From and To are non-empty, the To block runs second and wins, so only To
			// is shown.
			if (ll.getFrom() != null
					&& !ll.getFrom().toString().equalsIgnoreCase("")) {
				holder.From.setText(ll.getFrom());
				holder.From.setVisibility(View.VISIBLE);
				holder.To.setText("");
				holder.To.setVisibility(View.GONE);
			}
			if (ll.getTo() != null
					&& !ll.getTo().toString().equalsIgnoreCase("")) {
				holder.To.setText(ll.getTo());
				holder.To.setVisibility(View.VISIBLE);
				holder.From.setText("");
				holder.From.setVisibility(View.GONE);
			}
			holder.pkno = ll.getPkNo();
			holder.pos = position;

		} else {

			holder.From.setText("");
			holder.To.setText("");
			holder.pos = 0;
			holder.pkno = 0;

		}

		return convertView;
	}

	public void removeAll() {
		messageList.removeAll(messageList);
		notifyDataSetChanged();
	}

	public void addOrderListItem(MyDetailsList orderListItem) {
		messageList.add(orderListItem);
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter passes itself as the submit listener, so the user's answer comes back to
		// setOnSubmitListener.
		this.pos = position;
		ConfirmAlertDialog.newInstance(
				R.string.deleteall, "Are you sure you want to delete ?", this,
				R.drawable.warning_dark)
				.show(fragment.getFragmentManager(), "dialog");
	}

	@Override
	public void setOnSubmitListener(Boolean arg) {
		if (arg) {
			// Deletes the item at the tapped index by its pkno, the message's key in TChat.
			DeleteListAllView(messageList.get(pos).getPkNo());
		}
	}

	// pkno 0 deletes the whole conversation, otherwise the single message row
	public boolean DeleteListAllView(long pkno) {
		try {
			String strQuery = "";
			// The conversation is matched by the member number from Kernel.getMsgFromMemberNo in
			// either the sender or the receiver column.
			if (pkno == 0) {
				strQuery = "Delete From TChat Where MemberNoFrom = "
						+ Kernel.getMsgFromMemberNo() + " or MemberNoTo = "
						+ Kernel.getMsgFromMemberNo();
			} else {
				strQuery = "Delete From TChat Where _id=" + pkno;
			}

			boolean bln = Kernel.getSource().execSQL(strQuery);
			if (bln) {
				// The list changes only when execSQL reports success; a single delete removes the
				// entry at pos from the last onItemClick, and pkno 0 empties the list.
				if (pkno > 0)
					messageList.remove(pos);
				else
					messageList.removeAll(messageList);
				notifyDataSetChanged();

			}
			return bln;
		} catch (Exception e) {
			return false;
		}
	}

	static class ViewHolder {
		public TextView From;
		public TextView To;
		public long pkno;
		public int pos;
	}
}
