/*
 * Lets the user view and edit personal details for either the current member or that member's
 * partner, chosen by the "IsMine" argument. onCreateView builds the views and wires the listeners.
 * It then loads the stored MMember or MPartner row into the fields and, only if that load did not
 * throw, fills the language list. The two spinner listeners share genderPos and maritalpos to
 * decide which optional sections are shown. Save validates the input, writes the record and the
 * language rows inside one transaction, and returns to the previous screen. Dates are picked
 * through the nested SelectDateFragment, which reads this fragment's date fields and hands the
 * chosen date back through populateSetDate.
 */
package com.belredex.android.spmv;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.adapter.SingleValueEditAdapter;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MMemberLanguage;
import com.belredex.android.spmv.entity.MPartner;
import com.belredex.android.spmv.entity.PersonalInfoList;
import com.belredex.android.spmv.entity.SingleValueList;
import com.belredex.android.spmv.ui.dialog_language;
import com.belredex.android.spmv.web.WebSevice;

import java.util.Calendar;

/**
 * Serves as the click listener for every button and date field. List item clicks are routed to
 * languagesAdpater, so onItemClick here is left empty.
 */
public class PersonalInfoFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	EditText editFirstName,editMiddleName,editLastName,editFirstNameBM,editMiddleNameBM,editLastNameBM;
	Spinner SpinnerBloodGroup,SpinnerGender,SpinnerMarital;
	ListView listview;
	Button btnSave,btnCancel;
	TextView txtBday,txtanni;
	ImageButton imgBtnBday,imgBtnAnniversary,imgBtnPartnerInfo,imgBtnAddLang;
	LinearLayout AnniversaryLayout,BeforeMarriageNameLayout,PartnerInfoLayout,MaritalStatusLayout;
	ArrayAdapter<String> maritalAdpater,genderAdpater,bloodGroupAdpater;
	SingleValueEditAdapter languagesAdpater;
	PersonalInfoList personalInfoList;
	ScrollView scrollV;
	/**
	 * Stays true when there are no arguments. False switches the fragment to the MPartner record
	 * and to partner language rows (IsPartner true), and hides the marital status section.
	 */
	boolean isMine= true;
	/**
	 * Read when the add-language dialog is dismissed. An empty value adds nothing.
	 */
	String languagestr = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// initView must run first, because addEventListeners and FillControl use the fields it
		// assigns.
		View rootView = initView(inflater,container,savedInstanceState);
		addEventListeners();
		
		// FillControl returns false only when loading the record threw, and in that case the
		// language list is not loaded.
		if(FillControl())
			FillList();
		return rootView;
	}
	
	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.personal_info_fragment, container, false);
		scrollV = (ScrollView) rootView.findViewById(R.id.scrollView1);

		editFirstName   = (EditText) rootView.findViewById(R.id.personal_info_first_name_edit);
		editMiddleName   = (EditText) rootView.findViewById(R.id.personal_info_middle_name_edit);
		editLastName   = (EditText) rootView.findViewById(R.id.personal_info_last_name_edit);
		editFirstNameBM   = (EditText) rootView.findViewById(R.id.personal_info_bmarraige_first_name_edit);
		editMiddleNameBM   = (EditText) rootView.findViewById(R.id.personal_info_bmarraige_middle_name_edit);
		editLastNameBM   = (EditText) rootView.findViewById(R.id.personal_info_bmarraige_last_name_edit);
		
		SpinnerBloodGroup = (Spinner) rootView.findViewById(R.id.personal_info_bloodgroup_spinner);
		SpinnerGender = (Spinner) rootView.findViewById(R.id.personal_info_gender_spinner);
		SpinnerMarital = (Spinner) rootView.findViewById(R.id.personal_info_marital_status_spinner);
		listview = (ListView) rootView.findViewById(R.id.personal_info_languages_listView);
		btnSave = (Button) rootView.findViewById(R.id.personal_info_btnSave);
		btnCancel = (Button) rootView.findViewById(R.id.personal_info_btnCancel);
		
		txtBday= (TextView) rootView.findViewById(R.id.personal_info_birthday_value_textView);
		imgBtnBday= (ImageButton) rootView.findViewById(R.id.personal_info_birthday_value_imageButton);
		txtanni= (TextView) rootView.findViewById(R.id.personal_info_anniversary_value_textView);
		imgBtnAnniversary = (ImageButton) rootView.findViewById(R.id.personal_info_anniversary_value_imageButton);
		imgBtnPartnerInfo = (ImageButton) rootView.findViewById(R.id.personal_info_partner_info_imgbtn);
		imgBtnAddLang = (ImageButton) rootView.findViewById(R.id.personal_info_languages_imageButton);
		
		AnniversaryLayout = (LinearLayout) rootView.findViewById(R.id.personal_info_anniversary_layout);
		BeforeMarriageNameLayout = (LinearLayout) rootView.findViewById(R.id.personal_info_before_marraige_layout);
		PartnerInfoLayout = (LinearLayout) rootView.findViewById(R.id.personal_info_partner_info_layout);
		MaritalStatusLayout = (LinearLayout) rootView.findViewById(R.id.personal_info_marital_status_layout);
		
		// Each spinner position equals the index in its array, and that position is stored
		// directly as GenderNo, MaritalStatusNo or BloodGroupNo. Position 0 is the "--Select--"
		// placeholder.
		genderAdpater = new ArrayAdapter<String>(inflater.getContext(),android.R.layout.simple_list_item_1,gender);
		bloodGroupAdpater = new ArrayAdapter<String>(inflater.getContext(),android.R.layout.simple_list_item_1,bloodgroup);
		maritalAdpater = new ArrayAdapter<String>(inflater.getContext(),android.R.layout.simple_list_item_1,maritalStatus);
		languagesAdpater = new SingleValueEditAdapter();
		languagesAdpater.setContext(getActivity(),Kernel.language_dialog);
		
		listview.setAdapter(languagesAdpater);
		SpinnerGender.setAdapter(genderAdpater);
		SpinnerBloodGroup.setAdapter(bloodGroupAdpater);
		SpinnerMarital.setAdapter(maritalAdpater);
		
		// With no arguments the fragment edits the member's own record. Otherwise the "IsMine"
		// flag decides.
		Bundle args = this.getArguments();
		if(args==null)
			isMine = true;
		else
			isMine = args.getBoolean("IsMine");
		
		if(!isMine)
			MaritalStatusLayout.setVisibility(View.GONE);
		return rootView;
	}
	
