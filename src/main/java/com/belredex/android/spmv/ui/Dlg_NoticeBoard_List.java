/*
 * Shows a dialog with delete, lock and unlock actions for a list owned by a notice-board fragment
 * or a help fragment. Each constructor fills one fragment field, and every action is forwarded
 * only to the field that is non-null. Lock and unlock act at once and then close the dialog.
 * Delete first asks for confirmation, passing this object as the answer listener.
 */
package com.belredex.android.spmv.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.belredex.android.spmv.HelpFrgm;
import com.belredex.android.spmv.NoticeBoardFrgm;
import com.belredex.android.spmv.R;

public class Dlg_NoticeBoard_List extends Dialog implements View.OnClickListener,ConfirmAlertDialog.onSubmitListener {

	Button btnDelete;
	Button btnLock;
	Button btnUnlock;
	NoticeBoardFrgm noticeboardfrgm;
	HelpFrgm helpFrgm;
	
	public Dlg_NoticeBoard_List(Context context,NoticeBoardFrgm noticefrmg,long iStatus) {
		super(context);
		this.noticeboardfrgm=noticefrmg;
		setContentView(R.layout.dlg_notice_board_list);
		
		btnDelete=(Button)findViewById(R.id.dlg_notice_board_list_btndelete);
		btnLock=(Button)findViewById(R.id.dlg_notice_board_list_btnlock);
		btnUnlock=(Button)findViewById(R.id.dlg_notice_board_list_btnunlock);
		
		btnDelete.setOnClickListener(this);
		btnLock.setOnClickListener(this);
		btnUnlock.setOnClickListener(this);
		
		// Status 4 leaves only Unlock visible. Any other value, such as 3, shows Lock and Delete
		// instead.
		if(iStatus==4){
			btnLock.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}else{
			btnUnlock.setVisibility(View.GONE);
		}
	}
	
	public Dlg_NoticeBoard_List(Context context, HelpFrgm helpfrmg,	long iStatus) {
		super(context);
		this.helpFrgm=helpfrmg;
		setContentView(R.layout.dlg_notice_board_list);
		
		btnDelete=(Button)findViewById(R.id.dlg_notice_board_list_btndelete);
		btnLock=(Button)findViewById(R.id.dlg_notice_board_list_btnlock);
		btnUnlock=(Button)findViewById(R.id.dlg_notice_board_list_btnunlock);
		
		btnDelete.setOnClickListener(this);
		btnLock.setOnClickListener(this);
		btnUnlock.setOnClickListener(this);
		
		if(iStatus==4){
			btnLock.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
		}else{
			btnUnlock.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dlg_notice_board_list_btnlock:
			if(noticeboardfrgm!=null)
				noticeboardfrgm.LockListView();
			if(helpFrgm!=null)
				helpFrgm.LockListView();
			dismiss();
			break;
		case R.id.dlg_notice_board_list_btnunlock:
			if(noticeboardfrgm!=null)
				noticeboardfrgm.UnLockListView();
			if(helpFrgm!=null)
				helpFrgm.UnLockListView();
			dismiss();
			break;
		case R.id.dlg_notice_board_list_btndelete:
			try{
				if(noticeboardfrgm!=null){
					// The confirmation is a separate dialog shown through the fragment's manager,
					// so dismissing this dialog afterwards leaves it open. The actual deletion
					// waits for its answer.
					ConfirmAlertDialog.newInstance(R.string.deletenotice,"Are you sure you want to delete ?",this,R.drawable.warning_dark)
					.show(noticeboardfrgm.getFragmentManager(), "dialog");
				}
				if(helpFrgm!=null){
					ConfirmAlertDialog.newInstance(R.string.deletenotice,"Are you sure you want to delete ?",this,R.drawable.warning_dark)
					.show(helpFrgm.getFragmentManager(), "dialog");
				}
				dismiss();
			}catch(Exception ex){
				Toast.makeText(getContext(), "Error :"+ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
		
	}

	@Override
	public void setOnSubmitListener(Boolean yesNo) {
		// Called back by the confirmation dialog. Only a yes answer deletes, and a no leaves the
		// list untouched.
		if(yesNo){
			if(noticeboardfrgm!=null)
				noticeboardfrgm.DeleteListView();
			
			if(helpFrgm!=null)
				helpFrgm.DeleteListView();
		}
		
	}

}
