/*
 * Lets the user view and change the server.ip setting. The form is filled from the stored value.
 * Save checks the field and stores the trimmed text, and then Save or Cancel returns to the
 * previous screen through MainActivity.
 */
package com.belredex.android.spmv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.belredex.android.spmv.setting.Setting;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;

/**
 * Edits the address of the server (setting server.ip) that every web service call goes to.
 */
public class FrgmSetting extends Fragment implements View.OnClickListener {

	EditText editServerIp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.frgm_setting, container, false);
		// Kept in a field because onClick reads this view later, after onCreateView has returned.
		editServerIp = (EditText) rootView.findViewById(R.id.frgm_setting_server_ip_edit);
		((Button) rootView.findViewById(R.id.frgm_setting_btnSave)).setOnClickListener(this);
		((Button) rootView.findViewById(R.id.frgm_setting_btnCancel)).setOnClickListener(this);
		// A failed read is ignored, so the field keeps its layout default and the screen still
		// opens.
		try {
			editServerIp.setText(Setting.getInstant().getString("server.ip"));
		} catch (Exception e) {
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.frgm_setting_btnSave) {
			// A blank entry is marked Required on the field and the screen stays open.
			if (!Validation.hasText(editServerIp))
				return;
			try {
				Setting.getInstant().setString("server.ip", editServerIp.getText().toString().trim());
				LogicalToast.showToast(getActivity(), 0, "Data Save Sucessfully");
			} catch (Exception e) {
				LogicalToast.showToast(getActivity(), 0, "Save failed ...");
				// After a failed save the screen stays open, so the entry is not lost; only a
				// successful save or a Cancel tap reaches displayView_Previous.
				return;
			}
		}
		((MainActivity) getActivity()).displayView_Previous();
	}
}
