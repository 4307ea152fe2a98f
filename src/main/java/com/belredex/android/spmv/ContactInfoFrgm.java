/*
 * Edits a member's phone numbers, email ids, websites and other ids in four editable lists, loaded
 * from the local database and written back in one transaction. onCreateView builds the views,
 * wires the listeners and reads the IsMine argument, then FillList loads the rows for
 * Kernel.MemberNo whose iStatus is not 2, matching IsPartner against !isMine. Each add button
 * opens a dialog_language that receives this fragment; SetDialogValue sets the shared DialogvalStr
 * field, and the dismiss listener reads that field to append a new item to the matching adapter.
 * Save calls saveCode, which marks deleted rows, updates or inserts every list item, and returns
 * to the previous view only when every step succeeded.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.belredex.android.spmv.adapter.SingleValueEditAdapter;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMemberEmail;
import com.belredex.android.spmv.entity.MMemberPhone;
import com.belredex.android.spmv.entity.MMemberWebOther;
import com.belredex.android.spmv.entity.MMemberWebsite;
import com.belredex.android.spmv.entity.SingleValueList;
import com.belredex.android.spmv.ui.dialog_language;
import com.belredex.android.spmv.web.WebSevice;

/**
 * Listens to its own buttons through onClick, while each ListView's item clicks go to its adapter.
 */
public class ContactInfoFrgm extends Fragment implements View.OnClickListener {

	/**
	 * There is one adapter per list. Besides holding the items, each adapter collects the primary
	 * keys of removed rows, which saveCode reads through GetDelPkStr.
	 */
	SingleValueEditAdapter phoneAdapter,emailAdpater,websiteAdpater,otherAdpater;
	ScrollView scrollV;
	ListView listviewPhone,listviewEmail,listviewWebsite,listviewOther;
	ImageButton imgBtnPhone,imgBtnEmail,imgBtnWebsite,imgBtnOtherId;
	Button btnSave,btnCancel;
	/**
	 * Holds the text last passed to SetDialogValue. All four dismiss listeners read this one
	 * field, and an empty string means there is nothing to add.
	 */
	String DialogvalStr="";
	/**
	 * Defaults to true. When it is false, FillList and saveCode work on the rows with IsPartner
	 * set, because both pass !isMine.
	 */
	boolean isMine=true;
	
