/*
 * Keeps a single shared adapter of chat member rows, each showing a name, a year and a count that
 * appears only when it is non-zero. Callers reach it through getInstance and call setContext to
 * bind it to a context and start an empty list. They then fill it with addOrderListItem.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.MyDetailsList;

import java.util.ArrayList;

public class ChatMemberAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<MyDetailsList> memberList = new ArrayList<MyDetailsList>();
	private Context context;
	/**
	 * Created eagerly when the class loads; because it is static, its list and inflater stay with
	 * the one instance across every caller of setContext.
	 */
	private static final ChatMemberAdapter instance = new ChatMemberAdapter();
	
	public static ChatMemberAdapter getInstance() {
		return instance;
	}
	private ChatMemberAdapter() {
	}
	/**
	 * Every call replaces the list, so rows added through the shared instance before this call are
	 * gone.
	 */
	public void setContext(Context context) {
		memberList = new ArrayList<MyDetailsList>();
		mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public MyDetailsList getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// New rows are inflated only when no recycled view is given; the ViewHolder tag saves the
		// view lookups on reuse.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.chat_member_list_item, null);
			holder = new ViewHolder();

			holder.Name = (TextView) convertView
					.findViewById(R.id.chat_member_list_item_member_txtview);
			holder.Year = (TextView) convertView
					.findViewById(R.id.chat_member_list_item_year_txtview);
			holder.Count = (TextView) convertView
					.findViewById(R.id.chat_member_list_item_count_txtview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyDetailsList ll = memberList
				.get(position);
		if (ll != null) {

			holder.Name.setText("" + ll.getName());
			holder.Year.setText("" + ll.getYear());
			holder.pkno = ll.getPkNo();

			// A zero count blanks the text; for example, count 0 shows nothing and count 3 shows
			// 3.
			if (ll.getCount() == 0)
				holder.Count.setText("");
			else
				holder.Count.setText("" + ll.getCount());
			holder.pos = position;

		} else {

			holder.Name.setText("");
			holder.Year.setText("");
			holder.Count.setText("");
			holder.pkno = 0;
		}

		return convertView;
	}

	public void removeAll() {
		memberList.removeAll(memberList);
		notifyDataSetChanged();
	}

	public void addOrderListItem(MyDetailsList orderListItem) {
		memberList.add(orderListItem);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView Name;
		public TextView Year;
		public TextView Count;
		public long pkno;
		public int pos;
	}
}
