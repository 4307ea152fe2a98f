/*
 * Lets the user write a notice-board post with a title and a description and send it to the
 * server. A click on post runs Validate on the main thread. A SaveDataToServer task then shows a
 * blocking progress dialog, calls saveCode on a worker thread to build a TNoticeBoard and submit
 * it through WebSevice.SaveTPostNoticeBoard, and on success returns to the previous screen through
 * MainActivity. Cancel goes back without saving. The progress dialog lives in a field shared by
 * the task's onPreExecute and onPostExecute.
 */
package com.belredex.android.spmv;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.entity.TNoticeBoard;
import com.belredex.android.spmv.web.WebSevice;

public class PostMessageFrgm extends Fragment implements View.OnClickListener {
	EditText editTitle, editDescription;
	Button btnPost, btnCancel;
	/**
	 * Created in onPreExecute and dismissed in onPostExecute of each save task.
	 */
	ProgressDialog progress_dialog;
	SaveDataToServer saveDataToServer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.post_message_frgm, container,
				false);
		editTitle = (EditText) rootview.findViewById(R.id.post_msg_title_edit);
		editDescription = (EditText) rootview
				.findViewById(R.id.post_msg_description_edit);
		btnPost = (Button) rootview.findViewById(R.id.post_msg_btnpost);
		btnCancel = (Button) rootview.findViewById(R.id.post_msg_btncancel);
		btnPost.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		return rootview;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.post_msg_btnpost:
			// A fresh task is made on each click because an AsyncTask instance runs only once.
			// When the check fails, Validate has already moved focus to the first empty field.
			if (Validate()) {
				saveDataToServer = new SaveDataToServer();
				saveDataToServer.execute();
			} else
				LogicalToast.showToast(getActivity(), 0, "Add requried filled");
			break;

		case R.id.post_msg_btncancel:
			((MainActivity) getActivity()).displayView_Previous();
			break;
		default:
			break;
		}

	}

	private class SaveDataToServer extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			progress_dialog = new ProgressDialog(getActivity());
			progress_dialog.setIndeterminate(true);
			progress_dialog.setCancelable(false);
			progress_dialog.setMessage("Please Wait!!!");
			progress_dialog.show();
		}

		@Override
		protected Boolean doInBackground(String... urls) {
			return saveCode();

		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (progress_dialog.isShowing()) {
				progress_dialog.dismiss();
			}
			// result is false both when the server rejects the post and when saveCode caught an
			// exception, so the exception case shows two messages: the error toast and this one.
			if (result) {
				((MainActivity) getActivity()).displayView_Previous();
			} else
				LogicalToast
						.showToast(getActivity(), 0,
								"Unable to sumbit post. Please try later");
		}

	}

	private boolean saveCode() {
		boolean retval = false;
		try {

			// The fields are read from the EditTexts on the worker thread. The timestamp comes
			// from CommonUtilities.GetTillTime, the member number from Kernel, and the sync and
			// active statuses from constants; the active status is parsed as a long, so a
			// non-numeric value lands in the catch.
			TNoticeBoard tNoticeBoard = new TNoticeBoard();
			tNoticeBoard.setTitle(editTitle.getText().toString().trim());
			tNoticeBoard.setDescription(editDescription.getText().toString()
					.trim());
			tNoticeBoard.setCreateDate(CommonUtilities.GetTillTime());
			tNoticeBoard.setMemberNo(Kernel.MemberNo);
			tNoticeBoard.setSyncStatus(WebSevice.SyncStaus_Save);
			tNoticeBoard.setiStatus(Long.parseLong(Kernel.istatus_record_active));
			if (WebSevice.SaveTPostNoticeBoard(tNoticeBoard)) {
				retval = true;
			}

		} catch (final Exception e) {
			// saveCode runs on the worker thread; the toast is shown on the main thread
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getActivity(), "Error :" + e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
			});
		}

		return retval;
	}

	/**
	 * Checks the title first, then the description, and focuses only the first empty one, so with
	 * both empty the title gets focus and false is returned.
	 */
	public boolean Validate() {
		boolean isTrue = true;

		if (!Validation.hasText(editTitle)) {
			isTrue = false;
			editTitle.requestFocus();
		} else if (!Validation.hasText(editDescription)) {
			isTrue = false;
			editDescription.requestFocus();
		}

		return isTrue;

	}
}