private void addEventListeners() 
{
	btnSave.setOnClickListener(this);
	btnCancel.setOnClickListener(this);
	txtBday.setOnClickListener(this);
	txtanni.setOnClickListener(this);
	

	imgBtnBday.setOnClickListener(this);
	imgBtnAnniversary.setOnClickListener(this);
	imgBtnPartnerInfo.setOnClickListener(this);
	imgBtnAddLang.setOnClickListener(this);
	listview.setOnItemClickListener(languagesAdpater);
		
	SpinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
		{
			// Gender changes re-run the same visibility rule as the marital listener, using the
			// last stored maritalpos. Marital position 2 (Married) shows partner info. Positions
			// 2, 3 and 5 (Married, Separated, Widowed) show the anniversary section, plus the BM
			// name section when gender is position 2 (Female). Example: Widowed (5) with Female
			// (2) shows anniversary and BM names and hides partner info.
			genderPos = position;
			
			if(maritalpos == 2)
				PartnerInfoLayout.setVisibility(View.VISIBLE);
			else
				PartnerInfoLayout.setVisibility(View.GONE);
			

			if(maritalpos == 2 || maritalpos == 3 || maritalpos == 5)
			{
				AnniversaryLayout.setVisibility(View.VISIBLE);
				if(genderPos == 2)
					BeforeMarriageNameLayout.setVisibility(View.VISIBLE);
				else
					BeforeMarriageNameLayout.setVisibility(View.GONE);	
			}
			else
			{
				AnniversaryLayout.setVisibility(View.GONE);
				BeforeMarriageNameLayout.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
		});
	
	SpinnerMarital.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,int position, long id) 
		{
			// Stored so the gender listener can apply the rule with the current marital choice.
			maritalpos = position;
			if(maritalpos == 2)
				PartnerInfoLayout.setVisibility(View.VISIBLE);
			else
				PartnerInfoLayout.setVisibility(View.GONE);
			
			
			if(position == 2 || position == 3 || position == 5)
			{
				AnniversaryLayout.setVisibility(View.VISIBLE);
				if(genderPos == 2)
					BeforeMarriageNameLayout.setVisibility(View.VISIBLE);
				else
					BeforeMarriageNameLayout.setVisibility(View.GONE);
			}
			else
			{
				AnniversaryLayout.setVisibility(View.GONE);
				BeforeMarriageNameLayout.setVisibility(View.GONE);
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
		});
	
	// Let the language list scroll inside the outer scroll view
	scrollV.setOnTouchListener(new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {
	        // Touching the outer scroll view clears the request made by the list, so the scroll
	        // view can intercept touches again.
	        listview.getParent().requestDisallowInterceptTouchEvent(false);
	        // Returning false leaves the normal touch handling of the view in place.
	        return false;
	    }
	});
	
	listview.setOnTouchListener(new View.OnTouchListener() {
	    public boolean onTouch(View v, MotionEvent event) {

	        // Stops the list's parent from intercepting touches, so drags inside the list scroll
	        // the list rather than the page.
	        v.getParent().requestDisallowInterceptTouchEvent(true);
	       
	        return false;
	    }
	});
}

