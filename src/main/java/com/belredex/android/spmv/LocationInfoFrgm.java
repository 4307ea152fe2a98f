/*
 * Edits the signed-in member's permanent and present address, stored as one MMemberLocation row
 * keyed by Kernel.MemberNo. onCreateView binds the widgets, wires the listeners, then loads any
 * saved row into the fields, so the widgets must be bound before FillControl runs. The checkbox
 * marks the present address as the same as the permanent one: it hides the present fields,
 * Validate skips them, and saveCode copies the permanent values into the present columns. Save
 * runs Validate, then saveCode inside a database transaction, and returns to the previous screen
 * only when both succeed.
 */
package com.belredex.android.spmv;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMemberLocation;
import com.belredex.android.spmv.web.WebSevice;

/**
 * Both buttons route through this fragment's onClick, and the host must be a MainActivity, since
 * onClick casts getActivity() to it to go back.
 */
public class LocationInfoFrgm extends Fragment  implements View.OnClickListener{

	Button btnSave,btnCancel;
	CheckBox chkAddress;
	/**
	 * The Perment fields hold the permanent address and map to the plain columns of
	 * MMemberLocation; the Present fields map to the P_ columns.
	 */
	EditText editPermentHouse,editPermentStreet,editPermentCity,editPermentPincode,editPresentHouse,editPresentStreet,editPresentCity,editPresentPincode;
	Spinner SpinnerStatus; 
	LinearLayout layoutpresent;
	public LocationInfoFrgm()
	{}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Order matters here: the listeners and FillControl both use the fields that initView
		// binds.
		View rootView= initView(inflater, container, savedInstanceState);
		addEventListeners();
		// The result of FillControl is ignored; a failed load only shows a toast and leaves the
		// fields as inflated.
		FillControl();
		return rootView;
	}

	
	  /**
     * Initialise View
     */
    private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	
    	View rootView = inflater.inflate(R.layout.location_info_frgm, container,false);
    	editPermentHouse=(EditText)rootView.findViewById(R.id.location_info_permentaddress_editText1);
    	editPermentStreet=(EditText)rootView.findViewById(R.id.location_info_permentaddress_editText2);
    	editPermentCity=(EditText)rootView.findViewById(R.id.location_info_permentaddress_editText3);
    	editPermentPincode=(EditText)rootView.findViewById(R.id.location_info_permentaddress_pincode_editText);
    	
    	editPresentHouse=(EditText)rootView.findViewById(R.id.location_info_presentaddress_editText1);
    	editPresentStreet=(EditText)rootView.findViewById(R.id.location_info_presentaddress_editText2);
    	editPresentCity=(EditText)rootView.findViewById(R.id.location_info_presentaddress_editText3);
    	editPresentPincode=(EditText)rootView.findViewById(R.id.location_info_presentaddress_pincode_editText);
    	
    	layoutpresent=(LinearLayout)rootView.findViewById(R.id.location_info_presentaddress_layout);
    	
    	
    	chkAddress=(CheckBox)rootView.findViewById(R.id.location_info_checkBox);
    	btnSave = (Button) rootView.findViewById(R.id.location_info_btnSave);
    	btnCancel = (Button) rootView.findViewById(R.id.location_info_btnCancel);
    	return rootView;
    }    
	
    private void addEventListeners() {
    	btnSave.setOnClickListener(this);
    	btnCancel.setOnClickListener(this);
    	chkAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked shows the present-address block; checked hides it with GONE, so it
				// also takes no space in the layout.
				if(!isChecked)
				{
					layoutpresent.setVisibility(View.VISIBLE);
				}
				else
				{
					layoutpresent.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.location_info_btnSave:
		// A failed Validate shows a toast, with focus already on the first empty required field; a
		// failed saveCode has shown its own toast, and the screen stays open in both cases.
		if(Validate())
			{
			if(saveCode())
			{
				((MainActivity)getActivity()).displayView_Previous();
			}
			}
		
		else
		{
			LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "Add Requried filled");
		}
		 break;
		
		case R.id.location_info_btnCancel:
		((MainActivity)getActivity()).displayView_Previous();
		break;
		default:
			break;
		}
		
	}

	 private boolean FillControl() {
			boolean iFlag=true;
			try{
				// Reads the member's row by MemberNo; only the first row is used, and with no row
				// the fields keep their layout contents.
				Cursor userCur =Kernel.getSource().exeQuery("SELECT * FROM MMemberLocation WHERE MemberNo = " + Kernel.MemberNo, null);
				if(userCur.moveToNext())
				{
					MMemberLocation mMemberLocation=new MMemberLocation();
					mMemberLocation.fromCusor(userCur);
					
					editPermentHouse.setText(mMemberLocation.getHouseNo());
					editPermentStreet.setText(mMemberLocation.getStreetName());
					editPermentCity.setText(mMemberLocation.getCityState());
					editPermentPincode.setText(mMemberLocation.getPincode());
					
					// The branch follows whatever state the checkbox has at the moment FillControl
					// runs.
					if(!chkAddress.isChecked())
					{
						editPresentHouse.setText(mMemberLocation.getP_HouseNo());
						editPresentStreet.setText(mMemberLocation.getP_StreetName());
						editPresentCity.setText(mMemberLocation.getP_CityState());
						editPresentPincode.setText(mMemberLocation.getP_Pincode());
						
					}
					else 
					{
						//The permant Address as a directly present Address of member
						editPermentHouse.setText(mMemberLocation.getP_HouseNo());
						editPermentStreet.setText(mMemberLocation.getP_StreetName());
						editPermentCity.setText(mMemberLocation.getP_CityState());
						editPermentPincode.setText(mMemberLocation.getP_Pincode());
					}
				}
				userCur.close();
		}catch (Exception e) {
			iFlag=false;
			Toast.makeText(getActivity(), "Error while Fill Data:" + e.getMessage(), Toast.LENGTH_SHORT).show();
		
		}
			return iFlag;
		}
	
	private boolean saveCode() {
		DataSource source = Kernel.getSource();
		boolean IsInfo = true;
		Cursor userCur = null;
		try {
			// The read and the write both happen inside the transaction opened here;
			// endTransaction in finally closes it on every path.
			source.open();
			source.beginTransaction();
			userCur =Kernel.getSource().exeQuery("SELECT * FROM MMemberLocation WHERE MemberNo = " + Kernel.MemberNo, null);
			MMemberLocation mMemberLocation=new MMemberLocation();
			// With an existing row, the entity is loaded from it first and then overwritten field
			// by field below.
			if(userCur.moveToNext())
				mMemberLocation.fromCusor(userCur);
			
			//Set the Permant Address
			mMemberLocation.setHouseNo(editPermentHouse.getText().toString().trim());
			mMemberLocation.setStreetName(editPermentStreet.getText().toString().trim());
			mMemberLocation.setCityState(editPermentCity.getText().toString().trim());
			mMemberLocation.setPincode(editPermentPincode.getText().toString().trim());
			
			
			// Checked means one address: the present columns receive the permanent edit texts, so
			// the hidden present fields are ignored.
			if(!chkAddress.isChecked())
			{
				mMemberLocation.setP_HouseNo(editPresentHouse.getText().toString().trim());
				mMemberLocation.setP_StreetName(editPresentStreet.getText().toString().trim());
				mMemberLocation.setP_CityState(editPresentCity.getText().toString().trim());
				mMemberLocation.setP_Pincode(editPresentPincode.getText().toString().trim());
				
			}
			else
			{
			    //if Same Address is Permant And Present 
				mMemberLocation.setP_HouseNo(editPermentHouse.getText().toString().trim());
				mMemberLocation.setP_StreetName(editPermentStreet.getText().toString().trim());
				mMemberLocation.setP_CityState(editPermentCity.getText().toString().trim());
				mMemberLocation.setP_Pincode(editPermentPincode.getText().toString().trim());
				
			}
			
			mMemberLocation.setMemberNo(Kernel.MemberNo);
			
			// Each save marks the row with WebSevice.SyncStaus_Save, whatever its earlier sync
			// status was.
			mMemberLocation.setSyncStatus(WebSevice.SyncStaus_Save);
			
			// An id above zero takes the update path; otherwise createEntity inserts, and a return
			// of -1 counts as failure.
			if (mMemberLocation.getId() > 0) {
				IsInfo = source.updateEntity(mMemberLocation);
			} else {
				if (source.createEntity(mMemberLocation) == -1) {
					IsInfo = false;
				} else {
					IsInfo = true;
				}
			}

			// setTransactionSuccessful runs only after a successful write; a failed write still
			// reaches endTransaction without it.
			if (IsInfo) {
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "Data Saved Sucessfully");
				
			} else {
				LogicalToast.showToast(getActivity(), Toast.LENGTH_SHORT, "Save failed ...");
			}
			
			
			
		} catch (Exception e) {
			// Any exception shows its message and returns false; the finally block still ends the
			// transaction and closes the cursor.
			Toast.makeText(getActivity(), "Error :" + e.getMessage(), Toast.LENGTH_SHORT).show();
			IsInfo = false;
			return IsInfo;
		}finally {
			source.endTransaction();
			if (userCur != null) {
				userCur.close();
			}
			
		}

		return IsInfo;
	}

	/**
	 * Checks the required fields in the order house, city, pincode, permanent first; the street
	 * fields are never required. Only the first empty one gets focus, and the method then returns
	 * false.
	 */
	private boolean Validate() {
		boolean isTrue=true;
	if(!Validation.hasText(editPermentHouse)) 
	  {isTrue=false;
	     editPermentHouse.requestFocus();
	  }
	else if(!Validation.hasText(editPermentCity))
          {
	        isTrue=false;
            editPermentCity.requestFocus();
          }
	else if(!Validation.hasText(editPermentPincode))
       {
    	  isTrue=false;
    	  editPermentPincode.requestFocus();
       }
	else 
	{
		// The present fields are checked only when the checkbox is unchecked and every permanent
		// field has passed.
		if(!chkAddress.isChecked())
		{
			if(!Validation.hasText(editPresentHouse))
			{
	        	  isTrue=false;
	        	  editPresentHouse.requestFocus();
			}
	           else if(!Validation.hasText(editPresentCity))
	         {
	       	  isTrue=false;
	       	  editPresentCity.requestFocus();
	         }
	        else if(!Validation.hasText(editPresentPincode))
	       {
	    	  isTrue=false;
	    	  editPresentPincode.requestFocus();
	       }
		}
	}
	
	
      
		return isTrue;
	}

}
