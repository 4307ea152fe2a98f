/*
 * Lets the current member edit an about-me text and two lists, likes and dislikes, loading them
 * from the local MMember and MMemberLikes tables and writing them back in one transaction.
 * onCreateView inflates the views, wires the listeners, fills the text and then the lists. Each
 * list is held by a SingleValueEditAdapter that also handles clicks on its items. The add buttons
 * open a dialog_language dialog, which hands its result back through SetDialogValue, and the
 * dialog's dismiss handler appends that value to the list. Save runs saveCode and goes back only
 * when it succeeds; Cancel goes back without saving.
 */
package com.belredex.android.spmv;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.SingleValueEditAdapter;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MMemberLikes;
import com.belredex.android.spmv.entity.SingleValueList;
import com.belredex.android.spmv.ui.dialog_language;
import com.belredex.android.spmv.web.WebSevice;

public class AboutMyselfFragment  extends Fragment implements View.OnClickListener {
	
	ScrollView scrollV;
	
	EditText editAboutMe;
	ListView listviewLike,listviewDislike;
	
	ImageButton imgBtnLikes,imgBtnDislike;
	
	SingleValueEditAdapter LikesAdapter;
	SingleValueEditAdapter DislikesAdpater;
	
	Button btnSave,btnCancel;
	
	/**
	 * Holds the value last passed to SetDialogValue; the dismiss handlers read it, and an empty
	 * string adds nothing.
	 */
	String dialogValStr="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		View rootView = initView(inflater, container, savedInstanceState);
		