/**
 * Public so code outside this class can hand back the language text that the dismiss listener then
 * adds.
 */
public void SetLanguageStr(String str)
{
	languagestr = str;
}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{

		case R.id.personal_info_birthday_value_textView:
			// bday 0 makes both the dialog and populateSetDate use the birthday fields. 1 selects
			// the anniversary fields.
			bday = 0;
			OpenDialog();
			break;
		case R.id.personal_info_birthday_value_imageButton:
			bday = 0;
			OpenDialog();
			break;
			
		case R.id.personal_info_partner_info_imgbtn:
			// Asks MainActivity to show the personal info screen again with IsMine false, which
			// puts it in partner mode.
			Bundle b = new Bundle();
			b.putBoolean("IsMine", false);
			((MainActivity)this.getActivity()).displayView(MainActivity.Fragment_MyProfile_Home,MainActivity.Fragment_PersonalInfo,b);
			break;
			
		case R.id.personal_info_anniversary_value_textView:
			bday = 1;
			OpenDialog();
			break;
		case R.id.personal_info_anniversary_value_imageButton:
			bday = 1;
			OpenDialog();
			break;
		
		case R.id.personal_info_languages_imageButton:
			dialog_language dialog = new dialog_language(getActivity(),this);
			dialog.setTitle("Add Language");
			dialog.setCanceledOnTouchOutside(false);
			// On dismiss, a non-empty languagestr that CheckDuplicate (called with -1) does not
			// report as present is added with id 0. Id 0 later makes saveCode insert a new row
			// instead of updating one.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

				@Override
				public void onDismiss(DialogInterface arg0) {
					if(!languagestr.equalsIgnoreCase(""))
					{
						if(!languagesAdpater.CheckDuplicate(languagestr,-1))
						{
							SingleValueList val = new SingleValueList();
							val.setNameVal(languagestr);
							val.setId(0L);
							languagesAdpater.addListItem(val);
						}
					}
				}});
			dialog.show();
			break;
		case R.id.personal_info_btnSave:
			// The screen is left only when validation and saveCode both succeed. A failed save
			// keeps the user on the form.
			if(Validate())
			{
				if(saveCode())
					((MainActivity)this.getActivity()).displayView_Previous();

			}
			else
			{
				LogicalToast.showToast(getActivity(),0,"Add Requried filled");
			}
			break;
		case R.id.personal_info_btnCancel:
			((MainActivity)this.getActivity()).displayView_Previous();
			
			break;
			default:
			break;
		}
	}

	public void FillList()
	{
		Cursor cur = null;
		try
		{
			// Loads this member's languages for the current mode: IsPartner is true in partner
			// mode. Rows with iStatus 2, which saveCode sets on removed languages, are skipped.
			cur = Kernel.getSource().exeQuery("Select _id, LanguageName from MMemberLanguage where MemberNo = " + 
					Kernel.MemberNo + " and IsPartner=" + CommonUtilities.getIntValFromBoolean(isMine ? false : true) + 
					" and iStatus != " +  "2", null);
			// Cleared before reloading so repeated calls do not duplicate items.
			languagesAdpater.removeAll();
			while(cur.moveToNext())
			{
				SingleValueList sl = new SingleValueList();
				sl.setId(cur.getLong(0));
				sl.setNameVal(cur.getString(1));
				languagesAdpater.addListItem(sl);
			}
		           
		}
		catch(Exception e)
		{
			// Errors are only logged, and the list keeps whatever items were added before the
			// failure.
			Log.e("PersonalInfo", e.getMessage());
		}
		finally
		{
			if(cur!=null)
				cur.close();
		}

	}

	private boolean FillControl()
	{
		// When no row is found the method still returns true and the fields stay blank.
		boolean iFlag=true;
		if(isMine)
		{
			try
			{
				Cursor userCur = Kernel.getSource().exeQuery("SELECT * FROM MMember WHERE MemberNo = " + Kernel.MemberNo,null);
				if(userCur.moveToNext())
				{
					MMember mMember=new MMember();
					mMember.fromCusor(userCur);

					editFirstName.setText(mMember.getFirstName());
					editMiddleName.setText(mMember.getMiddleName());
					editLastName.setText(mMember.getLastName());
					editFirstNameBM.setText(mMember.getFirstNameBM());
					editMiddleNameBM.setText(mMember.getMiddleNameBM());
					editLastNameBM.setText(mMember.getLastNameBM());
					txtBday.setText(CommonUtilities.Dateformat(mMember.getDOB(),1));
					// The stored numbers are used directly as spinner positions, matching the
					// array indexes.
					SpinnerGender.setSelection((int)mMember.getGenderNo());
					SpinnerMarital.setSelection((int)mMember.getMaritalStatusNo());
					SpinnerBloodGroup.setSelection((int)mMember.getBloodGroupNo());
					// An anniversary of 0 means none and shows blank text. saveCode writes 0 back
					// when the text is blank.
					if(mMember.getAnniversaryDate()!= 0)
						txtanni.setText(CommonUtilities.Dateformat(mMember.getAnniversaryDate(),1));
					else
						txtanni.setText("");
				}
				userCur.close();
			}
			catch(Exception e)
			{
				iFlag=false;
				Toast.makeText(getActivity(),"Error while Fill Data:" + e.getMessage(),Toast.LENGTH_SHORT).show();;
			}
		}
		else
		{
			try
			{
				// Partner mode fills only names, birthday, gender and blood group. The BM names
				// and marital status are not loaded for a partner.
				Cursor userCur = Kernel.getSource().exeQuery("SELECT * FROM MPartner WHERE MemberNo = " + Kernel.MemberNo,null);
				if(userCur.moveToNext())
				{
					MPartner mPartner =new MPartner();
					mPartner.fromCusor(userCur);

					editFirstName.setText(mPartner.getFirstName());
					editMiddleName.setText(mPartner.getMiddleName());
					editLastName.setText(mPartner.getLastName());
					txtBday.setText(CommonUtilities.Dateformat(mPartner.getDateOfBirth(),1));
					SpinnerGender.setSelection((int)mPartner.getGenderNo());
					SpinnerBloodGroup.setSelection((int)mPartner.getBloodGroupNo());
				}
				userCur.close();
			}
			catch(Exception e)
			{
				iFlag=false;
				Toast.makeText(getActivity(),"Error while Fill Data:" + e.getMessage(),Toast.LENGTH_SHORT).show();;
			}
		}


		return iFlag;
	}	
		
	/**
	 * Returns true only when the record and every language write succeed. Only then is the
	 * transaction marked successful, and endTransaction in finally ends it on every path.
	 */
	private boolean saveCode()
	{
		boolean isUpdated;
		DataSource source = Kernel.getSource();
		Cursor cursor = null;
		Cursor userCur = null;
		
		try
		{
			source.open();
			source.beginTransaction();	
			if(isMine)
			{
				// The stored row is read first and then overwritten field by field, so columns not
				// on this screen keep their values.
				userCur = Kernel.getSource().exeQuery("SELECT * FROM MMember WHERE MemberNo = " + Kernel.MemberNo,null);
				
				userCur.moveToNext();
				MMember mMember=new MMember();
				mMember.fromCusor(userCur);
				mMember.setFirstName(editFirstName.getText().toString().trim());
				mMember.setMiddleName(editMiddleName.getText().toString().trim());
				mMember.setLastName(editLastName.getText().toString().trim());
				
				mMember.setFirstNameBM(editFirstNameBM.getText().toString().trim());
				mMember.setMiddleNameBM(editMiddleNameBM.getText().toString().trim());
				mMember.setLastNameBM(editLastNameBM.getText().toString().trim());

				// The text has the "d/m/yyyy " form written by populateSetDate. It is trimmed and
				// parsed with "/" as the separator.
				mMember.setDOB(CommonUtilities.GetlongDate(txtBday.getText().toString().trim(),"/",true));
				mMember.setGenderNo(SpinnerGender.getSelectedItemPosition());
				mMember.setMaritalStatusNo(SpinnerMarital.getSelectedItemPosition());
				mMember.setBloodGroupNo(SpinnerBloodGroup.getSelectedItemPosition());
				mMember.setMemberNo(Kernel.MemberNo);
				if(txtanni.getText().toString().trim().equalsIgnoreCase(""))
					mMember.setAnniversaryDate(0L);
				else
					mMember.setAnniversaryDate(CommonUtilities.GetlongDate(txtanni.getText().toString().trim(),"/",true));
				mMember.setSyncStatus(WebSevice.SyncStaus_Save);
				isUpdated = source.updateEntity(mMember);
			}
			else
			{
				userCur = Kernel.getSource().exeQuery("SELECT * FROM MPartner WHERE MemberNo = " + Kernel.MemberNo,null);
				MPartner mPartner =new MPartner();
				// The partner row may not exist yet. mPartner is then not filled from a cursor,
				// and the id check below decides between create and update.
				if(userCur.moveToNext())
					mPartner.fromCusor(userCur);
				mPartner.setFirstName(editFirstName.getText().toString().trim());
				mPartner.setMiddleName(editMiddleName.getText().toString().trim());
				mPartner.setLastName(editLastName.getText().toString().trim());
				mPartner.setDateOfBirth(CommonUtilities.GetlongDate(txtBday.getText().toString().trim(),"/",true));
				mPartner.setGenderNo(SpinnerGender.getSelectedItemPosition());
				mPartner.setBloodGroupNo(SpinnerBloodGroup.getSelectedItemPosition());
				mPartner.setMemberNo(Kernel.MemberNo);
				mPartner.setSyncStatus(WebSevice.SyncStaus_Save);
				// An id above 0 means an existing row, which is updated. Otherwise the row is
				// created, and a createEntity result of -1 counts as failure.
				if(mPartner.getId()>0)
				{
					isUpdated = source.updateEntity(mPartner);
				}
				else
				{
					if(source.createEntity(mPartner)==-1)
						isUpdated = false;
					else
						isUpdated = true;
				}
			}
			
			if(isUpdated)
			{
				// substring(1) drops the first character of the id string, for example ",4,7"
				// becomes "4,7". Removed languages are marked iStatus 2 and SyncStatus 0 rather
				// than deleted. BlankDelPkStr clears the ids so the same removal is not applied
				// again.
				String delPkStr= languagesAdpater.GetDelPkStr();
				if(!delPkStr.equalsIgnoreCase(""))
				{
					isUpdated = source.execSQL("Update MMemberLanguage set iStatus=2, SyncStatus=0 where _id in (" + delPkStr.substring(1)+ ")");
					languagesAdpater.BlankDelPkStr();
				}
				if(isUpdated)
				{
					// Items with id above 0 are first read from their stored row. A write happens
					// only for new items (id 0) or renamed ones, and unchanged items leave
					// isUpdated as it was. The loop stops at the first failed write.
					for(int i=0;i<languagesAdpater.getCount();i++)
					{
						
						MMemberLanguage mMemLang = new MMemberLanguage();
						SingleValueList sl = new SingleValueList();
						sl = (SingleValueList) languagesAdpater.getItem(i);
						if(sl.getId() > 0)
						{
							cursor = source.exeQuery("SELECT * FROM MMemberLanguage WHERE _id = " + sl.getId(),null);
						if(cursor.moveToNext())
							mMemLang.fromCusor(cursor);
						cursor.close();
						}
						if(sl.getId() == 0 || !mMemLang.getLanguageName().equals(sl.getNameVal()))
						{
						mMemLang.setLanguageName(sl.getNameVal());
						mMemLang.setMemberNo(Kernel.MemberNo);
						mMemLang.setSyncStatus(WebSevice.SyncStaus_Save);
						// Ties the row to the partner when not in own mode, matching the IsPartner
						// filter in FillList.
						mMemLang.setIsPartner(isMine ? false : true);
						 
						if(sl.getId() > 0)
							isUpdated = source.updateEntity(mMemLang);
						else
						{
							if(source.createEntity(mMemLang)==-1)
								isUpdated = false;
							else
								isUpdated = true;
						}
						}
						if(!isUpdated)
							break;
					}
				}
			}
			

			if (isUpdated) {
				source.setTransactionSuccessful();
				LogicalToast.showToast(getActivity(),0,"Data Save Sucessfully");
				
			} else {
				LogicalToast.showToast(getActivity(),0,"Save failed ...");
			}
		}
		catch(Exception e)
		{
			isUpdated=false;
			Toast.makeText(getActivity(),"Error :" + e.getMessage(),Toast.LENGTH_SHORT).show();
		}	
		
		finally
		{
		   source.endTransaction();
           if(cursor!=null)
        	   cursor.close();
           
           if(userCur!=null)
        	   userCur.close();
		 
		}
		// Runs after the transaction has ended, whether the save succeeded or not.
		WebSevice.GetMemberLanguage();
			return isUpdated; 
	}
	
	/**
	 * Only own mode is checked, so partner mode always passes. Checks run in order: first name,
	 * last name, gender, marital status, blood group. The first failure focuses that field and
	 * returns false. A spinner left at position 0 gets an error on its selected TextView.
	 */
	private boolean Validate()
	{
		boolean isTrue = true;
		
		if(isMine)
		{
			if (!Validation.hasText(editFirstName)) 
			{
				isTrue = false;
				editFirstName.requestFocus();
				return isTrue;
			}
			else if(!Validation.hasText(editLastName)){isTrue = false;editLastName.requestFocus();return isTrue;}
			else if(SpinnerGender.getSelectedItemPosition() == 0)
			{
				((TextView)SpinnerGender.getSelectedView()).setError("Requried");
				isTrue = false;
				SpinnerGender.requestFocus();
				return isTrue;
			}
			else if(SpinnerMarital.getSelectedItemPosition() == 0)
			{
				((TextView)SpinnerMarital.getSelectedView()).setError("Requried");
				isTrue = false;
				SpinnerMarital.requestFocus();
				return isTrue;
			}
			else if(SpinnerBloodGroup.getSelectedItemPosition() == 0)
			{
				((TextView)SpinnerBloodGroup.getSelectedView()).setError("Requried");
				isTrue = false;
				SpinnerBloodGroup.requestFocus();
				return isTrue;
			}
		}
		return isTrue;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) 
	{
	}
	
	/**
	 * Initialised to today's date when the fragment is constructed, so both pickers open on today
	 * until a date is chosen. The mm fields hold 0-based months, as Calendar.MONTH does.
	 */
	Calendar calendar = Calendar.getInstance();
    int mm = calendar.get(Calendar.MONTH);
	int yy = calendar.get(Calendar.YEAR);
	int dd = calendar.get(Calendar.DAY_OF_MONTH);
	
    int annimm = mm;
	int anniyy = yy;
	int annidd = dd;
	/**
	 * Set by onClick before OpenDialog and read by SelectDateFragment and populateSetDate.
	 */
	int bday = 0;

	
	/**
	 * Both start at 0 and are updated only by the spinner listeners.
	 */
	int genderPos =0,maritalpos=0;
	/**
	 * Index 0 of each array is the placeholder that Validate treats as not chosen.
	 */
	String[] gender = {"--Select--", "Male", "Female","Other"};
	String[] maritalStatus = {"--Select--", "Single", "Married","Separated","Divorced","Widowed"};
	String[] bloodgroup = {"--Select--", "A -", "A +","B -","B +","AB -","AB +","O -","O +"};
		
	/**
	 * Setting the target fragment is what lets SelectDateFragment read this fragment's date fields
	 * and call populateSetDate on it.
	 */
	public void OpenDialog() {
		DialogFragment newFragment= new SelectDateFragment();
		newFragment.setTargetFragment(this, 0);
		newFragment.show(getFragmentManager(), "Datepicker");
	}

	/**
	 * month arrives 1-based. Example: the picker reports month index 2 on day 14, onDateSet passes
	 * 3, mm becomes 2, and the text reads "14/3/" followed by the year and a trailing space.
	 */
	public void populateSetDate(int year, int month, int day,Boolean IsFromDate) {

		if(bday == 0)
		{
		yy=year;
		dd=day;
		// When IsFromDate is false only the year and day are stored. The only caller shown passes
		// true.
		if(IsFromDate==true)
		{
			// month arrives 1-based; the picker expects it 0-based
			mm=month-1;
			txtBday.setText(day+"/"+month+"/"+year+" ");
		}
		}
		else
		{
			// Same handling as the birthday branch, but for the anniversary fields.
			anniyy=year;
			annidd=day;
			if(IsFromDate==true)
			{
				annimm=month-1;
				txtanni.setText(day+"/"+month+"/"+year+" ");
			}
		
		}

	}
	
	/**
	 * The dialog reads the date fields and bday of the fragment that opened it, its target.
	 */
	@SuppressLint("ValidFragment")
	public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The cast relies on OpenDialog having set this fragment as the target.
			PersonalInfoFragment f = (PersonalInfoFragment) getTargetFragment();
			int yyS,mmS,ddS;
			if(f.bday==0)
			{
				yyS=f.yy;
				mmS=f.mm;
				ddS=f.dd;
			}
			else
			{
				yyS=f.anniyy;
				mmS=f.annimm;
				ddS=f.annidd;
			}
			// Both the mm and annimm fields are kept 0-based, which is the form the
			// DatePickerDialog constructor takes.
			return new DatePickerDialog(getActivity(), this,yyS, mmS, ddS);
		}
	
		@Override
		@SuppressLint("ValidFragment")
		public void onDateSet(DatePicker view, int yyS, int mmS, int ddS) {
			((PersonalInfoFragment) getTargetFragment()).populateSetDate(yyS , mmS+1, ddS,true);
		}
	}
}
