/*
 * Shows one member's profile read from the local database. onCreateView takes the member number
 * from the "ViewMemberNo" argument, or 0 when there are no arguments. initView inflates and binds
 * the views and calls FillDetails; addEventListeners then wires the chat button and touch
 * handling. FillDetails runs queries over the member, location, education, phone, likes and email
 * tables, filling text views and building the arrays behind three list views. Tapping a phone row
 * opens the dialer and tapping a mail row opens a mail chooser. The chat button stores the member
 * number in Kernel and switches MainActivity to the message view.
 */
package com.belredex.android.spmv;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.jalnovia.andriod.ui.LogicalToast;

public class ViewProfileFrgm extends Fragment implements View.OnClickListener{

	TextView personalNameTextView, personalgenderTextView, personalDOBTextView, personalStatusTextView,personalBloodGroupTextView;
	TextView workingAtTextView, workdepartmentTextView, workpostTextView, worklocationTextView;
	TextView locationinfoAddressTextView;
	TextView myselfAboutmeTextView, myselfLikeTextView, myselfDislikeTextView;
    /**
     * Rebuilt by FillDetails; the row click listeners index mail and Phones by position, so each
     * must stay the same array its adapter shows.
     */
    String[] mail,Phones,Education;
    ListView listviewEducation,listviewPhone,listviewContactmail;
    TextView workStatus;
    ImageButton btnchat;
    ImageButton btnimgbtncall;
	Context context;
	/**
	 * Lookup tables indexed by the codes stored in MMember, with index 0 as "No Details". A code
	 * past the end throws, and FillDetails reports that as a toast and stops filling the profile.
	 */
	String[] gender={"No Details","Male","Female","Other"};
	String[] maritalStatus={"No Details","Single","Married","Separated","Divorced","Widowed"};
	String[] bloodgroup={"No Details","A-","A+","B-","B+","AB-","AB+","O-","O+"};
	String[] work_Status={"No Details","Government Job","Employeed","Housewife","Business","Retired","Not working","Others"};
	ArrayAdapter<String> mailAdpater,PhoneAdpater,EducationAdpater;
    ScrollView scrollV;
	/**
	 * Stays 0 when no arguments were supplied, so the queries then look up MemberNo 0.
	 */
	long ViewMemberNo = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		Bundle b1 = getArguments();
		if (b1 == null)
		{
			ViewMemberNo = 0;
		}
		else
		{
			ViewMemberNo = b1.getLong("ViewMemberNo");
		}
		
		// Kept for building the list adapters and for starting the mail chooser from a row click.
		context = inflater.getContext();
		
		// initView also loads the data, so the listeners are attached after the profile is filled.
		View rootView = initView(inflater, container, savedInstanceState);
		addEventListeners();
		