		addEventListeners();
		// The lists are loaded only if the member row was read without an exception.
		if(FillControl()){
			FillList();
		}
		
		
		return rootView;
	
	}
	
	private View initView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		
		View rootView = inflater.inflate(R.layout.about_myself_fragment,container, false);
		
		scrollV = (ScrollView)rootView.findViewById(R.id.scrollView1);
		editAboutMe = (EditText) rootView.findViewById(R.id.about_myself_aboutme_value_edit);
		
		listviewLike = (ListView) rootView.findViewById(R.id.about_myself_like_listview);
		listviewDislike = (ListView)rootView.findViewById(R.id.about_myself_dislike_listview);
		imgBtnLikes = (ImageButton) rootView.findViewById(R.id.about_myself_like_add_imageButton);
		imgBtnDislike = (ImageButton) rootView.findViewById(R.id.about_myself_dislike_add_imageButton);
					
		btnSave = (Button) rootView.findViewById(R.id.about_myself_btnSave);
		btnCancel=(Button)rootView.findViewById(R.id.about_myself_btnCancel);
		
		LikesAdapter = new SingleValueEditAdapter();
		// Each adapter gets the same Kernel dialog constant that the matching add dialog in
		// onClick uses.
		LikesAdapter.setContext(getActivity(),Kernel.likes_dialog);
		
		DislikesAdpater = new SingleValueEditAdapter();
		DislikesAdpater.setContext(getActivity(), Kernel.dislikes_dialog);
		
		listviewLike.setAdapter(LikesAdapter);
		listviewDislike.setAdapter(DislikesAdpater);
		
		return rootView;
	}
	
	private void addEventListeners() {
		
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this); 
		imgBtnLikes.setOnClickListener(this);
		imgBtnDislike.setOnClickListener(this);
		
		listviewLike.setOnItemClickListener(LikesAdapter);
		listviewDislike.setOnItemClickListener(DislikesAdpater);
		
		// Together with the two list listeners below, this lets the inner lists scroll inside the
		// ScrollView. Touching a list stops its parent from intercepting, and touching the
		// ScrollView turns interception back on. Each listener returns false, so normal touch
		// handling continues.
		scrollV.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Allow the parent scroll to intercept touches again
				listviewLike.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		
		listviewLike.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		listviewDislike.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.about_myself_like_add_imageButton:
			
				dialog_language dialog = new dialog_language(getActivity(), AboutMyselfFragment.this , Kernel.likes_dialog);
				dialog.setTitle("Add Likes");
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
		          @Override
		          public void onDismiss(DialogInterface dialogInterface) 
		          {
		        	  // Skips an empty value and any name CheckDuplicate reports as already
		        	  // present, so the list gets no blank or repeated entry.
		        	  if(!dialogValStr.equalsIgnoreCase("")){
		        		  if(!LikesAdapter.CheckDuplicate(dialogValStr,-1)){
				        		SingleValueList val = new SingleValueList();
				        		val.setNameVal(dialogValStr);
				        		LikesAdapter.addListItem(val);
		        		  }			        		  
		        	  }
		          }
		        });
				dialog.show();
			break;
			
		case R.id.about_myself_dislike_add_imageButton:
				dialog_language dialog1 = new dialog_language(getActivity(), AboutMyselfFragment.this , Kernel.dislikes_dialog);
				dialog1.setTitle("Add Dislikes");
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.setOnDismissListener(new DialogInterface.OnDismissListener()
				{
		          @Override
		          public void onDismiss(DialogInterface dialogInterface) 
		          {
		        	  // Same rule as for likes, applied to the dislikes adapter.
		        	  if(!dialogValStr.equalsIgnoreCase("")){
		        		  if(!DislikesAdpater.CheckDuplicate(dialogValStr,-1)){
				        		SingleValueList val = new SingleValueList();
				        		val.setNameVal(dialogValStr);
				        		DislikesAdpater.addListItem(val);
		        		  }			        		  
		        	  }
		          }
		        });
				dialog1.show();
				break;
				
		case R.id.about_myself_btnSave:
				// On a failed save the fragment stays open with the user's edits.
				if(saveCode()){					
					((MainActivity) getActivity()).displayView_Previous();
				}
				break;
		
		case R.id.about_myself_btnCancel:
					((MainActivity) getActivity()).displayView_Previous();
				break;
		}
	}
	
	public void SetDialogValue(String str) {
		dialogValStr = str;
	}

	/**
	 * Puts the AboutMe text of the Kernel.MemberNo row into the editor; with no row the editor is
	 * left unchanged. Returns false, after a short toast, only when the query or the mapping
	 * throws.
	 */
	private boolean FillControl(){
		boolean iFlag = true;
		try{
			Cursor userCur = Kernel.getSource().exeQuery("SELECT * FROM MMember WHERE MemberNo = " + Kernel.MemberNo , null);
			if (userCur.moveToNext()){							
				MMember mMember = new MMember();
				mMember.fromCusor(userCur);
				
				editAboutMe.setText(mMember.getAboutMe());
								
			}
			userCur.close();
		}catch (Exception e) {
			iFlag = false;
			Toast.makeText(getActivity(), "Error while Fill Data:" + e.getMessage() , Toast.LENGTH_SHORT).show();
		}
		return iFlag;
	}
	
	/**
	 * Rebuilds both lists from the member's MMemberLikes rows, leaving out rows with iStatus 2,
	 * which is the status saveCode gives to removed items. IsLike 1 goes to likes and any other
	 * value to dislikes. Each item keeps its row _id so that saveCode can update it later.
	 */
	public void FillList(){
		Cursor cur = null;
		try{
			cur = Kernel.getSource().exeQuery("Select _id, LikeName,IsLike from MMemberLikes where MemberNo = "+ Kernel.MemberNo+" and iStatus != 2", null);
			// Both adapters are cleared first, so a reload does not duplicate items.
			LikesAdapter.removeAll();
			DislikesAdpater.removeAll();
			while(cur.moveToNext()){
				SingleValueList sl = new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1));
				if (cur.getInt(2) == 1){
					LikesAdapter.addListItem(sl);
				}else{
					DislikesAdpater.addListItem(sl);
				}
			}
			
		}catch(Exception e){
			Log.e("AboutMyself", e.getMessage());
		}finally{
			if(cur!=null){
				cur.close();
			}
		}
	}
	
	/**
	 * Writes the about-me text, then the likes, then the dislikes, inside one transaction. Each
	 * stage runs only while isUpdated is true, and a failed write stops the loop it is in.
	 * setTransactionSuccessful is called only when every write succeeded, while endTransaction
	 * always runs in finally.
	 */
	private boolean saveCode(){
		boolean isUpdated =false;
		DataSource source = Kernel.getSource();
		Cursor userCur = null;
		Cursor cursor = null;
		try{
			source.open();
			source.beginTransaction();
			
			// The whole member row is loaded first, so only AboutMe, MemberNo and SyncStatus
			// change when it is written back.
			userCur = Kernel.getSource().exeQuery("SELECT * FROM MMember WHERE MemberNo = " + Kernel.MemberNo , null);
			userCur.moveToNext();
			MMember mMember = new MMember();
			mMember.fromCusor(userCur);
			mMember.setAboutMe(editAboutMe.getText().toString().trim());
			mMember.setMemberNo(Kernel.MemberNo);
			mMember.setSyncStatus(WebSevice.SyncStaus_Save);
			
			isUpdated = source.updateEntity(mMember);
			if(isUpdated){
				// Removed items are marked with iStatus 2 and SyncStatus 0 rather than deleted.
				// substring(1) drops the string's first character before it goes into the IN list,
				// and the pending string is cleared afterwards.
				String delPkStr = LikesAdapter.GetDelPkStr();
				if(!delPkStr.equalsIgnoreCase("")){
					isUpdated = source.execSQL("Update MMemberLikes set iStatus=2, SyncStatus=0 where _id in ("+delPkStr.substring(1)+")");
					LikesAdapter.BlankDelPkStr();
				}
				if(isUpdated){
					for (int i = 0; i < LikesAdapter.getCount(); i++) {
						MMemberLikes mMemberLike=new MMemberLikes();
						SingleValueList sl;
						sl=(SingleValueList) LikesAdapter.getItem(i);
						// An id above 0 means the item came from an existing row, so that row is
						// loaded and then updated; otherwise a new row is inserted.
						if(sl.getId()>0){
							cursor = source.exeQuery("SELECT * FROM MMemberLikes WHERE _id = " + sl.getId() , null);
							if(cursor.moveToNext()){
								mMemberLike.fromCusor(cursor);
							}
							cursor.close();
						}
						
						mMemberLike.setLikeName(sl.getNameVal());
						mMemberLike.setMemberNo(Kernel.MemberNo);
						mMemberLike.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemberLike.setIsLike(true);
						
						if(sl.getId()>0){
							isUpdated = source.updateEntity(mMemberLike);
						}else{
							// createEntity returning -1 counts as a failed insert.
							if((source.createEntity(mMemberLike)) == -1)
								isUpdated = false;
							else	
								isUpdated = true;
						}
						
						// A failed write leaves isUpdated false, which skips the later stages and
						// the commit.
						if(!isUpdated)
							break;
					}
				}
			}
			// Dislikes are saved the same way with IsLike false, and only if the member and likes
			// stages succeeded.
			if(isUpdated){
				String delPkStrdis = DislikesAdpater.GetDelPkStr();
				if(!delPkStrdis.equalsIgnoreCase("")){
					isUpdated = source.execSQL("Update MMemberLikes set iStatus=2, SyncStatus=0  where _id in ("+delPkStrdis.substring(1)+")");
					DislikesAdpater.BlankDelPkStr();
				}
				if(isUpdated){
					for (int i = 0; i < DislikesAdpater.getCount(); i++) {
						MMemberLikes mMemberLike=new MMemberLikes();
						SingleValueList sl;
						sl=(SingleValueList) DislikesAdpater.getItem(i);
						if(sl.getId()>0){
							cursor = source.exeQuery("SELECT * FROM MMemberLikes WHERE _id = " + sl.getId() , null);
							if(cursor.moveToNext()){
								mMemberLike.fromCusor(cursor);
							}
							cursor.close();
						}
						
						mMemberLike.setLikeName(sl.getNameVal());
						mMemberLike.setMemberNo(Kernel.MemberNo);
						mMemberLike.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemberLike.setIsLike(false);
						
						if(sl.getId()>0){
							isUpdated = source.updateEntity(mMemberLike);
						}else{
							if((source.createEntity(mMemberLike)) == -1)
								isUpdated = false;
							else	
								isUpdated = true;
						}
						
						if(!isUpdated)
							break;
					}
				}
			}
			if(isUpdated)
			{
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(), 0, "Data Save Sucessfully");
			}else{
				LogicalToast.showToast(getActivity(), 0, "Save failed ...");
			}
		}catch (Exception e) {
			// An exception counts as a failed save; the transaction is still ended and the cursors
			// closed in finally.
			isUpdated = false;
			Toast.makeText(getActivity(), "Error :" + e.getMessage() , Toast.LENGTH_SHORT).show();
		}finally{
			source.endTransaction();
			if(userCur != null)
				userCur.close();
			if(cursor!=null)
				cursor.close();
		}
		return isUpdated;
	}
}
