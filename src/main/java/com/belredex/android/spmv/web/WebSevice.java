/*
 * Keeps a local SQLite copy of member, help, notice-board and chat data in step with a SOAP
 * server, and sends admin actions such as approving members or posts. Every call goes through
 * ExecuteProcrdure as one string, "<function code>,<payload>", with payload fields joined by
 * "|||". Upload methods send rows whose SyncStatus is SyncStaus_Save and store the server key from
 * the reply. Download methods ask for records newer than a per-function VersionNo kept in
 * MSyncStatus, apply them in one transaction per reply, and then save the new version.
 * AllMemberDataSync runs these in a fixed order and sets the Kernel flags that the rest of the app
 * reads.
 */
package com.belredex.android.spmv.web;

import android.database.Cursor;
import android.util.Log;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.entity.MMember;
import com.belredex.android.spmv.entity.MMemberEducation;
import com.belredex.android.spmv.entity.MMemberEmail;
import com.belredex.android.spmv.entity.MMemberLanguage;
import com.belredex.android.spmv.entity.MMemberLikes;
import com.belredex.android.spmv.entity.MMemberLocation;
import com.belredex.android.spmv.entity.MMemberPhone;
import com.belredex.android.spmv.entity.MMemberWebOther;
import com.belredex.android.spmv.entity.MMemberWebsite;
import com.belredex.android.spmv.entity.MMyDeviceInfo;
import com.belredex.android.spmv.entity.TChat;
import com.belredex.android.spmv.entity.THelp;
import com.belredex.android.spmv.entity.TNoticeBoard;
import com.belredex.android.spmv.setting.Setting;
import com.belredex.android.spmv.setting.SettingNotFoundException;
import com.belredex.android.spmv.setting.WrongSettingTypeException;

import java.io.File;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * All members shown are static and the class holds no per-instance state, so the singleton below
 * is only a handle; shared state lives in Kernel's static fields, the DataSource from
 * Kernel.getSource() and the MSyncStatus table.
 */
public class WebSevice {
	
	/**
	 * Function codes sent before the comma in every request, so the server can tell which
	 * operation the payload is for; the Get codes also key the MSyncStatus row that holds that
	 * download's version. For example, SaveMemberLanguage sends "7,..." and GetMemberLanguage
	 * reads and writes the MSyncStatus row whose FunctionNo is 8.
	 */
	public static final int SaveMemberVal = 1;
	public static final int GetPendingMemberVal = 2;
	public static final int ApproveMemberVal = 3;
	public static final int RejectMemberVal = 4;
	public static final int RegisterForGCMVal = 5;
	public static final int CheckIfRegisteredVal = 6;
	public static final int SaveMemberLanguageVal = 7;
	public static final int GetMemberLanguageVal = 8;
	public static final int SaveMemberPhoneVal = 9;
	public static final int GetMemberPhoneVal = 10;
	public static final int SaveMemberEmailVal = 11;
	public static final int GetMemberEmailVal = 12;
	public static final int SaveMemberWebsiteVal = 13;
	public static final int GetMemberWebsiteVal = 14;
	public static final int SaveMemberWebOtherVal = 15;
	public static final int GetMemberWebOtherVal = 16;
	public static final int SaveMemberEducationVal = 17;
	public static final int GetMemberEducationVal = 18;
	public static final int SaveMemberLocationVal = 19;
	public static final int GetMemberLocationVal = 20;
	public static final int SaveMemberLikesVal = 21;
	public static final int GetMemberLikesVal = 22;
	public static final int SaveTHelpVal = 23;
	public static final int GetTHelpVal = 24;
	public static final int SaveTPostNoticeBoardVal = 25;
	public static final int GetTPostsNoticeBoardVal = 26;
	public static final int GetMembersVal = 27;
	public static final int UpdateMemberDetailsVal = 28;
	public static final int ApprovePostNoticeBoardVal = 29;
	public static final int RejectPostNoticeBoardVal = 30;
	public static final int SaveTChatVal = 31;
	public static final int GetPendingPostVal = 32;
	public static final int ChangeIStatus = 33;
	
	/**
	 * Local SyncStatus values: Save marks a row still waiting for upload and is what every upload
	 * query selects; Uploaded is set once the server has returned a key, and on every row written
	 * from a server reply, except in GetPendingPost.
	 */
	public static final int SyncStaus_Save = 0;
	public static final int SyncStaus_Uploaded = 1;
	
//	These contants are for IStatus table MMember
	public static final int MemberIstatus_NewRegistration = 0;
	/**
	 * CheckIfRegister and GetMembers compare against these: Blocked makes AllMemberDataSync delete
	 * the database file, Blocked or Rejected members are deleted locally during GetMembers, and
	 * Admin can set Kernel.IsChangeToAdmin.
	 */
	public static final int MemberIstatus_Registered_Approved = 1;
	public static final int MemberIstatus_Blocked = 2;
	public static final int MemberIstatus_Rejected = 3;
	public static final int MemberIstatus_Admin = 4;
	
	private static final String TAG="WebSevice";
	
	/**
	 * SOAP action, namespace and method name of the single server method that every request in
	 * this class calls.
	 */
	private static String SOAP_ACTION = "http://tempuri.org/ExecuteProcedure";
	private static String NAMESPACE = "http://tempuri.org/";
	private static String METHOD_NAME = "ExecuteProcedure";
	
	/**
	 * Built eagerly when the class loads, so getInstance always returns the same object.
	 */
	private static final WebSevice instance = new WebSevice();
	public static WebSevice getInstance()
	{
		return instance;
	}
	
	private WebSevice()
	{
	}
	
	/**
	 * Builds the service address from the server.ip and server.app settings. If a setting is
	 * missing or has the wrong type, the exception is swallowed and that part stays empty, so the
	 * address still forms but points at an empty host or path.
	 */
	private static String getURL()
	{
		String IP ="";
		String app="";
		
		try {
			Setting setting = Setting.getInstant();
			IP = setting.getString("server.ip");
			app =setting.getString("server.app");
		} catch (WrongSettingTypeException e) {
		} catch (SettingNotFoundException e) {
		}
		String URL;
		if(Kernel.isDevelopmentMode()){
			URL = "http://"+IP+"/"+app+"/ServerAccess.asmx?WSDL";
		}else{
			URL = "http://"+IP+"/ServerAccess.asmx?WSDL";
		}
			
		return URL;
	}
	/**
	 * Sends one string as the "val" property of ExecuteProcedure and returns the trimmed text of
	 * the first property in the reply. A blank reply, Fail in any letter case, or anytype{} all
	 * come back as exactly "Fail", so callers can test with a case-sensitive switch. Transport and
	 * parse errors are thrown, not turned into "Fail"; every caller in this class catches them.
	 */
	public static String ExecuteProcrdure(String value) throws XmlPullParserException, IOException
	{
		String result = "";
		SoapObject Request = new SoapObject(NAMESPACE,METHOD_NAME);
		
//		 Add the property to request object
		Request.addProperty("val",value);
		
//		Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.setOutputSoapObject(Request);
		
		// The dotNet flag makes ksoap2 encode the request the way an ASP.NET .asmx service
		// expects, namespace-qualified parameters included.
		envelope.dotNet=true;
		HttpTransportSE androidHttpTransport = new HttpTransportSE(getURL());
		
		androidHttpTransport.call(SOAP_ACTION, envelope);
		SoapObject repsonse = (SoapObject)envelope.bodyIn;
		// The server returns a single value, so property 0 holds the whole reply, including the
		// "{@$}"-separated pages that the download methods split.
		result = repsonse.getProperty(0).toString().trim();
		
		if(result!=null)
		{
			// Folds the server's empty reply forms into one sentinel. For example, a reply of
			// "FAIL" or "anytype{}" is returned as "Fail".
			if(result.equalsIgnoreCase("") || result.equalsIgnoreCase("Fail") || result.equalsIgnoreCase("anytype{}"))
			{
				result="Fail";
				Log.i(TAG, "Bad Pararmeter");
			}
		}
		else
		{
			result="Fail";
			Log.i(TAG, "Bad commnucation");
		}
		return result;
	}
	
