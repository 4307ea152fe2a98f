/*
 * Shows a small Android dialog that collects one value, or a composed value, and hands it back to
 * whichever owner opened it: a personal, contact, education or about-myself fragment, or a
 * SingleValueEditAdapter. Each constructor picks one of three layouts (single field, qualification
 * with year and school, or other-ids with name and reference), stores its owner, nulls the others
 * and wires the buttons. onClick dispatches on the clicked button's id. OK runs Validate and sends
 * the trimmed or composed text to the first non-null owner, Cancel sends "", and Delete sends
 * "#-1#" to the adapter; each of these then dismisses the dialog. What Validate checks depends on
 * dialog_number and multival, both fixed at construction.
 */
package com.belredex.android.spmv.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalnovia.andriod.ui.LogicalToast;
import com.jalnovia.andriod.validation.Validation;
import com.belredex.android.spmv.AboutMyselfFragment;
import com.belredex.android.spmv.ContactInfoFrgm;
import com.belredex.android.spmv.EducationInfoFragment;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.PersonalInfoFragment;
import com.belredex.android.spmv.R;
import com.belredex.android.spmv.adapter.SingleValueEditAdapter;

public class dialog_language extends Dialog implements android.view.View.OnClickListener{
	
	Button btnOk,btnCancel,btndelete;
	EditText language_edit,school_name_edit,passing_yr_edit;
	PersonalInfoFragment personalfrgm;
	ContactInfoFrgm contactfrgm;
	EducationInfoFragment eduFrgm;
	AboutMyselfFragment AbtMyslfFrgm;
	/**
	 * Every constructor sets one owner reference and nulls the rest, and onClick tests them in a
	 * fixed order, so the value reaches only one owner.
	 */
	SingleValueEditAdapter valAdapter;
	/**
	 * When true, Validate also requires the year and school fields; only the two qualification
	 * constructors set it.
	 */
	boolean multival=false;
	Context context;
	/**
	 * The default "" matches none of the email, other-id or phone checks in Validate, leaving only
	 * the non-empty check; the personal, education and qualification-edit constructors keep it.
	 */
	String dialog_number="";
	/**
	 * Adds a value for the personal fragment on the single-field layout with no prefill; delete is
	 * hidden, so only OK and Cancel get listeners.
	 */
	public dialog_language(Context context,PersonalInfoFragment personalfrgmnt) {
		super(context);
		this.context=context;
		this.personalfrgm=personalfrgmnt;
		valAdapter=null;eduFrgm=null;contactfrgm=null;AbtMyslfFrgm=null;
		setContentView(R.layout.dialog_language);
		btnOk=(Button)findViewById(R.id.dialog_language_btnok);
		btnCancel=(Button)findViewById(R.id.dialog_language_btn_cancel);
		btndelete=(Button)findViewById(R.id.dialog_language_btn_delete);
		language_edit=(EditText)findViewById(R.id.dialog_language_language_edit);
		btndelete.setVisibility(View.GONE);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
	}
	/**
	 * Edits an existing entry for the adapter, choosing the layout by dialog_no and prefilling
	 * from editLanguage.
	 */
	public dialog_language(Context context,SingleValueEditAdapter adp,String editLanguage,String dialog_no) {
		super(context);
		this.context=context;
		this.valAdapter=adp;
		personalfrgm=null;
		contactfrgm=null;
		eduFrgm=null;
		AbtMyslfFrgm=null;
		dialog_number=dialog_no;
		// The other-ids layout has two fields; editLanguage in the "name - reference" form written
		// by the other-ids OK branch is split back into them.
		if(dialog_no.equalsIgnoreCase(Kernel.other_id_dialog))
		{
			setContentView(R.layout.dialog_other_ids);
			btnOk=(Button)findViewById(R.id.dialog_otherids_btnok);
			btnCancel=(Button)findViewById(R.id.dialog_otherids_btn_cancel);
			btndelete=(Button)findViewById(R.id.dialog_otherids_btn_delete);
			language_edit=(EditText)findViewById(R.id.dialog_otherids_name_edit);
			passing_yr_edit=(EditText)findViewById(R.id.dialog_otherids_ref_edit);
			if(!editLanguage.equalsIgnoreCase(""))
			{
				String []value=editLanguage.split(" - ", 2); // a hyphen inside the id or site stays
				language_edit.setText(value[0].toString().trim());
				passing_yr_edit.setText(value[1].toString().trim());
			}
		}
		else
		{
			setContentView(R.layout.dialog_language);
			btnOk=(Button)findViewById(R.id.dialog_language_btnok);
			btnCancel=(Button)findViewById(R.id.dialog_language_btn_cancel);
			btndelete=(Button)findViewById(R.id.dialog_language_btn_delete);
			language_edit=(EditText)findViewById(R.id.dialog_language_language_edit);
			if(dialog_no.equalsIgnoreCase(Kernel.phone_dialog))
			{
				language_edit.setHint(R.string.phone);
				// A number-only keyboard for phones; Validate then enforces a length of 10 to 13
				// characters.
				language_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else if(dialog_no.equalsIgnoreCase(Kernel.email_dialog))
			{
				language_edit.setHint(R.string.email_id);
			}
			else if(dialog_no.equalsIgnoreCase(Kernel.website_dialog))
			{
				language_edit.setHint(R.string.website);
			}
			// An empty editLanguage leaves the field blank, so the dialog behaves as an add.
			if(!editLanguage.equalsIgnoreCase(""))
			{
				language_edit.setText(editLanguage);
			}
		}
		// Delete stays visible here and is wired along with OK and Cancel, unlike the add-mode
		// constructors that hide it.
		btndelete.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		
	}
	/**
	 * Adds a qualification for the education fragment; the caller decides through IsMultiVal
	 * whether year and school are mandatory.
	 */
	public dialog_language(Context context,EducationInfoFragment eduFragment,boolean IsMultiVal) {
		super(context);
		this.context=context;
		this.eduFrgm=eduFragment;
		valAdapter=null;
		personalfrgm=null;
		contactfrgm=null;
		AbtMyslfFrgm=null;
		multival=IsMultiVal;
		setContentView(R.layout.dialog_qualification);
		btnOk=(Button)findViewById(R.id.dialog_qualification_btnok);
		btnCancel=(Button)findViewById(R.id.dialog_qualification_btn_cancel);
		btndelete=(Button)findViewById(R.id.dialog_qualification_btn_delete);
		language_edit=(EditText)findViewById(R.id.dialog_qualification_name_edit);
		school_name_edit=(EditText)findViewById(R.id.dialog_qualification_school_name_edit);
		passing_yr_edit=(EditText)findViewById(R.id.dialog_qualification_passing_yr_edit);
		
		btndelete.setVisibility(View.GONE);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * Edits a qualification held by the adapter; dialog_number stays "", so validation is the
	 * non-empty checks plus the multival fields.
	 */
	public dialog_language(Context context,SingleValueEditAdapter adp,String editLanguage,String dialog_no,boolean IsMultiVal) {
		super(context);
		this.context=context;
		this.valAdapter=adp;
		eduFrgm=null;
		personalfrgm=null;
		contactfrgm=null;
		AbtMyslfFrgm=null;
	
		multival=IsMultiVal;
		setContentView(R.layout.dialog_qualification);
		btnOk=(Button)findViewById(R.id.dialog_qualification_btnok);
		btnCancel=(Button)findViewById(R.id.dialog_qualification_btn_cancel);
		btndelete=(Button)findViewById(R.id.dialog_qualification_btn_delete);
		language_edit=(EditText)findViewById(R.id.dialog_qualification_name_edit);
		passing_yr_edit=(EditText)findViewById(R.id.dialog_qualification_passing_yr_edit);
		school_name_edit=(EditText)findViewById(R.id.dialog_qualification_school_name_edit);
		
		
		if(!editLanguage.equalsIgnoreCase(""))
		{
			// Reverses the qualification format built on OK: "BSc - 2010\r\n@City College" splits
			// at the " - " before the year into "BSc" and " 2010\r\n@City College"; the second part,
			// trimmed and split on CRLF, gives "2010" and "@City College", and substring(1) drops
			// the "@". A hyphen in the degree or the college stays in it.
			String []value=editLanguage.split(" - (?=[^-]*\r\n)");
			language_edit.setText(value[0].toString().trim());
			String []newval=value[1].toString().trim().split("\r\n");
			passing_yr_edit.setText(newval[0].toString().trim());
			school_name_edit.setText(newval[1].substring(1).toString().trim());
		}
		btndelete.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}
	/**
	 * Adds a value for the contact fragment, using the same layout and hint choice as the adapter
	 * edit constructor but with no prefill and delete hidden.
	 */
	public dialog_language(Context context,ContactInfoFrgm conactfragment,String dialog_no) {
		super(context);
		this.context=context;
		this.contactfrgm=conactfragment;
		personalfrgm=null;
		valAdapter=null;eduFrgm=null;AbtMyslfFrgm=null;
		dialog_number=dialog_no;
		if(dialog_no.equalsIgnoreCase(Kernel.other_id_dialog))
		{
			setContentView(R.layout.dialog_other_ids);
			btnOk=(Button)findViewById(R.id.dialog_otherids_btnok);
			btnCancel=(Button)findViewById(R.id.dialog_otherids_btn_cancel);
			btndelete=(Button)findViewById(R.id.dialog_otherids_btn_delete);
			language_edit=(EditText)findViewById(R.id.dialog_otherids_name_edit);
			passing_yr_edit=(EditText)findViewById(R.id.dialog_otherids_ref_edit);
		}
		else
		{
			setContentView(R.layout.dialog_language);
			btnOk=(Button)findViewById(R.id.dialog_language_btnok);
			btnCancel=(Button)findViewById(R.id.dialog_language_btn_cancel);
			btndelete=(Button)findViewById(R.id.dialog_language_btn_delete);
			
			language_edit=(EditText)findViewById(R.id.dialog_language_language_edit);
			if(dialog_no.equalsIgnoreCase(Kernel.phone_dialog))
			{
				language_edit.setHint(R.string.phoneno);
				language_edit.setInputType(InputType.TYPE_CLASS_NUMBER);
			}
			else if(dialog_no.equalsIgnoreCase(Kernel.email_dialog))
			{
				language_edit.setHint(R.string.email_id);
			}
			else if(dialog_no.equalsIgnoreCase(Kernel.website_dialog))
			{
				language_edit.setHint(R.string.website);
			}
		}
		btndelete.setVisibility(View.GONE);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	/**
	 * Always uses the single-field layout; dialog_no only picks the likes or dislikes hint, and
	 * since it matches no Validate rule, only non-empty text is required.
	 */
	public dialog_language(Context context,AboutMyselfFragment abtMyslfFragment,String dialog_no) {
		super(context);
		this.context=context;
		this.contactfrgm=null;
		personalfrgm=null;
		valAdapter=null;eduFrgm=null;AbtMyslfFrgm=abtMyslfFragment;
		dialog_number=dialog_no;
			setContentView(R.layout.dialog_language);
			btnOk=(Button)findViewById(R.id.dialog_language_btnok);
			btnCancel=(Button)findViewById(R.id.dialog_language_btn_cancel);
			btndelete=(Button)findViewById(R.id.dialog_language_btn_delete);
			language_edit=(EditText)findViewById(R.id.dialog_language_language_edit);
			if(dialog_no.equalsIgnoreCase(Kernel.likes_dialog))
			{
			  language_edit.setHint(R.string.likes);
			}
			else if(dialog_no.equalsIgnoreCase(Kernel.dislikes_dialog))
			{
				language_edit.setHint(R.string.dislikes);
			}
			btndelete.setVisibility(View.GONE);
			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The three layouts use distinct button ids, so this one handler serves whichever layout
		// was inflated.
		switch (v.getId()) {
		case R.id.dialog_language_btnok:
			// If validation fails the dialog stays open and no owner is called.
			if(Validate())
			{
			if(personalfrgm!=null)
			{
				personalfrgm.SetLanguageStr(language_edit.getText().toString().trim());
			 
			}
			else if(valAdapter!=null)
			{
				valAdapter.SetLangStr(language_edit.getText().toString().trim());
			 
			}
			else if(contactfrgm!=null)
			{
				contactfrgm.SetDialogValue(language_edit.getText().toString().trim());
			}
			else if(AbtMyslfFrgm!=null)
			{
				AbtMyslfFrgm.SetDialogValue(language_edit.getText().toString().trim());
			}
			dismiss();
			}
			break;
		case R.id.dialog_language_btn_cancel:
			if(personalfrgm!=null)
			{
				// Cancel still answers the owner with "", so the owner gets a reply even when
				// nothing was entered.
				personalfrgm.SetLanguageStr("");
			}
				else if(valAdapter!=null)
			{
				valAdapter.SetLangStr("");
			}
			else if(contactfrgm!=null)
			{
				contactfrgm.SetDialogValue("");
			}
			else if(AbtMyslfFrgm!=null)
			{
				AbtMyslfFrgm.SetDialogValue("");
			}
			dismiss();
			break;
		
		case R.id.dialog_language_btn_delete:
				if(valAdapter!=null)
			    {
				// "#-1#" goes only to the adapter; the fragment constructors hide delete, so they
				// never reach this branch.
				valAdapter.SetLangStr("#-1#");
			    }
				dismiss();
			break;
			
		case R.id.dialog_qualification_btnok:
				if(Validate())
				{
				  if(eduFrgm!=null)
				  {
					 // The qualification string is "name - year", CRLF, then "@school", the format
					 // the adapter qualification constructor parses back into three fields.
					 eduFrgm.SetQualificationStr(language_edit.getText().toString().trim()+" - "+ passing_yr_edit.getText().toString().trim()+"\r\n@"+school_name_edit.getText().toString().trim());
				  }
				   else if(valAdapter!=null)
				   {
					   valAdapter.SetLangStr(language_edit.getText().toString().trim()+" - "+ passing_yr_edit.getText().toString().trim()+"\r\n@"+school_name_edit.getText().toString().trim());
				   }
				   dismiss();
				}
			break;
		case R.id.dialog_qualification_btn_cancel:
				if(eduFrgm!=null)
				 {
					eduFrgm.SetQualificationStr("");
				 }
				   else if(valAdapter!=null)
				   {
					   valAdapter.SetLangStr("");
				   }
				   dismiss();
				break;
		case R.id.dialog_qualification_btn_delete:
			if(valAdapter!=null)
		    {
				valAdapter.SetLangStr("#-1#");
		    }
			dismiss();
		break;
			
		case R.id.dialog_otherids_btnok:
			if(Validate())
			{
            if(contactfrgm!=null)
            {
            	// Joined as "name - reference", which the other-ids prefill splits at the first "
            	// - ".
            	contactfrgm.SetDialogValue(language_edit.getText().toString().trim()+" - "+ passing_yr_edit.getText().toString().trim());
            }
             else if(valAdapter!=null)
            {
            	
            	valAdapter.SetLangStr(language_edit.getText().toString().trim()+" - "+ passing_yr_edit.getText().toString().trim());
            }
            dismiss();
			}
			break;
		case R.id.dialog_otherids_btn_cancel:
            if(contactfrgm!=null)
            {
				contactfrgm.SetDialogValue("");
			}
		     else if(valAdapter!=null)
			{
				valAdapter.SetLangStr("");
			}
			dismiss();
			break;
          case R.id.dialog_otherids_btn_delete:
				if(valAdapter!=null)
			    {
					valAdapter.SetLangStr("#-1#");
			    }
				 dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Runs every applicable check without returning early, so several toasts can appear at once;
	 * the result is false if any check fails.
	 */
	private boolean Validate()
	{
		boolean valid=true;
		if(dialog_number.equalsIgnoreCase(Kernel.email_dialog))
		{
		if(!Validation.isEmailAddress(language_edit, true))
			{
				  LogicalToast.showToast(context,0,"Invalid Email Id");
	              language_edit.requestFocus();
                  valid=false;
			}
		}
		// For other-ids the name field must pass the email-address check and the reference field
		// must be non-empty.
		if(dialog_number.equalsIgnoreCase(Kernel.other_id_dialog)){
			if(!Validation.isEmailAddress(language_edit, true))
			{
				  LogicalToast.showToast(context,0,"Invalid Email Id");
	              language_edit.requestFocus();
                  valid=false;
			  }
			if(!Validation.hasText(passing_yr_edit)){valid=false;}
		}
		
		 if(dialog_number.equalsIgnoreCase(Kernel.phone_dialog))
	     {
		           // Length is counted on the raw text: 9 characters fails here, 10 through 13
		           // pass both checks, and 14 fails the next check; no length can fail both.
		           if(language_edit.getText().toString().length()<10){language_edit.setError("Enter Number with STD code");
		                             LogicalToast.showToast(context,0,"Enter Number with STD code");
		                             language_edit.requestFocus();
		                             valid=false;
		           }
		           if(language_edit.getText().toString().length()>13){language_edit.setError(" Invalid Phone Number");
                    LogicalToast.showToast(context,0,"Invalid Phone Number");
                    language_edit.requestFocus();
                    valid=false;}
	     }
		// Every dialog needs the main field non-empty, whatever dialog_number is.
		if(!Validation.hasText(language_edit)){valid=false;}
		// Only when multival is set; with it false a qualification can be saved with an empty year
		// or school.
		if(multival){
			if(!Validation.hasText(passing_yr_edit)){valid=false;}
			if(!Validation.hasText(school_name_edit)){valid=false;}
		 }
		return valid;
	}
}
