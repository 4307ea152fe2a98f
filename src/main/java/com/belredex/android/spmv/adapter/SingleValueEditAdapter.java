/*
 * Editable list of single text values whose rows open an edit dialog chosen by a dialog-kind
 * string. setContext sets that kind and clears the items. onItemClick remembers the clicked row
 * and opens a dialog_language titled for the kind, and when the dialog closes it reads the value
 * last passed to SetLangStr. A nonempty value replaces the row's text unless another row already
 * holds it, ignoring case, while "#-1#" removes the row and appends its id to a comma-joined
 * string of deleted ids, read with GetDelPkStr and cleared with BlankDelPkStr.
 */
package com.belredex.android.spmv.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.entity.SingleValueList;
import com.belredex.android.spmv.ui.dialog_language;

import java.util.ArrayList;

public class SingleValueEditAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private LayoutInflater mInflater;
	SingleValueList sv;
	String languagestr = "";
	/**
	 * listpos and sv hold the clicked row so the dismiss listener can update or remove it.
	 */
	int listpos = 0;
	/**
	 * Compared, ignoring case, with Kernel's dialog constants in onItemClick.
	 */
	String dialog_number = "0"; // selects which dialog type is shown

	private ArrayList<SingleValueList> ListItems = new ArrayList<SingleValueList>();
	private Context context;

	public SingleValueEditAdapter() {
	}

	public void setContext(Context context, String dialog_n) {
		ListItems = new ArrayList<SingleValueList>();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		dialog_number = dialog_n;
	}

	@Override
	public int getCount() {

		return ListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return ListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_with_edit_icon, null);
			holder = new ViewHolder();
			holder.Name = (TextView) convertView
					.findViewById(R.id.list_with_edit_icon_textView);
			holder.editbtn =(ImageView )convertView.findViewById(R.id.list_with_edit_icon_imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SingleValueList listItem = ListItems.get(position);
		if (listItem != null) {
			holder.Name.setText(""+ listItem.getNameVal());
		} else {
			holder.Name.setText("");
		}
		return convertView;
	}

	public void removeAll() {

		ListItems.removeAll(ListItems);
		notifyDataSetChanged();
	}

	public void addListItem(SingleValueList ListItemVal) {

		ListItems.add(ListItemVal);
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView Name;
		public ImageView editbtn;
	}

	/**
	 * Case-insensitive search for value in every row except pos: with rows "English" and "Hindi"
	 * and pos 0, "english" is not found but "HINDI" is; pos -1 checks all rows.
	 */
	public boolean CheckDuplicate(String value, int pos) {
		boolean fnd = false;
		int cnt = getCount();
		for (int i = 0; i < cnt; i++) {
			if (i != pos) {
				SingleValueList listItem = ListItems.get(i);
				if (listItem.getNameVal().equalsIgnoreCase(value)) {
					fnd = true;
					break;
				}
			}
		}
		return fnd;
	}

	public void SetLangStr(String str) {
		languagestr = str;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listpos = position;
		sv = ListItems.get(position);
		dialog_language dialog = null;
		// Each kind opens the same dialog class with the row's current text; the education kind
		// uses the constructor with an extra true argument.
		if (dialog_number.equalsIgnoreCase(Kernel.language_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Language");
		} else if (dialog_number.equalsIgnoreCase(Kernel.education_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number, true);
			dialog.setTitle("Add Education Details");
		} else if (dialog_number.equalsIgnoreCase(Kernel.email_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Email Id");
		} else if (dialog_number.equalsIgnoreCase(Kernel.phone_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Phone Number");
		} else if (dialog_number.equalsIgnoreCase(Kernel.website_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Website");
		} else if (dialog_number.equalsIgnoreCase(Kernel.likes_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Likes");
		} else if (dialog_number.equalsIgnoreCase(Kernel.dislikes_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Dislikes");
		} else if (dialog_number.equalsIgnoreCase(Kernel.other_id_dialog)) {
			dialog = new dialog_language(context, SingleValueEditAdapter.this,
					sv.getNameVal(), dialog_number);
			dialog.setTitle("Add Other Ids");
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arge0) {
				// An empty value leaves the row unchanged, and a value that duplicates another row
				// is ignored without notice.
				if (!languagestr.equalsIgnoreCase("")) {
					if (!languagestr.equalsIgnoreCase("#-1#")) {
						if (!CheckDuplicate(languagestr, listpos)) {
							sv.setNameVal(languagestr);
							notifyDataSetChanged();
						}
					} else {
						// remember the deleted id and drop the row
						SetDelPkStr("" + sv.getId());
						ListItems.remove(listpos);
						notifyDataSetChanged();
					}
				}

			}
		});
		dialog.show();
	}

	String delPkStr = "";

	public void SetDelPkStr(String str) {
		// Each call adds a leading comma, so deleting ids 5 then 9 gives ",5,9"; a nonempty string
		// always starts with a comma.
		delPkStr = delPkStr + "," + str;
	}

	public String GetDelPkStr() {
		return delPkStr;
	}
	

	/**
	 * Clears the collected ids, so the next deletion starts a new string.
	 */
	public void BlankDelPkStr() {
		delPkStr = "";
	}
}