	/**
	 * Full sync pass, meant to run off the UI thread because every step makes blocking network
	 * calls. The member's status is checked first, and a blocked member gets no sync at all. Each
	 * later step opens and closes its own DataSource and logs its own failures, so one table
	 * failing does not stop the tables after it.
	 */
	public static void AllMemberDataSync() {
		
		// Check whether this Number is blocked or registered
        long StatusNo = CheckIfRegister(Kernel.MemberNo);
        // Status 2 removes the local database file and raises Kernel.IsBlocked. A failed check
        // returns -1, which is not Blocked, so the normal sync still runs.
        if (StatusNo == MemberIstatus_Blocked) {
        	// Delete the complete database 
        	File f = new File(Kernel.bookFilePath);
        	if(f.exists())
        	{
        		f.delete();
        	}
        	Kernel.IsBlocked = true;
        } else {
        	// Kernel.IsChangeToAdmin is raised only when the server reports Admin (4) and the app
        	// is not already in admin mode; it is never cleared here.
        	if(StatusNo==MemberIstatus_Admin)
        	{
        		if(!Kernel.IsAdmin)
        			Kernel.IsChangeToAdmin =true;
        	}
        	// First Save all the save/uploded information to the Server
    		UpdateMemberDetails();
    		
    		// Get all the member details

    		GetMembers();
    		
    		// Each table is uploaded before it is downloaded. Uploading first gives every pending
    		// local row the server key that the following download matches on, so a pulled copy
    		// updates that row instead of adding a second one.
    		SaveMemberLanguage();
    		GetMemberLanguage();
    		
            SaveMemberPhone();
            GetMemberPhone();
            
            SaveMemberEmail();
            GetMemberEmail();
            
            SaveMemberWebsite();
            GetMemberWebsite();
            
            SaveMemberWebOther();
            GetMemberWebOther();
            
            SaveMemberEducation();
            GetMemberEducation();
            
            SaveMemberLocation();
            GetMemberLocation();
            
            SaveMemberLikes();
            GetMemberLikes();
            
            // Help and notice-board data are only downloaded in this pass; their uploads go
            // through SaveTHelp and SaveTPostNoticeBoard.
            GetTHelp();
            GetTPostsNoticeBoard();
        }
	}
	
	/**
	 * Sends an already-built member payload under code 1 and returns the raw reply text. "Fail"
	 * comes back both for a failed server reply and for any exception, so callers cannot tell the
	 * two apart.
	 */
	public static String SaveMember(String strValue)	{
		Log.i(TAG,"SaveMember");
		String result = "";
		try
		{
			result = ExecuteProcrdure(SaveMemberVal+","+strValue);
		}
		catch(Exception e)
		{
			result ="Fail";
			Log.e(TAG,"SaveMember Error : "+e.getMessage());
		}
		return result;
	}
	
	public static String GetPendingMember()
	{
		Log.i(TAG,"GetPendingMember");
		String result = "";
		try
		{
			// The trailing 0 fills the payload slot because the request format always needs
			// something after the comma.
			result = ExecuteProcrdure(GetPendingMemberVal+",0");
		}catch(Exception e)
		{
			result="Fail";
			Log.e(TAG,"Error GetPendingMember : "+e.getMessage());
		}
		return result;
	}
	
	/**
	 * Returns true for any reply other than Fail in any letter case, so a server that answers with
	 * some other text still counts as approved. Exceptions give false. No local table is changed.
	 */
	public static boolean ApproveMember(long MemberNo)
	{
		Log.i(TAG,"ApproveMember");
		boolean result=true;
		String StrResult = "";
		try
		{
			StrResult = ExecuteProcrdure(ApproveMemberVal+","+MemberNo);
			if(StrResult.equalsIgnoreCase("Fail")) {
				result =false;
				Log.i(TAG,"ApproveMember Fail");
			} 
		}catch(Exception e){
			Log.e(TAG,"ApproveMember Error : "+e.getMessage());
			result =false;
		}
		return result;
	}
	
	/**
	 * Same contract as ApproveMember, using code 4: true unless the reply is Fail or the call
	 * throws.
	 */
	public static boolean RejectMember(long MemberNo)
	{
		Log.i(TAG,"RejectMember");
		boolean result=true;
		String StrResult = "";
		try 
		{
			StrResult = ExecuteProcrdure(RejectMemberVal+","+MemberNo);
			if(StrResult.equalsIgnoreCase("Fail")) {
				result =false;
				Log.i(TAG,"RejectMember Fail");
			} 
		} catch(Exception e){
			Log.e(TAG,"RejectMember Error : "+e.getMessage());
			result=false;
		}
		return result;
	}
	