	String[] batchYears;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView has to run first, because addEventListeners attaches to the view and adapter
		// fields that initView assigns.
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		
		// If the fragment has no arguments, it shows the member's own data. Otherwise the IsMine
		// flag chooses between the member and the partner.
		Bundle bundle=this.getArguments();
		if(bundle==null){
			isMine=true;
		}
		else{
			isMine=bundle.getBoolean("IsMine");
		}
		
	    
		// This runs after isMine is settled, because every query in FillList filters on it.
		FillList();
		return rootView;
	}

	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.contact_info_frgm, container,false);
		
		scrollV=(ScrollView)rootView.findViewById(R.id.scrollView1);
		listviewPhone=(ListView)rootView.findViewById(R.id.contact_info_phone_listview);
		listviewEmail=(ListView)rootView.findViewById(R.id.contact_info_email_listview);
		listviewWebsite=(ListView)rootView.findViewById(R.id.contact_info_website_listview);
		listviewOther=(ListView)rootView.findViewById(R.id.contact_info_other_listView);
		
		imgBtnPhone=(ImageButton)rootView.findViewById(R.id.contact_info_phone_imageButton);
		imgBtnEmail=(ImageButton)rootView.findViewById(R.id.contact_info_email_imageButton1);
		imgBtnOtherId=(ImageButton)rootView.findViewById(R.id.contact_info_other_imageButton);
		imgBtnWebsite=(ImageButton)rootView.findViewById(R.id.contact_info_website_imageButton);
		
		btnSave=(Button)rootView.findViewById(R.id.contact_info_btnSave);
		btnCancel=(Button)rootView.findViewById(R.id.contact_info_btnCancel);

		// Each adapter gets the same Kernel dialog constant that onClick uses for its list, so an
		// edit from an item click opens the matching dialog kind.
		phoneAdapter =new SingleValueEditAdapter();
		phoneAdapter.setContext(getActivity(),Kernel.phone_dialog);
		
		emailAdpater =new SingleValueEditAdapter();
		emailAdpater.setContext(getActivity(),Kernel.email_dialog);
		
		websiteAdpater =new SingleValueEditAdapter();
		websiteAdpater.setContext(getActivity(),Kernel.website_dialog);
		
		otherAdpater =new SingleValueEditAdapter();
		otherAdpater.setContext(getActivity(),Kernel.other_id_dialog);
		
		listviewPhone.setAdapter(phoneAdapter);
		listviewEmail.setAdapter(emailAdpater);
		listviewWebsite.setAdapter(websiteAdpater);
		listviewOther.setAdapter(otherAdpater);
		
		return rootView;
	}
	
	private void addEventListeners() {
		btnSave.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
		imgBtnEmail.setOnClickListener(this);
		imgBtnPhone.setOnClickListener(this);
		imgBtnOtherId.setOnClickListener(this);
		imgBtnWebsite.setOnClickListener(this);
	
		listviewPhone.setOnItemClickListener(phoneAdapter);
		listviewEmail.setOnItemClickListener(emailAdpater);
		listviewWebsite.setOnItemClickListener(websiteAdpater);
		listviewOther.setOnItemClickListener(otherAdpater);
		
		// A touch on the ScrollView allows it to intercept events again. This undoes the disallow
		// that the list touch handlers set, so dragging outside a list scrolls the page. Returning
		// false lets normal handling go on.
		scrollV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				listviewPhone.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
	    });
		
		listviewPhone.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    // Returning false leaves the event to the ListView, so it still scrolls and reports
		    // item clicks.
		    return false;
		    }
		});
		listviewEmail.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    return false;
		    }
		});
		listviewWebsite.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    return false;
		    }
		});
		listviewOther.setOnTouchListener(new View.OnTouchListener() {
		    // Setting on Touch Listener for handling the touch inside ScrollView
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    // Disallow the touch request for parent scroll on touch of child view
		    v.getParent().requestDisallowInterceptTouchEvent(true);
		    return false;
		    }
		});
		
	}

	@Override
	public void onClick(View v) {
		final dialog_language dialog;
		switch (v.getId()) {	
		// The dismiss listener fires however the dialog closes. It adds an item only when
		// DialogvalStr is non-empty and CheckDuplicate reports no match for the text.
		case R.id.contact_info_phone_imageButton:
			dialog = new dialog_language( ContactInfoFrgm.this.getActivity(), ContactInfoFrgm.this, Kernel.phone_dialog);
			dialog.setTitle("Add Phone Number");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (!DialogvalStr.equalsIgnoreCase("")){
						if (!phoneAdapter.CheckDuplicate(DialogvalStr, -1)) {
							// The new item gets no id here, unlike the rows from FillList.
							// saveCode inserts any item whose id is not above 0.
							SingleValueList val=new SingleValueList();
							val.setNameVal(DialogvalStr);
							phoneAdapter.addListItem(val);
						}
					}	
				}
			});
			dialog.show();
			break;
			
		case R.id.contact_info_email_imageButton1:
			// The email, website and other-id cases follow the same steps as the phone case. Each
			// one uses its own final local dialog and its own adapter.
			final dialog_language emailDialog = new dialog_language( ContactInfoFrgm.this.getActivity(), ContactInfoFrgm.this, Kernel.email_dialog);
			emailDialog.setTitle("Add Email Id");
			emailDialog.setCanceledOnTouchOutside(false);
			emailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (!DialogvalStr.equalsIgnoreCase("")){
						if (!emailAdpater.CheckDuplicate(DialogvalStr, -1)) {
							SingleValueList val=new SingleValueList();
							val.setNameVal(DialogvalStr);
							emailAdpater.addListItem(val);
						}
					}	
				}
			});
			emailDialog.show();
			break;
		
		case R.id.contact_info_website_imageButton:
			final dialog_language websiteDialog = new dialog_language( ContactInfoFrgm.this.getActivity(), ContactInfoFrgm.this, Kernel.website_dialog);
			websiteDialog.setTitle("Add Website");
			websiteDialog.setCanceledOnTouchOutside(false);
			websiteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (!DialogvalStr.equalsIgnoreCase("")){
						if (!websiteAdpater.CheckDuplicate(DialogvalStr, -1)) {
							SingleValueList val=new SingleValueList();
							val.setNameVal(DialogvalStr);
							websiteAdpater.addListItem(val);
						}
					}	
				}
			});
			websiteDialog.show();
			break;
		// Other-id entries are expected as "name - site" text, which saveCode splits apart before
		// storing.
		case R.id.contact_info_other_imageButton:
			final dialog_language otherDialog = new dialog_language( ContactInfoFrgm.this.getActivity(), ContactInfoFrgm.this, Kernel.other_id_dialog);
			otherDialog.setTitle("Add Other Ids");
			otherDialog.setCanceledOnTouchOutside(false);
			otherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					if (!DialogvalStr.equalsIgnoreCase("")){
						if (!otherAdpater.CheckDuplicate(DialogvalStr, -1)) {
							SingleValueList val=new SingleValueList();
							val.setNameVal(DialogvalStr);
							otherAdpater.addListItem(val);
						}
					}	
				}
			});
			otherDialog.show();
			break;
			
		// When saveCode returns false the screen stays open so the user can try again. saveCode
		// has already shown a toast or error message.
		case R.id.contact_info_btnSave:
			if (saveCode()) {
				((MainActivity) getActivity()).displayView_Previous();
			}
			break;

		// Cancel leaves the screen without calling saveCode, so nothing is written to the
		// database.
		case R.id.contact_info_btnCancel:
			((MainActivity) getActivity()).displayView_Previous();
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * Stores the text for the next dismiss listener to read. The value stays in place until it is
	 * set again.
	 */
	public void SetDialogValue(String value){
		DialogvalStr=value;
	}


	/**
	 * Reloads all four lists from the database. Each adapter is cleared before it is refilled, so
	 * calling this again does not duplicate items. Rows with iStatus 2, the status saveCode gives
	 * deleted rows, are left out.
	 */
	public void FillList(){
		Cursor cur=null;
		try {
			
			// The query is built by string concatenation from Kernel.MemberNo and the IsPartner
			// flag. It selects only the id and the displayed column.
			cur=Kernel.getSource().exeQuery("Select _id, PhoneNumber from MMemberPhone where MemberNo = "+Kernel.MemberNo+" and IsPartner="+CommonUtilities.getIntValFromBoolean(!isMine)+" and iStatus != "+"2", null);
	  		SingleValueList sl;
	  		phoneAdapter.removeAll();
  			while (cur.moveToNext()) {
				sl=new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1));
				phoneAdapter.addListItem(sl);
			}
	  		// Each cursor is closed before the variable is reused for the next query. The finally
	  		// block only sees the last cursor.
	  		if(cur!=null) cur.close();
	  		
	  		cur=Kernel.getSource().exeQuery("Select _id, EmailId from MMemberEmail where MemberNo = "+Kernel.MemberNo+" and IsPartner="+CommonUtilities.getIntValFromBoolean(!isMine)+" and iStatus != "+"2", null);
	  		emailAdpater.removeAll();
  			while (cur.moveToNext()) {
				sl=new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1));
				emailAdpater.addListItem(sl);
			}
  			if(cur!=null) cur.close();
  			
  			cur=Kernel.getSource().exeQuery("Select _id, WebsiteURL from MMemberWebsite where MemberNo = "+Kernel.MemberNo+" and IsPartner="+CommonUtilities.getIntValFromBoolean(!isMine)+" and iStatus != "+"2", null);
	  		websiteAdpater.removeAll();
  			while (cur.moveToNext()) {
				sl=new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1));
				websiteAdpater.addListItem(sl);
			}
  			if(cur!=null) cur.close();
  			
  			// The two columns are joined with " - " for display, and saveCode splits them back at
  			// the first " - ".
  			cur=Kernel.getSource().exeQuery("Select _id, EmailIdName,SiteName from MMemberWebOther where MemberNo = "+Kernel.MemberNo+" and IsPartner="+CommonUtilities.getIntValFromBoolean(!isMine)+" and iStatus != "+"2", null);
	  		otherAdpater.removeAll();
  			while (cur.moveToNext()) {
				sl=new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1)+" - "+cur.getString(2));
				otherAdpater.addListItem(sl);
			}
		} catch (Exception e) {
			Log.e("ContactInfo", e.getMessage());
		}finally{
			if(cur!=null) cur.close();	
		}

	}
	
	/**
	 * Writes all four lists inside one transaction, in the order phone, email, website, other.
	 * Each section runs only while result is still true. The method returns true only when every
	 * delete, update and insert succeeded, and only that path calls setTransactionSuccessful.
	 */
	private boolean saveCode() {
		DataSource source=Kernel.getSource();
		Cursor cursor =null;
		try {
			boolean result=true;
			// The source is opened before beginTransaction so the transaction starts on an open
			// database.
			source.open();
			source.beginTransaction();
			
			//Phone Number
			String delPkStr=phoneAdapter.GetDelPkStr();
			// The pending key string starts with a separator, which substring(1) drops. For
			// example, ",5,9" becomes "5,9", so the SQL reads _id in (5,9).
			if(!delPkStr.equalsIgnoreCase("")){
				// This is a soft delete. iStatus 2 hides the row from FillList, and SyncStatus 0
				// is stored with it.
				result = source.execSQL("Update MMemberPhone set iStatus=2, SyncStatus=0 where _id in (" + delPkStr.substring(1) + ")");
				// Clearing the pending keys right after the update keeps a later save from issuing
				// the same update again.
				phoneAdapter.BlankDelPkStr();
			}
			
			if(result==true){
				for (int i = 0; i < phoneAdapter.getCount(); i++) {
					MMemberPhone mMemberPhone = new MMemberPhone();
					SingleValueList sl = new SingleValueList();
					sl = (SingleValueList) phoneAdapter.getItem(i);
					// Existing rows are first loaded from their table, so the update keeps every
					// column that the list does not show. New items start from a fresh entity.
					if (sl.getId() > 0){
						cursor=source.exeQuery("SELECT * FROM MMemberPhone WHERE _id = "+sl.getId(), null);
						if(cursor.moveToNext())
							mMemberPhone.fromCusor(cursor);
						cursor.close();
					}
					mMemberPhone.setPhoneNumber(sl.getNameVal());
					mMemberPhone.setMemberNo(Kernel.MemberNo);
					// Every saved item, whether new or existing, gets the WebSevice SyncStaus_Save
					// status.
					mMemberPhone.setSyncStatus(WebSevice.SyncStaus_Save);
					mMemberPhone.setIsPartner(!isMine);
					// An id above 0 means the row exists and is updated. Any other id means an
					// insert, where createEntity returning -1 counts as failure.
					if (sl.getId() > 0){
						if (source.updateEntity(mMemberPhone))
							result = true;
						else
							result = false;
					} else {
						if (source.createEntity(mMemberPhone) == -1)
							result = false;
						else {
							result = true;
						}
					}
					// The first failure ends the loop. The later sections are skipped by their
					// result checks, and the transaction is never marked successful.
					if (result == false)
						break;
				}
			}
			
			//Email Id
			if(result==true){
				// Email deletes and saves only start once all the phone work has succeeded.
				String delPkStrEmail=emailAdpater.GetDelPkStr();
				if(!delPkStrEmail.equalsIgnoreCase("")){
					result = source.execSQL("Update MMemberEmail set iStatus=2, SyncStatus=0 where _id in (" + delPkStrEmail.substring(1) + ")");
					emailAdpater.BlankDelPkStr();
				}
				
				if(result==true){
					for (int i = 0; i < emailAdpater.getCount(); i++) {
						MMemberEmail mMemberEmail = new MMemberEmail();
						SingleValueList sl = new SingleValueList();
						sl = (SingleValueList) emailAdpater.getItem(i);
						if (sl.getId() > 0){
							cursor=source.exeQuery("SELECT * FROM MMemberEmail WHERE _id = "+sl.getId(), null);
							if(cursor.moveToNext())
								mMemberEmail.fromCusor(cursor);
							cursor.close();
						}
						mMemberEmail.setEmailId(sl.getNameVal());
						mMemberEmail.setMemberNo(Kernel.MemberNo);
						mMemberEmail.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemberEmail.setIsPartner(!isMine);
						if (sl.getId() > 0){
							if (source.updateEntity(mMemberEmail))
								result = true;
							else
								result = false;
						} else {
							if (source.createEntity(mMemberEmail) == -1)
								result = false;
							else {
								result = true;
							}
						}
						if (result == false)
							break;
					}
				}
			}
			
			//Website
			if(result==true){
				// The website section follows the same steps, writing to MMemberWebsite and the
				// WebsiteURL column.
				String delPkStrWeb=websiteAdpater.GetDelPkStr();
				if(!delPkStrWeb.equalsIgnoreCase("")){
					result = source.execSQL("Update MMemberWebsite set iStatus=2, SyncStatus=0 where _id in (" + delPkStrWeb.substring(1) + ")");
					websiteAdpater.BlankDelPkStr();
				}
				
				if(result==true){
					for (int i = 0; i < websiteAdpater.getCount(); i++) {
						MMemberWebsite mMemberwebsite = new MMemberWebsite();
						SingleValueList sl = new SingleValueList();
						sl = (SingleValueList) websiteAdpater.getItem(i);
						if (sl.getId() > 0){
							cursor=source.exeQuery("SELECT * FROM MMemberWebsite WHERE _id = "+sl.getId(), null);
							if(cursor.moveToNext())
								mMemberwebsite.fromCusor(cursor);
							cursor.close();
						}
						mMemberwebsite.setWebsiteURL(sl.getNameVal());
						mMemberwebsite.setMemberNo(Kernel.MemberNo);
						mMemberwebsite.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemberwebsite.setIsPartner(!isMine);
						if (sl.getId() > 0){
							if (source.updateEntity(mMemberwebsite))
								result = true;
							else
								result = false;
						} else {
							if (source.createEntity(mMemberwebsite) == -1)
								result = false;
							else {
								result = true;
							}
						}
							
						if (result == false)
							break;
					}
				}
			}
			
			//Other
			if(result==true){
				// The other-id section marks deleted rows in MMemberWebOther, then stores each
				// item as two columns taken from its display text.
				String delPkStrWebOther=otherAdpater.GetDelPkStr();
				if(!delPkStrWebOther.equalsIgnoreCase("")){
					result = source.execSQL("Update MMemberWebOther set iStatus=2, SyncStatus=0 where _id in (" + delPkStrWebOther.substring(1) + ")");
					otherAdpater.BlankDelPkStr();
				}
				
				if(result==true){
					for (int i = 0; i < otherAdpater.getCount(); i++) {
						MMemberWebOther mMemberWebOther = new MMemberWebOther();
						SingleValueList sl = new SingleValueList();
						sl = (SingleValueList) otherAdpater.getItem(i);
						if (sl.getId() > 0){
							cursor=source.exeQuery("SELECT * FROM MMemberWebOther WHERE _id = "+sl.getId(), null);
							if(cursor.moveToNext())
								mMemberWebOther.fromCusor(cursor);
							cursor.close();
						}
						// Stored as "EmailIdName - SiteName"
						// FillList builds this value as name + " - " + site. For example, "a@b -
						// Skype" splits at the first " - " into "a@b" and "Skype"; a hyphen inside
						// either stays.
						String[] value = sl.getNameVal().split(" - ", 2);
						
						// Both parts are trimmed, so spaces next to the separator are not stored.
						mMemberWebOther.setEmailIdName(value[0].toString().trim());
						mMemberWebOther.setSiteName(value[1].toString().trim());
						mMemberWebOther.setMemberNo(Kernel.MemberNo);
						mMemberWebOther.setSyncStatus(WebSevice.SyncStaus_Save);
						mMemberWebOther.setIsPartner(!isMine);
						if (sl.getId() > 0){
							if (source.updateEntity(mMemberWebOther))
								result = true;
							else
								result = false;
						} else {
							if (source.createEntity(mMemberWebOther) == -1)
								result = false;
							else {
								result = true;
							}
						}
						
						if (result == false)
							break;
					}
				}
			}

			// The transaction is marked successful only on this path, so a failed save does not
			// commit its writes. The toast tells the user the outcome either way.
			if (result) {
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(),0,"Data Save Sucessfully");
			} else {
				LogicalToast.showToast(getActivity(),0,"Save failed ...");
			}
			return result;			
		} catch (Exception e) {
			Toast.makeText(getActivity(),"Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
			return false;
		} finally {
			// This runs on every path, including after an exception, to close the transaction
			// begun above. It also closes the last cursor if one is still set.
			source.endTransaction();
			if(cursor!=null) cursor.close();	
		}
	}
	
}
