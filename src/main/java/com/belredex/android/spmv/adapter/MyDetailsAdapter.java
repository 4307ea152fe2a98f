/*
 * Singleton list adapter that shows MyDetailsList entries as number and name rows and shows a
 * short toast when a row is clicked. Callers must call setContext before the list renders, because
 * it builds the inflater that getView uses, and it also discards any items held so far. Rows are
 * then fed in through addOrderListItem and cleared with removeAll, and each of these refreshes the
 * attached list.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.MyDetailsList;

import java.util.ArrayList;

public class MyDetailsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private static final MyDetailsAdapter instance = new MyDetailsAdapter();
	private LayoutInflater mInflater;
	private ArrayList<MyDetailsList> DetialsListItems = new ArrayList<MyDetailsList>();

	private Context context;

	public static MyDetailsAdapter getInstance() {
		return instance;
	}

	private MyDetailsAdapter() {
	}

	/**
	 * Replaces the list with a new empty one, so items added under an earlier context are dropped.
	 */
	public void setContext(Context context) {
		DetialsListItems = new ArrayList<MyDetailsList>();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {

		return DetialsListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return DetialsListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// The two TextViews are inflated and cached only for a new row; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mydetails_list_fragment,
					null);
			holder = new ViewHolder();
			holder.Number = (TextView) convertView
					.findViewById(R.id.mydetails_number_textView);
			holder.Name = (TextView) convertView
					.findViewById(R.id.mydetails_name_textView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MyDetailsList listItem = DetialsListItems.get(position);
		if (listItem != null) {
			// Concatenating with an empty string turns a null name or number into the text "null"
			// instead of passing null to setText.
			holder.Name.setText(""+listItem.getName());
			holder.Number.setText(""+listItem.getNumber());
			holder.pos = position;
		} else {
			holder.Name.setText("");
			holder.Number.setText("");

		}
		return convertView;
	}

	public void removeAll() {

		// Removing the list from itself empties it.
		DetialsListItems.removeAll(DetialsListItems);
		notifyDataSetChanged();
	}

	public void addOrderListItem(MyDetailsList orderListItem) {

		DetialsListItems.add(orderListItem);
		notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Toast.makeText(context, "Adapter Done SuccessFully..", Toast.LENGTH_SHORT).show();
	}

	static class ViewHolder {

		public TextView Name, Number;
		public int pos;

	}
}