		return rootView;
	}
	
	private View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		 View rootView = inflater.inflate(R.layout.view_profile_fragment, container, false);
		 scrollV = (ScrollView)rootView.findViewById(R.id.scrollView1);
		
		//personalinfo_context
		 personalNameTextView = (TextView)rootView.findViewById(R.id.view_profile_personalinfo_name_textview);
		 personalgenderTextView = (TextView)rootView.findViewById(R.id.view_profile_personalinfo_gender_textview);
		 personalDOBTextView = (TextView)rootView.findViewById(R.id.view_profile_personalinfo_birthdate_textview);
		 personalStatusTextView= (TextView)rootView.findViewById(R.id.view_profile_personalinfo_maritalstatus_textview);
	     personalBloodGroupTextView= (TextView)rootView.findViewById(R.id.view_profile_personalinfo_blood_textview);

		 //workinfo_context
		workingAtTextView= (TextView)rootView.findViewById(R.id.view_profile_workinfo_workingat_textview);
		workdepartmentTextView= (TextView)rootView.findViewById(R.id.view_profile_workinfo_department_textview);
		workpostTextView= (TextView)rootView.findViewById(R.id.view_profile_workinfo_post_textview);
		worklocationTextView= (TextView)rootView.findViewById(R.id.view_profile_workinfo_location_textview);
	    workStatus= (TextView)rootView.findViewById(R.id.view_profile_workinfo_status_textview);
		
	    //locationinfo_context
	    locationinfoAddressTextView = (TextView)rootView.findViewById(R.id.view_profile_locationinfo_address_textview);
	  
	    //contactinfo_context
	    listviewPhone = (ListView)rootView.findViewById(R.id.view_profile_contactinfo_phone_listView);
	   
	    //myselfinfo_context
	    myselfAboutmeTextView= (TextView)rootView.findViewById(R.id.view_profile_myself_aboutme_textview);
	    myselfLikeTextView= (TextView)rootView.findViewById(R.id.view_profile_myself_like_textview);
	    myselfDislikeTextView= (TextView)rootView.findViewById(R.id.view_profile_myself_dislike_textview);
	    
	    //contactmail_context
	    listviewContactmail = (ListView)rootView.findViewById(R.id.view_profile_contactinfo_mail_listView);
	    
        //educationinfo_context
        listviewEducation = (ListView)rootView.findViewById(R.id.view_profile_educationinfo_listView);
      
        //send message
        btnchat = (ImageButton) rootView.findViewById(R.id.view_profile_imgbtnchat);
        
	    // Must run after every view above is bound, since it writes into all of them.
	    FillDetails();
		return rootView;
	}
	
	private void addEventListeners(){

		btnchat.setOnClickListener(this);
        
	    // Touching the scroll view clears any disallow-intercept request on the phone list's
	    // parent; such requests travel up the ancestors. This lets the outer ScrollView scroll
	    // again when a touch is not inside a list.
	    scrollV.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                listviewPhone.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
	    
        // A touch inside a list asks its ancestors not to intercept, so a drag scrolls the nested
        // list rather than the outer ScrollView. Returning false lets the list still handle the
        // event itself.
        listviewPhone.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        
        listviewEducation.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        
        listviewContactmail.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
	}
	
	/**
	 * Fills every section in order: member details, address, education, phones, likes and
	 * dislikes, then emails. Each cursor is closed before the variable is reused, and the finally
	 * block closes whichever is still open.
	 */
	private void FillDetails() {
		  Cursor cursor = null;
		  
		  try{
			  String strQuery;
			  	
	            // The reads below use these column positions: 0 name, 1 gender, 2 DOB, 3 marital
	            // status, 4 blood group, 5–8 work place, department, post and city, 9 work status,
	            // 10 about-me.
	            strQuery= "select mm.FirstName|| ' ' ||mm.LastName As Name,mm.GenderNo," +
	            		"mm.DOB,mm.MaritalStatusNo,mm.BloodGroupNo, " +
	            		" mm.WorkingAt,mm.WorkDepartment,mm.WorkPost,mm.WorkCity, mm.WorkStatusNo, mm.AboutMe " +
	            		"From MMember mm where mm.MemberNo ="+ViewMemberNo ;
	            
	            cursor = Kernel.getSource().exeQuery(strQuery, null);
	            if(cursor.moveToNext()){
	            	personalNameTextView.setText(cursor.getString(0));
					// DOB is stored as a number and formatted by CommonUtilities.Dateformat using
					// mode 1.
					personalDOBTextView.setText(CommonUtilities.Dateformat(cursor.getLong(2), 1));
					// The stored code picks the label, so a WorkStatusNo of 2 shows "Employeed".
					workStatus.setText(work_Status[cursor.getInt(9)].toString());
				
				// A null WorkingAt leaves the field blank; post and city below also treat an empty
				// string as missing before adding their "AS " or "AT " prefix.
				if(cursor.getString(5)!= null)
					workingAtTextView.setText("AT "+ cursor.getString(5));
				else
					workingAtTextView.setText("");
				
					workdepartmentTextView.setText(cursor.getString(6));
				
					if(!cursor.isNull(7) && !"".equals(cursor.getString(7)))
					workpostTextView.setText("AS "+ cursor.getString(7));
				else
					workpostTextView.setText("");
				
				
				if(!cursor.isNull(8) && !"".equals(cursor.getString(8)))
					worklocationTextView.setText("AT "+ cursor.getString(8));
				else
					worklocationTextView.setText("");
				
					personalgenderTextView.setText(gender[cursor.getInt(1)].toString());
					personalBloodGroupTextView.setText(bloodgroup[cursor.getInt(4)].toString());
					personalStatusTextView.setText(maritalStatus[cursor.getInt(3)].toString());
					
					myselfAboutmeTextView.setText(cursor.getString(10));


         }
         	if(cursor!=null)cursor.close();
         	
         	
         	//location address query code
         	strQuery="select ml.HouseNo||' '||ml.StreetName||' '||ml.CityState||' '||ml.Pincode As LocationName " +
         			"From MMemberLocation ml Where ml.MemberNo="+ViewMemberNo ;
         	
         	cursor = Kernel.getSource().exeQuery(strQuery, null);
            if(cursor.moveToNext()){
            	locationinfoAddressTextView.setText(cursor.getString(0));
  	  }
         	if(cursor!=null)cursor.close();
         	
         	//education query code
         	 strQuery="select medu.Degree||' - '|| medu.PassingYear as detail, '@'||' '||medu.CollegeName " +
	            		"From MMemberEducation medu Where medu.MemberNo="+ViewMemberNo ; 	
            
        	cursor = Kernel.getSource().exeQuery(strQuery, null);
        	// The array is sized from the row count before the loop, so each row fills one slot.
        	// An entry reads "Degree - Year" on one line and "@ College" on the next.
        	Education= new String[cursor.getCount()];
        	
        	int i=0;
            while(cursor.moveToNext()){
        		Education[i]=cursor.getString(0)+"\r\n"+cursor.getString(1);
        	i++;
        	}
			EducationAdpater = new ArrayAdapter<String>(context,
					 android.R.layout.simple_list_item_1, android.R.id.text1, Education);
			listviewEducation.setAdapter(EducationAdpater);

            if(cursor!=null)cursor.close();
            
          //contact No Query
            strQuery="select mp.PhoneNumber From MMemberPhone mp Where mp.MemberNo="+ViewMemberNo ; 	

        	cursor = Kernel.getSource().exeQuery(strQuery, null);
        	Phones= new String[cursor.getCount()];
        	
        	 i=0;
           while(cursor.moveToNext()){
        	   Phones[i]=cursor.getString(0);
       	i++;
       	}
           
           PhoneAdpater=new ArrayAdapter<String>(context,
				  R.layout.list_with_call_icon,R.id.list_with_call_icon_textView,Phones);
           listviewPhone.setAdapter(PhoneAdpater);
            // ACTION_DIAL opens the dialer with the tapped number filled in, for example
            // "tel:12345"; the user still places the call.
            listviewPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                              ViewProfileFrgm.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+Phones[position])));
            }
            });
  
            
            if(cursor!=null)cursor.close();
            
            
            // IsLike 1 sends a name to the likes text and any other value to the dislikes text.
            // Each text starts with its first name and adds later ones after a newline, e.g.
            // "Music" then "Music\nTravel".
            strQuery="select ml.LikeName, ml.IsLike From MMemberLikes ml Where ml.MemberNo="+ViewMemberNo ; 	

        	cursor = Kernel.getSource().exeQuery(strQuery, null);
        	
        	String strLike="";
        	 String strDislike="";
            while(cursor.moveToNext()){
        	   
        	   if(cursor.getInt(1)==1){
        		   if(strLike!=""){
        			 strLike=strLike+"\n"+cursor.getString(0);
        		   }	else{
        			   strLike=cursor.getString(0);
        		   }
               } else{
            	   if(strDislike!=""){
            		   strDislike=strDislike+"\n"+cursor.getString(0);
            	   }else{
            		   strDislike=cursor.getString(0);
            	   }
               }
      	}
         myselfLikeTextView.setText(strLike);
         myselfDislikeTextView.setText(strDislike);
         
           if(cursor!=null)cursor.close();

		   
		   // UNION ALL merges plain email ids and "EmailIdName - SiteName" entries into one
		   // column, so both appear in a single list.
		   strQuery=" Select emailId from MMemberEmail where MemberNo = "+	ViewMemberNo +
				   " union all " +
				   " Select EmailIdName || ' - ' || SiteName as emailId " +
				   " from MMemberWebOther where MemberNo = " + ViewMemberNo ;
		        
		        cursor = Kernel.getSource().exeQuery(strQuery, null);
		        i=0;
		        mail= new String[cursor.getCount()];
		        while(cursor.moveToNext()){
		            mail [i]=cursor.getString(0);
		        	
		            i++;
		        	}
                 mailAdpater=new ArrayAdapter<String>(context,
						  R.layout.list_with_mail_icon,R.id.list_with_mail_icon_textView,mail);
		        
		       listviewContactmail.setAdapter(mailAdpater);
		        listviewContactmail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		               
		            	final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		            	emailIntent.setType("plain/text");
		            	// The recipient is the row text at the tapped position, taken from the
		            	// array the adapter shows; an "EmailIdName - SiteName" row gives its id.
		            	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { mail[position].split(" - ")[0] });
		            	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		            	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		        		 
		        		// The chooser lets the user pick which mail app handles the message.
		        		context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		        		
		            }
		        });
		        if(cursor!=null)cursor.close();	
			}
			catch(Exception e){
				// Any failure stops filling at that point and shows its message as a toast; views
				// filled earlier keep their values.
				LogicalToast.showToast(getActivity(),0,"Error : "+e.getMessage());
	            }finally{
	            	 if(cursor!=null)cursor.close();
	            }
	}	
	
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the call-button branch returns MainActivity to the
		// previous view once Validate passes.
		switch (v.getId()) {
		case R.id.view_profile_imgbtncall:
		
		if(Validate()){
			
			
			((MainActivity)getActivity()).displayView_Previous();
        }
        break;
        
		case R.id.view_profile_imgbtnchat:

			// The viewed member becomes the message partner in Kernel before MainActivity switches
			// to message details, with the profile recorded as the origin.
			Kernel.setMsgFromMemberNo(ViewMemberNo);
			((MainActivity)getActivity()).displayView(MainActivity.Fragment_MessageDetails, MainActivity.Fragment_ViewProfile);
			break;
		}
	}

    private boolean Validate()
    {
        return true;
    }

}