	/**
	 * Registers the push id with the server. Only if the reply is "Success" (any case) is the id
	 * written into the local MMyDeviceInfo row and copied to Kernel.gcmID. Any other reply, or an
	 * exception, leaves both unchanged.
	 */
	public static void RegisterForGCM(String GCMID, long MemberNo)
	{
		Log.i(TAG,"RegisterForGCM");
		Cursor c=null;
		DataSource source = Kernel.getSource();
		
		try
		{
			// Payload is MemberNo and the push id joined by "|||". For example, member 42 sends
			// "5,42|||<id>".
			String StrResult = ExecuteProcrdure(RegisterForGCMVal+","+MemberNo +"|||"+GCMID);
			if(StrResult.equalsIgnoreCase("Success"))
			{
				MMyDeviceInfo mMyDeviceInfo = new MMyDeviceInfo();
				String strQry="select * From MMyDeviceInfo";
				c = source.exeQuery(strQry, null);
				// Only the first MMyDeviceInfo row is updated. If the table is empty the server
				// side is registered but nothing is stored locally.
				if(c.moveToNext()){
					mMyDeviceInfo.fromCusor(c);
					mMyDeviceInfo.setGCMId(GCMID);
					if(source.updateEntity(mMyDeviceInfo))
					{
						Kernel.gcmID = GCMID;
						Log.i(TAG,"Register GCMID Successfully");
					}else{
						Log.e(TAG,"Register GCMID Not Successfully");
					}
				}
			}
		} catch(Exception e) {
			Log.e(TAG,"RegisterForGCM Error : "+e.getMessage());
		}finally{
			// Cursor and source are closed on every path, including the early exit when the reply
			// is not Success.
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}

	/**
	 * Returns the member's status from the server, or -1 when the reply is Fail or anything
	 * throws, including a first field that is not a number.
	 */
	public static long CheckIfRegister(long MemberNo)
	{
		long StatusNo = -1;
		try 
		{
			
			String result = ExecuteProcrdure(CheckIfRegisteredVal+","+MemberNo);
			if(result.equalsIgnoreCase("Fail")) {
				Log.i(TAG,"CheckIfRegister Fail");
				StatusNo = -1;
			} else {
				// After Checking we get the IStatus.
				String[] result_eachreply = result.split("\\|\\|\\|");
				// Only the first "|||" field is read. For example, a reply "4|||x" gives 4, which
				// is MemberIstatus_Admin.
				StatusNo = Long.parseLong(result_eachreply[0]);
			}
			
		}catch(Exception e){
			Log.e(TAG,"CheckIfRegister Error : "+e.getMessage());
		}
		return StatusNo;
	}
	
	/**
	 * Uploads each language row still marked SyncStaus_Save. For each row it builds a payload,
	 * sends it, stores the key the server returns as ServerPk, and marks the row Uploaded. The
	 * loop stops at the first failed reply or failed local update, so later rows wait for the next
	 * sync. A reply that is not a number is only logged, and the loop moves on to the next row.
	 */
	public static void SaveMemberLanguage(){
		
		Log.i(TAG,"SaveMemberLanguage");
		Cursor c=null;
		DataSource source = Kernel.getSource();
		try {
			// SyncStaus_Save is 0, so this selects rows with SyncStatus=0.
			String strQry="select * From MMemberLanguage Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberLanguage mMemberLanguage = new MMemberLanguage();
				mMemberLanguage.fromCusor(c);
				// Field order must match what the server expects for code 7:
				// ServerPk|||MemberNo|||LanguageName|||partner flag|||iStatus, sent as "7,<that>".
				String sendStr =mMemberLanguage.getServerPk() + "|||"+
						mMemberLanguage.getMemberNo()+"|||"+
						mMemberLanguage.getLanguageName()+"|||"+
						mMemberLanguage.isIsPartner()+"|||"+
						mMemberLanguage.getiStatus();
				sendStr=SaveMemberLanguageVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				// Breaking at the first failure keeps the rest of the rows in Save state, so they
				// are picked up again on the next pass.
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberLanguage Webservice Failed for value : "+sendStr);
					break;
				} else {
					// This inner catch only logs. A parse error on the reply skips this row but
					// does not end the loop, and the row stays in Save state.
					try {
						// The reply to a save is the server's primary key for the row. Storing it
						// is what lets later downloads match this row by ServerPk.
						mMemberLanguage.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberLanguage.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberLanguage)) {
							Log.e(TAG,"SaveMemberLanguage update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberLanguage : "+e.getMessage());
					}
				}
			}
			
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberLanguage : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Downloads language rows changed on the server since the stored version. Each reply is
	 * applied inside one transaction: rows are matched by ServerPk, then deleted, updated or
	 * inserted. Only after a fully applied reply is the transaction committed and the new version
	 * saved. Any record that fails to parse or to write returns at once, so the finally block ends
	 * the transaction without marking it successful and the stored version stays put.
	 */
	public static void GetMemberLanguage(){
		Log.i(TAG,"GetMemberLanguage");
		boolean IsUpdated=false;
		DataSource source = Kernel.getSource();
		long lastversionno =0;
		long maxversiono=0;
		
		try {
			// Pages until the last record applied has caught up with the latest version the server
			// reports. For example, with a stored version of 0, a reply "250{@$}r1{@$}r2" where r2
			// has version 100 commits, stores 100, and loops to ask again from 100.
			do{
				// getVersionNo gives -1 when MSyncStatus has no row for this function code, so the
				// request becomes "8,-1".
				String VersionNO = getVersionNo(GetMemberLanguageVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberLanguageVal+","+VersionNO);
				
				// Exact string match works here because ExecuteProcrdure has already turned every
				// failure form into "Fail"; "No Records" must come from the server in exactly that
				// case.
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberLanguage Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberLanguage No record found ");
					return;
				}
					
				// The source is reopened on every pass because getVersionNo and updateVersionNo
				// reach the database through their own Kernel.getSource() calls.
				source.open();
				source.beginTransaction();
				// The "{@$}" separator splits the reply into the latest server version at index 0
				// and one serialized record per later index.
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberLanguage mMemberLanguage = new MMemberLanguage();
					// Returning here, with the transaction open, relies on the finally block to
					// end it without setTransactionSuccessful, so rows already written in this
					// reply are not committed.
					if(!mMemberLanguage.fromString(resultEnter[i].toString().trim())){
						return;
					}
					// Holds the version of the last record applied. The loop and the stored
					// version both assume the server lists records in rising version order.
					maxversiono=mMemberLanguage.getVersionNo();
					// Server rows are matched to local rows by ServerPk, never by local _id.
					Cursor cursor = source.exeQuery("Select _id From MMemberLanguage Where ServerPk="+mMemberLanguage.getServerPk(), null);
					// A record whose iStatus equals Kernel.istatus_record_delete, which is held as
					// text and parsed here, removes the matching local row instead of being
					// stored.
					if(mMemberLanguage.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberLanguage where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						// Rows that come from the server are marked Uploaded, so the next
						// SaveMemberLanguage does not send them back.
						mMemberLanguage.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberLanguage.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberLanguage);
						}else{
							// A createEntity result of 0 is treated as a failed insert; any other
							// value, including a negative one, counts as success here.
							if(source.createEntity(mMemberLanguage)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				// Commits first and saves the version only after that, so the stored version never
				// runs ahead of the data actually applied.
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberLanguageVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);
			
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberLanguage : "+e.getMessage());
		}finally {
			// Ends any transaction still open after an early return or exception, then closes the
			// source.
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern as SaveMemberLanguage for phone rows, under code 9.
	 */
	public static void SaveMemberPhone()
	{
Log.i(TAG,"SaveMemberPhone");
		
		Cursor	c = null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From MMemberPhone Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberPhone mMemberPhone = new MMemberPhone();
				mMemberPhone.fromCusor(c);

				// Order is ServerPk|||MemberNo|||PhoneNumber|||partner flag|||iStatus.
				String sendStr =mMemberPhone.getServerPk() + "|||"+
							mMemberPhone.getMemberNo()+"|||"+
							mMemberPhone.getPhoneNumber()+"|||"+
							mMemberPhone.isIsPartner()+"|||"+
							mMemberPhone.getiStatus();
				sendStr=SaveMemberPhoneVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberPhone Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						mMemberPhone.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberPhone.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberPhone)) {
							Log.e(TAG,"SaveMemberPhone update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberPhone : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberPhone : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download as GetMemberLanguage for MMemberPhone, keyed by function code 10 in
	 * MSyncStatus.
	 */
	public static void GetMemberPhone(){
		Log.i(TAG,"GetMemberPhone");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetMemberPhoneVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberPhoneVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberPhone Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberPhone No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberPhone mMemberPhone = new MMemberPhone();
					if(!mMemberPhone.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=mMemberPhone.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberPhone Where ServerPk="+mMemberPhone.getServerPk(), null);
					if(mMemberPhone.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberPhone where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						mMemberPhone.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberPhone.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberPhone);
						}else{
							if(source.createEntity(mMemberPhone)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberPhoneVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);
			
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberPhone : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for email rows, under code 11.
	 */
	public static void SaveMemberEmail()
	{
Log.i(TAG,"SaveMemberEmail");
		
		Cursor	c=null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From MMemberEmail Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberEmail mMemberEmail = new MMemberEmail();
				mMemberEmail.fromCusor(c);
				// Order is ServerPk|||MemberNo|||EmailId|||partner flag|||iStatus.
				String sendStr =mMemberEmail.getServerPk() + "|||"+
							mMemberEmail.getMemberNo()+"|||"+
							mMemberEmail.getEmailId()+"|||"+
							mMemberEmail.isIsPartner()+"|||"+
							mMemberEmail.getiStatus();
				sendStr=SaveMemberEmailVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberEmail Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						mMemberEmail.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberEmail.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberEmail)) {
							Log.e(TAG,"SaveMemberEmail update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberEmail : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberEmail : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberEmail, keyed by function code 12.
	 */
	public static void GetMemberEmail(){
		Log.i(TAG,"GetMemberEmail");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetMemberEmailVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberEmailVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberEmail Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberEmail No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberEmail mMemberEmail = new MMemberEmail();
					if(!mMemberEmail.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=mMemberEmail.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberEmail Where ServerPk="+mMemberEmail.getServerPk(), null);
					if(mMemberEmail.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberEmail where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						mMemberEmail.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberEmail.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberEmail);
						}else{
							if(source.createEntity(mMemberEmail)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberEmailVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);
			
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberEmail : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for website rows, under code 13. The table name is MMemberWebSite, with
	 * a capital S.
	 */
	public static void SaveMemberWebsite()
	{
Log.i(TAG,"SaveMemberWebsite");
		
		Cursor c=null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From MMemberWebSite Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberWebsite mMemberWebsite = new MMemberWebsite();
				mMemberWebsite.fromCusor(c);
				// Order is ServerPk|||MemberNo|||WebsiteURL|||partner flag|||iStatus.
				String sendStr =mMemberWebsite.getServerPk() + "|||"+
							mMemberWebsite.getMemberNo()+"|||"+
							mMemberWebsite.getWebsiteURL()+"|||"+
							mMemberWebsite.isIsPartner()+"|||"+
							mMemberWebsite.getiStatus();
				sendStr=SaveMemberWebsiteVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberWebsite Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						mMemberWebsite.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberWebsite.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberWebsite)) {
							Log.e(TAG,"SaveMemberWebsite update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberWebsite : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberWebsite : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberWebSite, keyed by function code 14.
	 */
	public static void GetMemberWebsite(){
		Log.i(TAG,"GetMemberWebsite");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetMemberWebsiteVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberWebsiteVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberWebsite Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberWebsite No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberWebsite mMemberWebsite = new MMemberWebsite();
					if(!mMemberWebsite.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=mMemberWebsite.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberWebSite Where ServerPk="+mMemberWebsite.getServerPk(), null);
					if(mMemberWebsite.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberWebSite where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						mMemberWebsite.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberWebsite.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberWebsite);
						}else{
							if(source.createEntity(mMemberWebsite)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberWebsiteVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);			
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberWebsite : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for other web entries, under code 15.
	 */
	public static void SaveMemberWebOther()
	{
Log.i(TAG,"SaveMemberWebOther");
		
		Cursor c=null;
		DataSource source = Kernel.getSource();
		try {
			String strQry="select * From MMemberWebOther Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberWebOther mMemberWebOther = new MMemberWebOther();
				mMemberWebOther.fromCusor(c);
				// Six fields: ServerPk|||MemberNo|||EmailIdName|||SiteName|||partner
				// flag|||iStatus.
				String sendStr =mMemberWebOther.getServerPk() + "|||"+
						mMemberWebOther.getMemberNo()+"|||"+
						mMemberWebOther.getEmailIdName()+"|||"+
						mMemberWebOther.getSiteName()+"|||"+
						mMemberWebOther.isIsPartner()+"|||"+
						mMemberWebOther.getiStatus();
				sendStr=SaveMemberWebOtherVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberWebOther Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						mMemberWebOther.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberWebOther.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberWebOther)) {
							Log.e(TAG,"SaveMemberWebOther update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberWebOther : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberWebOther : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberWebOther, keyed by function code 16.
	 */
	public static void GetMemberWebOther(){
		Log.i(TAG,"GetMemberWebOther");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		try {
			do{
				String VersionNO = getVersionNo(GetMemberWebOtherVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberWebOtherVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberWebOther Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberWebOther No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberWebOther mMemberWebOther = new MMemberWebOther();
					if(!mMemberWebOther.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=mMemberWebOther.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberWebOther Where ServerPk="+mMemberWebOther.getServerPk(), null);
					if(mMemberWebOther.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberWebOther where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						mMemberWebOther.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberWebOther.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberWebOther);
						}else{
							if(source.createEntity(mMemberWebOther)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberWebOtherVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberWebOther : "+e.getMessage());
		} finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for education rows, under code 17.
	 */
	public static void SaveMemberEducation()
	{
		Log.i(TAG,"SaveMemberEducation");
		Cursor c=null;
		DataSource source = Kernel.getSource();
		try {
			String strQry="select * From MMemberEducation Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberEducation mMemberEducation = new MMemberEducation();
				mMemberEducation.fromCusor(c);
				// Seven fields: ServerPk|||MemberNo|||Degree|||PassingYear|||CollegeName|||partner
				// flag|||iStatus.
				String sendStr =mMemberEducation.getServerPk() + "|||"+
						mMemberEducation.getMemberNo()+"|||"+
						mMemberEducation.getDegree()+"|||"+
						mMemberEducation.getPassingYear()+"|||"+
						mMemberEducation.getCollegeName()+"|||"+
						mMemberEducation.isIsPartner()+"|||"+
						mMemberEducation.getiStatus();
				sendStr=SaveMemberEducationVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberEducation Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						mMemberEducation.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberEducation.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberEducation)) {
							Log.e(TAG,"SaveMemberEducation update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberEducation : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberEducation : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberEducation, keyed by function code 18.
	 */
	public static void GetMemberEducation() {
		Log.i(TAG,"GetMemberEducation");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		try {
			do{
				String VersionNO = getVersionNo(GetMemberEducationVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberEducationVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberEducation Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberEducation No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberEducation mMemberEducation = new MMemberEducation();
					if(!mMemberEducation.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=mMemberEducation.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberEducation Where ServerPk="+mMemberEducation.getServerPk(), null);
					if(mMemberEducation.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberEducation where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						mMemberEducation.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							mMemberEducation.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(mMemberEducation);
						}else{
							if(source.createEntity(mMemberEducation)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberEducationVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);		
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberEducation : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for location rows, under code 19, but with no inner try, so any
	 * exception in handling a reply ends the whole loop rather than skipping one row.
	 */
	public static void SaveMemberLocation() {
Log.i(TAG,"SaveMemberLocation");
		
		Cursor c = null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From MMemberLocation Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberLocation mMemberLocation = new MMemberLocation();
				mMemberLocation.fromCusor(c);
				// Eleven fields: ServerPk, MemberNo, the four address parts, the four P_ address
				// parts, then iStatus, all joined by "|||". There is no partner flag.
				String sendStr =mMemberLocation.getServerPk() + "|||"+
							mMemberLocation.getMemberNo()+"|||"+
							mMemberLocation.getHouseNo()+"|||"+
							mMemberLocation.getStreetName()+"|||"+
							mMemberLocation.getCityState()+"|||"+
							mMemberLocation.getPincode()+"|||"+
							mMemberLocation.getP_HouseNo()+"|||"+
							mMemberLocation.getP_StreetName()+"|||"+
							mMemberLocation.getP_CityState()+"|||"+
							mMemberLocation.getP_Pincode()+"|||"+
							mMemberLocation.getiStatus();
				sendStr=SaveMemberLocationVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberLocation Webservice Failed for value : "+sendStr); 
					break;
				} else {
					// A reply that is not a number throws here and goes to the outer catch, so the
					// rows after it are not sent in this pass.
					mMemberLocation.setServerPk(Long.parseLong(result.toString().trim()));
					mMemberLocation.setSyncStatus(SyncStaus_Uploaded);
					if(!source.updateEntity(mMemberLocation)) {
						Log.e(TAG,"SaveMemberLocation update Failed");
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberLocation : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberLocation, keyed by function code 20.
	 */
	public static void GetMemberLocation(){
		Log.i(TAG,"GetMemberLocation");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetMemberLocationVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberLocationVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberLocation Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberLocation No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberLocation memberlocation = new MMemberLocation();
					if(!memberlocation.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=memberlocation.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberLocation Where ServerPk="+memberlocation.getServerPk(), null);
					if(memberlocation.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberLocation where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						memberlocation.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							memberlocation.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(memberlocation);
						}else{
							if(source.createEntity(memberlocation)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberLocationVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberLocation : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Same upload pattern for likes, under code 21.
	 */
	public static void SaveMemberLikes() {
Log.i(TAG,"SaveMemberLikes");
		
		Cursor c=null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From MMemberLikes Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				MMemberLikes mMemberLiks = new MMemberLikes();
				mMemberLiks.fromCusor(c);
				// In this payload the like flag comes before the name: ServerPk|||MemberNo|||like
				// flag|||LikeName|||iStatus.
				String sendStr =mMemberLiks.getServerPk() + "|||"+
							mMemberLiks.getMemberNo()+"|||"+
							mMemberLiks.isIsLike()+"|||"+
							mMemberLiks.getLikeName()+"|||"+
							mMemberLiks.getiStatus();
				sendStr=SaveMemberLikesVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveMemberLikes Webservice Failed for value : "+sendStr); 
					break;
				} else {
					try {
						mMemberLiks.setServerPk(Long.parseLong(result.toString().trim()));
						mMemberLiks.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(mMemberLiks)) {
							Log.e(TAG,"SaveMemberLikes update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveMemberLikes : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveMemberLikes : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Same paged download for MMemberLikes, keyed by function code 22.
	 */
	public static void GetMemberLikes() {
		Log.i(TAG,"GetMemberLikes");
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetMemberLikesVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetMemberLikesVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetMemberLikes Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetMemberLikes No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					MMemberLikes memberlikes = new MMemberLikes();
					if(!memberlikes.fromString(resultEnter[i].toString().trim())){
						return;
					}
					maxversiono=memberlikes.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From MMemberLikes Where ServerPk="+memberlikes.getServerPk(), null);
					if(memberlikes.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from MMemberLikes where _id="+cursor.getLong(0));
						else
							IsUpdated = true; // a deletion of a row not held here needs nothing
					}else{
						memberlikes.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							memberlikes.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(memberlikes);
						}else{
							if(source.createEntity(memberlikes)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						return;
					}
				}
				if(IsUpdated == true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetMemberLikesVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetMemberLikes : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Uploads one help entry at once and then stores it locally. Returns true only when the server
	 * accepted it and the local update or insert succeeded.
	 */
	public static boolean SaveTHelp(THelp tHelp) {
		Log.i(TAG,"SaveTHelp");
		boolean IsUpdated=false;
		Cursor c=null;
		DataSource source = Kernel.getSource();
		try {
			// The status field always sends Kernel.istatus_record_active, not the entry's own
			// iStatus. The create date is formatted with the dd_MMM_yyyy_hh_mm_ss_aa pattern from
			// CommonUtilities.
			String sendStr =tHelp.getServerPk()+"|||"+
					tHelp.getMemberNo()+"|||"+
					tHelp.getHelpTypeNo()+"|||"+
					tHelp.getHelpDescription()+"|||"+
					Kernel.istatus_record_active+"|||"+
					CommonUtilities.Dateformat(tHelp.getCreateDate(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
			sendStr=SaveTHelpVal+","+sendStr;
			String result = ExecuteProcrdure(sendStr);
			
			if(result.equalsIgnoreCase("Fail")) {
				Log.e(TAG,"SaveTHelp Webservice Failed for value : "+sendStr);
			} else {
				try {
					tHelp.setServerPk(Long.parseLong(result.toString().trim()));
					tHelp.setSyncStatus(SyncStaus_Uploaded);
					// The local row is found by the ServerPk just returned. An entry already
					// pulled from the server is updated, and a new one is inserted.
					c = source.exeQuery("Select _id from THelp where ServerPk = "+tHelp.getServerPk(), null);
					if(c.moveToNext()){
						tHelp.setId(c.getLong(0));
						IsUpdated = source.updateEntity(tHelp);
					}else{
						// Here only a negative createEntity result counts as failure; the download
						// methods instead treat 0 as failure.
						if(Kernel.getSource().createEntity(tHelp)<0)
							IsUpdated=false;
						else
							IsUpdated=true;
					}
					
					if(!IsUpdated) {
						Log.e(TAG,"SaveTHelp update Failed");
					}
				} catch (Exception e) {
					Log.e(TAG,"Error  SaveTHelp : "+e.getMessage());
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTHelp : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
		// False when the server replied Fail, when anything threw, or when the local write failed.
		return IsUpdated;
	}
	
	/**
	 * Batch upload of help rows still in Save state. The returned flag reflects only the last row
	 * handled, and stays false when there were none.
	 */
	public static boolean SaveTHelp() {
		Log.i(TAG,"SaveTHelp");
		boolean IsUpdated=false;
		Cursor c = null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From THelp Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				THelp tHelp = new THelp();
				tHelp.fromCusor(c);
				// Unlike the single-entry overload, the row's own iStatus is sent.
				String sendStr =tHelp.getServerPk()+"|||"+
						tHelp.getMemberNo()+"|||"+
						tHelp.getHelpTypeNo()+"|||"+
						tHelp.getHelpDescription()+"|||"+
						tHelp.getiStatus()+"|||"+
						CommonUtilities.Dateformat(tHelp.getCreateDate(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
				sendStr=SaveTHelpVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveTHelp Webservice Failed for value : "+sendStr);
					break;
				} else {
					Cursor cursor = null;
					try {
						tHelp.setServerPk(Long.parseLong(result.toString().trim()));
						tHelp.setSyncStatus(SyncStaus_Uploaded);
						// The lookup is by the row's own _id, since it was read from THelp; the
						// insert branch runs only if that row has disappeared in the meantime.
						cursor = Kernel.getSource().exeQuery("Select _id from THelp where _id = "+tHelp.getId(), null);
						if(cursor.moveToNext()){
							tHelp.setId(cursor.getLong(0));
							IsUpdated = source.updateEntity(tHelp);
						}else{
							if(source.createEntity(tHelp)<0)
								IsUpdated=false;
							else
								IsUpdated=true;
						}						
						if(!IsUpdated) {
							Log.e(TAG,"SaveTHelp update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveTHelp : "+e.getMessage());
					}finally{
						if(cursor!=null)
							cursor.close();
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTHelp : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();			
		}
		return IsUpdated;
	}
	
	/**
	 * Paged download of help entries, keyed by function code 24. Unlike the member downloads, a
	 * bad record breaks out of the batch instead of returning, and the do-while also checks
	 * IsUpdated, so paging stops after a failed batch.
	 */
	public static void GetTHelp() {
		Log.i(TAG,"GetTHelp");
		// Starts true so that a reply holding only the version segment, or only deletions of rows
		// not held locally, still commits and saves the new version.
		boolean IsUpdated=true;
		long lastversionno =0;
		long maxversiono=0;
		
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetTHelpVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetTHelpVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetTHelp Fail reply ");
					return;
				case "No Records":	// No record found
					Log.i(TAG,"GetTHelp No record found ");
					return;
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					THelp tHelp = new THelp();
					if(!tHelp.fromString(resultEnter[i].toString().trim())){
						IsUpdated =false;
						break;
					}
					maxversiono = tHelp.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From THelp Where ServerPk="+tHelp.getServerPk(), null);
					// A deletion for a row not held locally leaves IsUpdated as the previous
					// record set it.
					if(tHelp.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from THelp where _id="+cursor.getLong(0));
					}else{
						tHelp.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							tHelp.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(tHelp);
						}else{
							if(source.createEntity(tHelp)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					cursor.close();
					if(IsUpdated==false){
						break;
					}
				}
				if(IsUpdated==true){
					source.setTransactionSuccessful();
					source.endTransaction();
					updateVersionNo(GetTHelpVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(IsUpdated==true && maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetTHelp : "+e.getMessage());
		}finally {
			if (source != null) {
				if(source.inTransaction())
					source.endTransaction();
				source.close();
			}
		}
	}
	
	/**
	 * Uploads one notice-board post and always inserts it as a new local row once the server
	 * returns its key. It does not look for an existing row, so calling it for a post already
	 * stored adds a second copy.
	 */
	public static boolean SaveTPostNoticeBoard(TNoticeBoard tNoticeBoard) {
		Log.i(TAG,"SaveTPostNoticeBoard");
		boolean IsUpdated = false;
		DataSource source = Kernel.getSource();
		
		try {
				// Payload is ServerPk|||MemberNo|||Title|||Description|||iStatus|||create date,
				// sent under code 25.
				String sendStr =tNoticeBoard.getServerPk()+"|||"+
						tNoticeBoard.getMemberNo()+"|||"+
						tNoticeBoard.getTitle()+"|||"+
						tNoticeBoard.getDescription()+"|||"+
						tNoticeBoard.getiStatus()+"|||"+
						CommonUtilities.Dateformat(tNoticeBoard.getCreateDate(), CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
				sendStr=SaveTPostNoticeBoardVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveTPostNoticeBoard Webservice failed for value : "+sendStr);
				} else {
					try {
						tNoticeBoard.setServerPk(Long.parseLong(result.toString().trim()));
						tNoticeBoard.setSyncStatus(SyncStaus_Uploaded);
						if(source.createEntity(tNoticeBoard)<0)
							IsUpdated=false;
						else
							IsUpdated=true;
						
						if(!IsUpdated) {
							Log.e(TAG,"SaveTPostNoticeBoard update Failed");
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveTPostNoticeBoard : "+e.getMessage());
					}
					
				}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTPostNoticeBoard : "+e.getMessage());
		}finally{
			if(source!=null)
				source.close();
		}
		return IsUpdated;
	}
	
	/**
	 * Batch upload of notice-board rows in Save state. Unlike the single-post overload it updates
	 * each existing row. The returned flag reflects the last row handled.
	 */
	public static boolean SaveTPostNoticeBoard() {
		Log.i(TAG,"SaveTPostNoticeBoard");
		boolean IsUpdated=false;
		DataSource source = Kernel.getSource();
		
		Cursor c=null;
		try {
			String strQry="select * From TNoticeBoard Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				TNoticeBoard tNoticeBoard = new TNoticeBoard();
				tNoticeBoard.fromCusor(c);
				String sendStr =tNoticeBoard.getServerPk()+"|||"+
						tNoticeBoard.getMemberNo()+"|||"+
						tNoticeBoard.getTitle()+"|||"+
						tNoticeBoard.getDescription()+"|||"+
						tNoticeBoard.getiStatus()+"|||"+
						CommonUtilities.Dateformat(tNoticeBoard.getCreateDate(), CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
				sendStr=SaveTPostNoticeBoardVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveTPostNoticeBoardVal Webservice Failed for value : "+sendStr);
					break;
				} else {
					try {
						tNoticeBoard.setServerPk(Long.parseLong(result.toString().trim()));
						tNoticeBoard.setSyncStatus(SyncStaus_Uploaded);
						IsUpdated=source.updateEntity(tNoticeBoard);
						
						if(!IsUpdated) {
							Log.e(TAG,"SaveTPostNoticeBoardVal update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveTPostNoticeBoardVal : "+e.getMessage());
					}
					
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTPostNoticeBoardVal : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
		return IsUpdated;
	}
	
	/**
	 * Paged download of notice-board posts, keyed by function code 26. Returns "Success" when the
	 * last batch committed, "Fail" on a failed reply, bad record or exception, and "No Records"
	 * when the server has nothing newer.
	 */
	public static String GetTPostsNoticeBoard() {
		Log.i(TAG,"GetTPostsNoticeBoard");
		String strRetun = "Fail";
		// Starts true for the same reason as in GetTHelp: a reply with no records to write still
		// commits and advances the version.
		boolean IsUpdated=true;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				String VersionNO = getVersionNo(GetTPostsNoticeBoardVal)+""; // Filled from MSyncStatus table
				
				String strResult = WebSevice.ExecuteProcrdure(GetTPostsNoticeBoardVal+","+VersionNO);
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetTPostsNoticeBoard Fail reply ");
					return "Fail";
				case "No Records":	// No record found
					Log.i(TAG,"GetTPostsNoticeBoard No record found ");
					return "No Records";
				}
				
				source.open();
				source.beginTransaction();
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				
				for(int i=1; i<resultEnter.length;i++){
					TNoticeBoard tNoticeBoard = new TNoticeBoard();
					if(!tNoticeBoard.fromString(resultEnter[i].toString().trim())){
						IsUpdated=false;
						break;
					}
					
					maxversiono=tNoticeBoard.getVersionNo();
					Cursor cursor = source.exeQuery("Select _id From TNoticeBoard Where ServerPk="+tNoticeBoard.getServerPk(), null);
					if(tNoticeBoard.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
						if(cursor.moveToNext())
							IsUpdated = source.execSQL("Delete from TNoticeBoard where _id="+cursor.getLong(0));
					}else{
						tNoticeBoard.setSyncStatus(SyncStaus_Uploaded);
						if(cursor.moveToNext()){
							tNoticeBoard.setId(cursor.getLong(0));
							IsUpdated=source.updateEntity(tNoticeBoard);
						}else{
							if(source.createEntity(tNoticeBoard)!=0)
								IsUpdated=true;
							else
								IsUpdated=false;
						}
					}
					
					cursor.close();
					if(IsUpdated==false){
						strRetun = "Fail";
						break;
					}
				}
				if(IsUpdated==true){
					source.setTransactionSuccessful();
					// Set only after a committed batch, so an exception after a committed page can
					// still return "Success" from the earlier page.
					strRetun = "Success";
					source.endTransaction();
					updateVersionNo(GetTPostsNoticeBoardVal,maxversiono);
				}else{
					source.endTransaction();
				}
			}while(IsUpdated==true && maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetTPostsNoticeBoard : "+e.getMessage());
		}finally {
			if (source != null && source.inTransaction())
				source.endTransaction();
			source.close();
		}
		return strRetun;
	}
	
	/**
	 * Batch upload of chat rows in Save state under code 31, with the same stop-on-first-failure
	 * rule as the other batch uploads.
	 */
	public static void SaveTChat() {
Log.i(TAG,"SaveTChat");
		
		Cursor c = null;
		DataSource source = Kernel.getSource();
		
		try {
			String strQry="select * From TChat Where SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			while(c.moveToNext())
			{
				TChat tChat = new TChat();
				tChat.fromCusor(c);
				// Payload is ServerPk|||MemberNo from|||MemberNo
				// to|||MessageText|||iStatus|||create date.
				String sendStr =tChat.getServerPk()+"|||"+
						tChat.getMemberNoFrom()+"|||"+
						tChat.getMemberNoTo()+"|||"+
						tChat.getMessageText()+"|||"+
						tChat.getiStatus()+"|||"+
						CommonUtilities.Dateformat(tChat.getCreateDate(), CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
				sendStr=SaveTChatVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"SaveTChat Webservice failed for value : "+sendStr);
					break;
				} else {
					try {
						tChat.setServerPk(Long.parseLong(result.toString().trim()));
						tChat.setSyncStatus(SyncStaus_Uploaded);
						if(!source.updateEntity(tChat)) {
							Log.e(TAG,"SaveTChat update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveTChat : "+e.getMessage());
					}
					
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTChat : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(source!=null)
				source.close();
		}
	}
	
	/**
	 * Uploads one chat message, then inserts it locally with the server key. Returns false on a
	 * Fail reply, on any exception, or when the insert returns -1.
	 */
	public static boolean SaveTChat(TChat tChat) {
Log.i(TAG,"SaveTChat");
		
		boolean IsUpdated=true;
		DataSource source = Kernel.getSource();
		
		try {
			
				String sendStr =tChat.getServerPk()+"|||"+
						tChat.getMemberNoFrom()+"|||"+
						tChat.getMemberNoTo()+"|||"+
						tChat.getMessageText()+"|||"+
						tChat.getiStatus()+"|||"+
						CommonUtilities.Dateformat(tChat.getCreateDate(), CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa);
				sendStr=SaveTChatVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					IsUpdated = false;
					Log.e(TAG,"SaveTChat Webservice failed for value : "+sendStr);
				} else {
					// Only the first "|||" field of the reply is taken as the server key, so extra
					// fields after it are ignored.
					tChat.setServerPk(Long.parseLong(result.split("\\|\\|\\|")[0].toString().trim()));
					tChat.setSyncStatus(SyncStaus_Uploaded);
					// The id returned by createEntity is kept on the object, so the caller's TChat
					// carries its new local _id.
					tChat.setId(source.createEntity(tChat));
					if(tChat.getId()==-1)
						IsUpdated = false;
					else
						IsUpdated = true;
					if(!IsUpdated) {
						Log.e(TAG,"SaveTChat update Failed");
					}
				}
		} catch (Exception e) {
			Log.e(TAG,"Error  SaveTChat : "+e.getMessage());
			IsUpdated = false;
		}finally{
			if(source!=null)
				source.close();
		}
		return IsUpdated;
	}
	
	/**
	 * Paged download of the member list, keyed by function code 27. Unlike the other downloads,
	 * members are matched by MemberNo, and members whose status is Blocked or Rejected are removed
	 * locally instead of being stored.
	 */
	public static void GetMembers() {
		Log.i(TAG,"GetMembers");
        // Get Updated Lastupdated date and version No
        
        boolean IsUpdated=false;
        
        DataSource source = Kernel.getSource();
        long lastVerionNo =0,
        	 maxVersionNo=0;
        
        try {
        	
        	do{
        		
        		String VersionNO = getVersionNo(GetMembersVal)+""; // Filled from MSyncStatus table
	            String strResult = ExecuteProcrdure(GetMembersVal+","+VersionNO);
	            
	            switch(strResult)
	    		{
	    		case "Fail":	// Webservice is not working
	    			Log.e(TAG,"Error GetMembers Fail reply ");
	    			return;
	    		case "No Records":	// No record found
	    			Log.i(TAG,"GetMembers No record found ");
	    			return;
	    		}
	            
	            source.open();
        		source.beginTransaction();
	            String[] resultEnter = strResult.split("\\{\\@\\$\\}"); // First will be latest versionNo and others would be records
	            lastVerionNo = Long.parseLong(resultEnter[0].toString().trim());	// Getting latest version No
	            
	            	for(int i=1;i<resultEnter.length;i++)
	            	{
	            		MMember mMember=new MMember();
	            		if(!mMember.fromString(resultEnter[i].toString().trim())){
	            			return;
	            		}	
	            		
	            		maxVersionNo=mMember.getVersionNo();
	            		// Check if the member already exists locally
	            		Cursor cursor = source.exeQuery("Select _id From MMember Where MemberNo="+mMember.getMemberNo(), null);
	            		// Status 2 or 3 deletes the local member, or counts as done if the member
	            		// is not held locally. Kernel.istatus_record_delete plays no part here.
	            		if(mMember.getiStatus()==MemberIstatus_Blocked || mMember.getiStatus()==MemberIstatus_Rejected){
	            			if(cursor.moveToNext())
	            				IsUpdated = source.execSQL("Delete from MMember where _id="+cursor.getLong(0));
	            			else
	            				IsUpdated = true; // a deletion of a row not held here needs nothing
	            		}else{
	            			mMember.setSyncStatus(SyncStaus_Uploaded);
	            			if(cursor.moveToNext()){
	            				mMember.setId(cursor.getLong(0));
	            				IsUpdated=source.updateEntity(mMember);
	            			}else{
	            				if(source.createEntity(mMember)!=0)
	            					IsUpdated = true;
	            				else
	            					IsUpdated = false;
	            			}	            			
	            		}	            		
	            		
	            		cursor.close();
                	if(IsUpdated == false){
                		return;
                	}
	            	}
	            	
            	if(IsUpdated==true){
            		source.setTransactionSuccessful();	
            		source.endTransaction();
            		updateVersionNo(GetMembersVal,maxVersionNo);
            	}else{
            		source.endTransaction();
            	}
        	}while(maxVersionNo<lastVerionNo);
        } catch (Exception e) {
            Log.e(TAG,"Error  GetMembers : "+e.getMessage());            
        } finally {
        	if (source != null) {
        		if(source.inTransaction())
        			source.endTransaction();
        		source.close();
        	}
        }
	}
	
	/**
	 * Uploads the current member's own profile when it is in Save state, joined with the push id
	 * stored for that member. It stops at the first failed reply or failed update.
	 */
	public static void UpdateMemberDetails()
	{
Log.i(TAG,"UpdateMemberDetails");		
		Cursor	c=null,cur=null;
		DataSource source = Kernel.getSource();
		try {
			// Only the row for Kernel.MemberNo is considered; other members' rows are never
			// uploaded from here.
			String strQry="select * From MMember Where MemberNo = "+Kernel.MemberNo+" AND SyncStatus="+SyncStaus_Save;
			c = source.exeQuery(strQry, null);
			
			String strCurQuery = "select * From MMyDeviceInfo Where MemberNo = "+Kernel.MemberNo;
			cur = source.exeQuery(strCurQuery, null);
			MMyDeviceInfo mMyDeviceInfo = new MMyDeviceInfo();
			// Sent as an empty field when MMyDeviceInfo has no row for this member.
			String GCMID ="";
			if(cur.moveToNext()){
				mMyDeviceInfo.fromCusor(cur);
				GCMID = mMyDeviceInfo.getGCMId();
			}
			cur.close();
			
			while(c.moveToNext())
			{
				MMember mMember = new MMember();
				mMember.fromCusor(c);
				// Twenty-five "|||"-joined fields. The five dates go through
				// CommonUtilities.Dateformat with the dd_MMM_yyyy_hh_mm_ss_aa pattern, and the
				// field order must match what the server expects for code 28.
				String sendStr =mMember.getMemberNo() + "|||"+
								mMember.getBatchNo() + "|||"+
								GCMID +"|||"+
								mMember.getDeviceId()+"|||"+
								CommonUtilities.Dateformat(mMember.getLastSyncOn(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa)+"|||"+
								mMember.getFirstName()+"|||"+
								mMember.getMiddleName()+"|||"+
								mMember.getLastName()+"|||"+
								CommonUtilities.Dateformat(mMember.getDOB(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa)+"|||"+
								mMember.getGenderNo()+"|||"+
								mMember.getMaritalStatusNo() + "|||"+
								CommonUtilities.Dateformat(mMember.getAnniversaryDate(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa)+"|||"+
								mMember.getFirstNameBM()+"|||"+
								mMember.getMiddleNameBM()+"|||"+
								mMember.getLastNameBM()+"|||"+
								mMember.getBloodGroupNo()+"|||"+
								mMember.getWorkStatusNo()+"|||"+
								mMember.getWorkingAt()+"|||"+
								CommonUtilities.Dateformat(mMember.getWorkingSince(),CommonUtilities.dd_MMM_yyyy_hh_mm_ss_aa)+"|||"+
								mMember.getWorkDepartment()+"|||"+
								mMember.getWorkPost()+"|||"+
								mMember.getWorkCity()+"|||"+
								mMember.getWorkAddress()+"|||"+
								mMember.getWorkAbout()+"|||"+
								mMember.getAboutMe();
				sendStr=UpdateMemberDetailsVal+","+sendStr;
				String result = ExecuteProcrdure(sendStr);
				
				if(result.equalsIgnoreCase("Fail")) {
					Log.e(TAG,"UpdateMemberDetails Webservice Failed for value : "+sendStr); 
					break;
				} else {
					try {
						// The reply is read as the member number and written back onto the row
						// before it is marked Uploaded.
						mMember.setMemberNo(Long.parseLong(result.toString().trim()));
						mMember.setSyncStatus(SyncStaus_Uploaded);
						
						if(!source.updateEntity(mMember)) {
							Log.e(TAG,"UpdateMemberDetails update Failed");
							break;
						}
					} catch (Exception e) {
						Log.e(TAG,"Error  SaveTHelp : "+e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG,"Error  UpdateMemberDetails : "+e.getMessage());
		}finally{
			if(c!=null)
				c.close();
			if(cur!=null)
				cur.close();
			if(source!=null)
				source.close();
		}
	}
	
	
	/**
	 * Sends the post's server key under code 29 and returns true for any reply but Fail. The local
	 * notice board is not changed.
	 */
	public static boolean ApprovePostNoticeBoard(long NoticeBoardPk)
	{
Log.i(TAG,"ApprovePostNoticeBoard");
		boolean result=true;
		String StrResult = "";
		try 
		{
			StrResult = ExecuteProcrdure(ApprovePostNoticeBoardVal+","+NoticeBoardPk);
			if(StrResult.equalsIgnoreCase("Fail")) {
				result =false;
				Log.i(TAG,"ApprovePostNoticeBoard Fail");
			} 
		} catch(Exception e){
			Log.e(TAG,"ApprovePostNoticeBoard Error : "+e.getMessage());
			result=false;
		}
		return result;
	}
	
	/**
	 * Same contract as ApprovePostNoticeBoard, using code 30.
	 */
	public static boolean RejectPostNoticeBoard(long NoticeBoardPk)
	{
Log.i(TAG,"RejectPostNoticeBoard");
		boolean result=true;
		String StrResult = "";
		try 
		{
			StrResult = ExecuteProcrdure(RejectPostNoticeBoardVal+","+NoticeBoardPk);
			if(StrResult.equalsIgnoreCase("Fail")) {
				result =false;
				Log.i(TAG,"RejectPostNoticeBoard Fail");
			} 
		} catch(Exception e){
			Log.e(TAG,"RejectPostNoticeBoard Error : "+e.getMessage());
			result=false;
		}
		return result;
	}
	
	/**
	 * Pulls posts waiting for approval into TNoticeBoard. It keeps no version in MSyncStatus, so
	 * every call starts from 0. Returns "Success", "Fail" or "No Records", in the same way as
	 * GetTPostsNoticeBoard.
	 */
	public static String GetPendingPost()
	{
		Log.i(TAG,"GetPendingPost");
		String strRetun = "Fail";
		boolean IsUpdated=false;
		long lastversionno =0;
		long maxversiono=0;
		DataSource source = Kernel.getSource();
		
		try {
			do{
				// The version sent is the last record seen in this call, not a stored one. For
				// example, the first request is "32,0" and, if that page ends at version 40, the
				// next is "32,40".
				String strResult = ExecuteProcrdure(GetPendingPostVal+","+maxversiono); // 0 on the first pass
				
				switch(strResult)
				{
				case "Fail":	// Webservice is not working
					Log.e(TAG,"Error GetTPostsNoticeBoard Fail reply ");
					return "Fail";
				case "No Records":	// No record found
					Log.i(TAG,"GetTPostsNoticeBoard No record found ");
					return "No Records";
				}
				
				
				String[] resultEnter = strResult.split("\\{\\@\\$\\}");
				lastversionno = Long.parseLong(resultEnter[0].toString().trim());
				// The inner finally closes the source after every page; the next pass reopens it
				// with source.open().
				try{
					source.open();
					source.beginTransaction();
					for(int i=1; i<resultEnter.length;i++){
						TNoticeBoard tNoticeBoard = new TNoticeBoard();
						if(!tNoticeBoard.fromString(resultEnter[i].toString().trim())){
							IsUpdated=false;
							break;
						}
						
						maxversiono=tNoticeBoard.getVersionNo();
						Cursor cursor = source.exeQuery("Select _id From TNoticeBoard Where ServerPk="+tNoticeBoard.getServerPk(), null);
						if(tNoticeBoard.getiStatus()==Long.parseLong(Kernel.istatus_record_delete)){
							if(cursor.moveToNext())
								IsUpdated = source.execSQL("Delete from TNoticeBoard where _id="+cursor.getLong(0));
							else
								IsUpdated = true; // a deletion of a row not held here needs nothing
						}else{
							// Pending posts are stored in Save state rather than Uploaded, which
							// leaves them in the set that SaveTPostNoticeBoard() selects.
							tNoticeBoard.setSyncStatus(SyncStaus_Save);
							if(cursor.moveToNext()){
								tNoticeBoard.setId(cursor.getLong(0));
								IsUpdated=source.updateEntity(tNoticeBoard);
							}else{
								if(source.createEntity(tNoticeBoard)!=0)
									IsUpdated=true;
								else
									IsUpdated=false;
							}
						}
						
						cursor.close();
						if(IsUpdated==false){
							strRetun="Fail";
							break;
						}
					}
					// Commits only a fully applied page. No version is saved afterwards, since
					// this download does not use MSyncStatus.
					if(IsUpdated==true){
						source.setTransactionSuccessful();
						strRetun="Success";
					}
					source.endTransaction();
				} catch (Exception ex) {
					Log.e(TAG,"Error  GetPendingPost : "+ex.getMessage());
				}finally {
					if (source != null) {
						if(source.inTransaction())
							source.endTransaction();
						source.close();
					}
				}
			}while(IsUpdated==true && maxversiono<lastversionno);	
		} catch (Exception e) {
			Log.e(TAG,"Error  GetPendingPost : "+e.getMessage());
		}
		return strRetun;
	}	
	
	/**
	 * Asks the server to set a member's status and, only on a "Success" reply, mirrors it into the
	 * local MMember row. Returns true only when both steps succeed.
	 */
	public static boolean ChangeIStatus(long MemberNo, long IStatus)
	{
Log.i(TAG,"ChangeIStatus");
		String result = "";
		boolean IsDeleted = false;
		try
		{
			// For example, setting member 42 to Blocked sends "33,42|||2".
			result = ExecuteProcrdure(ChangeIStatus+","+MemberNo+"|||"+IStatus);
			if(result.equalsIgnoreCase("Success"))
			{
				// Updates every local MMember row with this MemberNo.
				String strTempQry = "Update MMember set IStatus = "+IStatus +" where MemberNo = "+MemberNo;
				if(Kernel.getSource().execSQL(strTempQry))
					IsDeleted =true;
				else
					IsDeleted=false;
			}else 
				IsDeleted = false;
		}catch(Exception e)
		{
			IsDeleted=false;
			Log.e(TAG,"Change IStatus Error : "+e.getMessage());
		}
		return IsDeleted;
	}
	
	/**
	 * Reads the last applied version for a function code from MSyncStatus. Returns -1 when there
	 * is no row or the query throws, and that -1 is sent to the server as the starting point.
	 */
	public static long getVersionNo(int functionNo){
		long versionno =-1;
		Cursor cursor=null;
		try{
			String query="select VersionNo From MSyncStatus Where FunctionNo ="+functionNo;
			cursor= Kernel.getSource().exeQuery(query, null);
			if(cursor.moveToNext())
				versionno=cursor.getLong(0);
		}catch(Exception e){
			versionno=-1;
			Log.e(TAG,"getVersionNo Error :"+e.getMessage());
		}finally{
			if(cursor!=null)
				cursor.close();
		}
		return versionno;
	}
	
	/**
	 * Saves the version reached for a function code. An UPDATE adds no row, so a function code
	 * without an MSyncStatus row keeps reading -1 from getVersionNo. Returns what execSQL reports,
	 * or false on exception.
	 */
	public static boolean updateVersionNo(int functionNo,long VersionNo){
		boolean IsUpdated=false;		
		try{
			String query="update MSyncStatus set VersionNo ="+VersionNo +"  Where FunctionNo ="+functionNo;
			IsUpdated =Kernel.getSource().execSQL(query);
		}catch(Exception e){
			IsUpdated =false;
			Log.e(TAG,"updateVersionNo Error :"+e.getMessage());		
		}
		return IsUpdated; 
	}
}
