/*
 * Shows one list row per BatchwiseMemberEntity with its batch number, batch name and member count,
 * reusing recycled rows through a ViewHolder tag. setContext must be called before use, as it
 * creates the inflater and empties the list. Rows are then added one by one with addOrderListItem,
 * and each add refreshes the list.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.BatchwiseMemberEntity;

import java.util.ArrayList;

public class BatchwiseMemberAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<BatchwiseMemberEntity> listItem = new ArrayList<BatchwiseMemberEntity>();

	public void setContext(Context context) {
		listItem = new ArrayList<BatchwiseMemberEntity>();
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public BatchwiseMemberEntity getItem(int position) {
		// Returns the entity type directly, so callers need no cast from Object.
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.batchwise_member_list_item, null);
			holder = new ViewHolder();

			holder.BatchNo = (TextView) convertView
					.findViewById(R.id.batchwise_list_item_batchno_textView);
			holder.BatchNoName = (TextView) convertView
					.findViewById(R.id.batchwise_list_item_batchno_name_textView);
			holder.MemberCount = (TextView) convertView
					.findViewById(R.id.batchwise_list_item_mem_count_textView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each value is prefixed with an empty string so numbers become text and nulls show as
		// null; a null entity blanks all three views.
		BatchwiseMemberEntity listItemval = listItem
				.get(position);
		if (listItemval != null) {

			holder.BatchNoName.setText("" + listItemval.getStrBatchName());
			holder.BatchNo.setText("" + listItemval.getBatchNo());
			holder.MemberCount.setText("" + listItemval.getMemCount());

		} else {
			holder.BatchNoName.setText("");
			holder.BatchNo.setText("");
			holder.MemberCount.setText("");
		}

		return convertView;
	}

	public void removeAll() {
		// Removing the list from itself clears every row before the list is redrawn.
		listItem.removeAll(listItem);
		notifyDataSetChanged();
	}

	public void addOrderListItem(BatchwiseMemberEntity orderListItem) {
		listItem.add(orderListItem);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView BatchNo;
		public TextView BatchNoName;
		public TextView MemberCount;

	}
}
