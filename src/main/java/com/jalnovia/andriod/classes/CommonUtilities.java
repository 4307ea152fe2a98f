/*
 * Static helpers shared across the app: a network check, date formatting and parsing to epoch
 * milliseconds through Calendar, float rounding and discount arithmetic, database-file backup and
 * pruning, and posting a notification. Dateformat turns a millisecond time into text, picking its
 * pattern by the int codes declared here, and the GetlongDate overloads go the other way from
 * split date strings. takeBackUp and deleteFilesOlderThanNdays work as a pair: the first moves the
 * previous copy aside under a timestamped "DbName_….sqlite" name, and the second later removes
 * such copies older than a cutoff. The static generateFile is the only shared state and is used by
 * takeBackUp to create the target folder.
 */
package com.jalnovia.andriod.classes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.format.DateFormat;

import com.jalnovia.andriod.formatexportdata.GenerateFile;
import com.jalnovia.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class CommonUtilities {

	public static final String strComma = ",";
	public static final String strEnter = "\n";
	public static final String strDeleteMsg = "Are you sure you want to delete ?";
	public static final String strPleaseWait = "Please wait.";
	public static final String strBadCommnucation = "Bad commnucation";
	public static final String strDownloading = "Downloading Data. Please wait.";
	public static final String strBadPararmeter = "Bad Pararmeter";
	public static final String strFail = "Fail";
	public static final String strNetNotAva = "Net Not Available";
	public static final String strSuccess = "Success";
	public static final String strRecordFound = "Record Found";
	public static final String strNoRecord = "No Records";
	public static final String strError = "Error";

	/**
	 * Pattern counterpart of strEnterInsert: braces and $ are regex metacharacters, so they are
	 * escaped for use with String.split.
	 */
	public static final String strSplitForEnter = "\\{\\@\\$\\}";
	public static final String strEnterInsert = "{@$}";
	
	/**
	 * Pattern counterpart of strPipeInsert; a bare "|" would be regex alternation and split on
	 * every position.
	 */
	public static final String strPipe = "\\|\\|\\|";
	public static final String strPipeInsert = "|||";
	
	public static final String strAnyType="anytype{}";
	
	/**
	 * Relative to external storage: takeBackUp prefixes it with
	 * Environment.getExternalStorageDirectory() and puts the displaced older backup here.
	 */
	public static final String DbBackupFolderPath = "Logical";
	
	static GenerateFile generateFile = new GenerateFile();
	
	public final static String TempFolderPath = "Logical/Export";

	/**
	 * Codes passed as the index argument of Dateformat; each value selects exactly one pattern
	 * there.
	 */
	public final static int dd_MMM_yyyy_hh_mm_ss_aa = 14;
	public final static int dd_MM_yyyy_hh_mm_aa_ss = 15;
	public final static int dd_MMM_yy = 5;
	public final static int MM_DD_YYYY = 8;
	public final static int dd_MMM_yyyy = 10;
	public final static int dd_MM_yyyy_hh_mm_ss_aa = 13;
	public final static int dd_MMM_yyyy_hh_mm_aa = 12;
	public final static int hh_mm_ss_aa = 11;
	public final static int MM_DD_YYYY_hh_mm_aa = 9;
	public final static int dd_MM_yy_hh_mm_aa = 6;
	public final static int dd_MM_yy = 4;
	public final static int hh_mm_aa = 7;
	public final static int dd_MM_yyyy = 1;
	public final static int dd_MM_yyyy_hh_mm_aa = 3;
	public final static int hh_mm_ss = 2;
	
//---Navigation
	public final static int nav_type_move_first = 1;
	public final static int nav_type_move_previous = 2;
	public final static int nav_type_move_next = 3;
	public final static int nav_type_move_last = 4;
	public final static int nav_type_move_none = 5;
	public final static int nav_type_serach = 6;
	public final static int nav_type_move_secondlast = 7;

    /**
     * Type 0 is the mobile network and type 1 is Wi-Fi; only a CONNECTED or CONNECTING state on
     * either returns true. Every other case, including DISCONNECTED, SUSPENDED and UNKNOWN, ends
     * in false.
     */
    public static boolean isInternetOn(Context context) {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Check for network connections; a device without one of the two types (a Wi-Fi-only
        // tablet) has no info for it
        android.net.NetworkInfo mobile = connec.getNetworkInfo(0), wifi = connec.getNetworkInfo(1);
        if (mobile != null && (mobile.getState() == android.net.NetworkInfo.State.CONNECTED || mobile.getState() == android.net.NetworkInfo.State.CONNECTING)
                || wifi != null && (wifi.getState() == android.net.NetworkInfo.State.CONNECTING || wifi.getState() == android.net.NetworkInfo.State.CONNECTED)) {
            return true;
        } else if (mobile != null && mobile.getState() == android.net.NetworkInfo.State.DISCONNECTED || wifi != null && wifi.getState() == android.net.NetworkInfo.State.DISCONNECTED) {
            return false;

        }
        return false;
    }
    
    /**
     * Formats in the device's default time zone. hh is the 12-hour clock with aa as the marker, so
     * with index 7, 14:05 gives "02:05 PM". An index outside 1–14 matches no branch and returns
     * "".
     */
    public static String Dateformat(long time, int index) {
		
		Calendar now = Calendar.getInstance();		
		String fdate ="";
		
		now.setTimeInMillis(time);
		if(index == 1)
		{
			fdate = DateFormat.format("dd/MM/yyyy", now.getTime()).toString();
		}
		else if(index == 2)
		{
			fdate = DateFormat.format("hh:mm:ss", now.getTime()).toString();
		}
		else if(index == 3)
		{
			fdate = DateFormat.format("dd/MM/yyyy hh:mm aa", now.getTime()).toString();
		}
		else if(index == 7)
		{
			fdate = DateFormat.format("hh:mm aa", now.getTime()).toString();
		}
		else if(index == 4)
		{
			fdate = DateFormat.format("dd/MM/yy", now.getTime()).toString();
		}
		else if(index == 5)
		{
			fdate = DateFormat.format("dd/MMM/yy", now.getTime()).toString();	
		}
		else if(index == 8)
		{
			fdate = DateFormat.format("MM/dd/yyyy", now.getTime()).toString();
		}
		else if(index == 9)
		{
			fdate = DateFormat.format("MM/dd/yyyy hh:mm aa", now.getTime()).toString();
		}
		else if(index == 10)
		{
			fdate = DateFormat.format("dd/MMM/yyyy", now.getTime()).toString();
		}
		else if(index == 11)
		{
			fdate = DateFormat.format("hh:mm:ss aa", now.getTime()).toString();
		}
		else if(index == 12)
		{
			fdate = DateFormat.format("dd/MMM/yyyy hh:mm aa", now.getTime()).toString();
		}
		else if(index == 13)
		{
			fdate = DateFormat.format("dd/MM/yyyy hh:mm:ss aa", now.getTime()).toString();
		}
		else if(index == 6)
		{
			fdate = DateFormat.format("dd/MM/yy hh:mm aa", now.getTime()).toString();
		}
		else if(index == 14)
		{
			fdate = DateFormat.format("dd/MMM/yyyy hh:mm:ss aa", now.getTime()).toString();
		}
		return fdate;
	}
    
    /**
     * Expects day, month, year in that order. The separator is a regex, so "." or "|" must be
     * escaped by the caller. flag true gives 00:00:00 of that day and false gives 23:59:59, for
     * use as an inclusive range. Milliseconds are never set and keep the current clock's value.
     * Fewer than three parts or non-numeric parts throw.
     */
    public static long GetlongDate(String datevalue, String strseparator,boolean flag) {
		
		String[] FrmDateArr = datevalue.split(strseparator);
		int ddn=0;
		int mmn=0;
		int yyyyn=0;
		
		ddn = Integer.parseInt(FrmDateArr[0].toString().trim());
		mmn = Integer.parseInt(FrmDateArr[1].toString().trim());
		yyyyn = Integer.parseInt(FrmDateArr[2].toString().trim());
		// Calendar months are zero-based, so an input month of 1 becomes index 0.
		mmn = mmn - 1; 
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,yyyyn);
		calendar.set(Calendar.MONTH,mmn);
		calendar.set(Calendar.DAY_OF_MONTH,ddn);
		if(flag)
		{
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
		}
		else
		{
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
		}
		return calendar.getTimeInMillis();
	}
    
    /**
     * Expects three parts split by strseparator: the date (d, m, y), the time (h, m, s) and a
     * marker. dtarr[2] is read unconditionally, so input without a third part throws
     * ArrayIndexOutOfBoundsException.
     */
    public static long GetlongDate(String datetimw, String strseparator,String strdateinternal,String strtiemrinternal,String strAMormPM) {
		
		String[] dtarr = datetimw.split(strseparator);
		String[] FrmDateArr = dtarr[0].split(strdateinternal);
		int ddn=0;
		int mmn=0;
		int yyyyn=0;
		
		ddn = Integer.parseInt(FrmDateArr[0].toString().trim());
		mmn = Integer.parseInt(FrmDateArr[1].toString().trim());
		yyyyn = Integer.parseInt(FrmDateArr[2].toString().trim());
		mmn = mmn - 1; 
		
		String[] TimeArr = dtarr[1].split(strtiemrinternal);
		int hh=0;
		int min=0;
		int ss=0;
		
		hh = Integer.parseInt(TimeArr[0].toString().trim());
		min = Integer.parseInt(TimeArr[1].toString().trim());
		ss = Integer.parseInt(TimeArr[2].toString().trim());
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,yyyyn);
		calendar.set(Calendar.MONTH,mmn);
		calendar.set(Calendar.DAY_OF_MONTH,ddn);
		calendar.set(Calendar.HOUR_OF_DAY, hh);
		calendar.set(Calendar.MINUTE, min);
		calendar.set(Calendar.SECOND, ss);
		
		 // With a marker the hour is 12-hour; it goes into HOUR, which Calendar reads with AM_PM
		 if (dtarr[2].toString().trim().equalsIgnoreCase("AM"))
		 {
		      // hh % 12 turns 12 into 0, so "12 … AM" is midnight and "12 … PM" is noon. With any
		      // other marker, the 24-hour HOUR_OF_DAY set above stands.
		      calendar.set(Calendar.HOUR, hh % 12);
		      calendar.set(Calendar.AM_PM, Calendar.AM);
		 }else if(dtarr[2].toString().trim().equalsIgnoreCase("PM"))
		 {
		      calendar.set(Calendar.HOUR, hh % 12);
		      calendar.set(Calendar.AM_PM, Calendar.PM);
		 }
		return calendar.getTimeInMillis();
	}
    
    
	/**
	 * Same day bounds as the string overload, applied to today; milliseconds are likewise left as
	 * they are.
	 */
	public static long GetlongDate(boolean flag) {
		
		Calendar calendar = Calendar.getInstance();

		if(flag)
		{
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
		}
		else
		{
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
		}
		return calendar.getTimeInMillis();
	}
	
	/**
	 * Rounds to two places through text, so 1.006f becomes "1.01". The result is again a float and
	 * need not be exactly two decimals in binary.
	 */
	public static float getRound(float a)
	{
	   String s = String.format(Locale.US, "%.2f", a); // a point whatever the device locale
	   return Float.parseFloat(s);
	}

	/**
	 * Copies the file at DBFilePath to external storage under OutFileName/DbName. Returns
	 * DBFilePath on success and "" on any exception.
	 */
	public static String takeBackUp(String DBFilePath, String DbName,String OutFileName)
	{
		try {
			File dbFile = new File(DBFilePath);
			FileInputStream fis = new FileInputStream(dbFile);
			generateFile.CreateFolder(OutFileName);
			String outFileName = Environment.getExternalStorageDirectory()+"/"+OutFileName+"/" + DbName;
			
			File targatefile = new File(outFileName);
			// The rename must come before the FileOutputStream below, which would truncate the old
			// copy. The displaced copy goes to DbBackupFolderPath, not OutFileName, named DbName
			// plus its own last-modified time in format 3 with spaces, dashes, colons and slashes
			// turned into "_", e.g. "…_02_05_PM.sqlite".
			if(targatefile.exists())
			{
				String FileName = Dateformat(targatefile.lastModified(),dd_MM_yyyy_hh_mm_aa)+".sqlite";
				FileName = FileName.replace(" ", "_").replace("-", "_").replace(":","_").replace("/","_");
				
				FileName = DbName+"_"+FileName;

				targatefile.renameTo(new File(Environment.getExternalStorageDirectory()+"/"+CommonUtilities.DbBackupFolderPath+"/"+FileName));
			}
		    // Open the backup file as the output stream
		    OutputStream output = new FileOutputStream(outFileName);
            
		    // Transfer bytes from the input file to the output file
		    byte[] buffer = new byte[1024];
		    int length;

			// read returns -1 at end of file, which stops the loop; the last chunk may be shorter
			// than 1024.
			while ((length = fis.read(buffer))>0){
				output.write(buffer, 0, length);
			}
		    // Close the streams
		    output.flush();
		    output.close();
		    fis.close();
			return DBFilePath;
		} catch (Exception e) {
			return "";
		}
	}
	

	/**
	 * Walks dirWay recursively. daysBack is compared directly with lastModified, so it is an
	 * epoch-millisecond cutoff rather than a day count. Any exception, including listFiles
	 * returning null, is swallowed.
	 */
	public static void deleteFilesOlderThanNdays(long daysBack, String dirWay,String DbName) {

		try {
			File directory = new File(dirWay);

			if (directory.exists()) {
				File[] listFiles = directory.listFiles();
				for (File listFile : listFiles) {
					// A file or folder named exactly DbName (ignoring case) is kept; a subfolder
					// is descended into only when it is itself older than the cutoff.
					if (!listFile.getName().equalsIgnoreCase(DbName) && listFile.lastModified() < daysBack) {
						if (listFile.isFile()) {
							// Only ".sqlite" files containing DbName match, such as the
							// timestamped copies takeBackUp creates.
							if (listFile.getName().endsWith(".sqlite") && listFile.getName().contains(DbName+"")) {
								listFile.delete();
							}
						} else {
							deleteFilesOlderThanNdays(daysBack, listFile.getAbsolutePath(),DbName);
						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/*
	 * getting current time
	 * */
	public static long GetTillTime() {
		// Stays 0 only if creating the Date throws; otherwise it is the current epoch
		// milliseconds.
		long tltme = 0;
		try {
			java.util.Date date = new java.util.Date();
			tltme = date.getTime();
		} catch (Exception e) {
		}
		return tltme;
	}
	
	/**
	 * Whole values print without ".0": 3.0f gives "3" and 2.5f gives "2.5". Beyond int range
	 * Math.round saturates, the equality fails and the float form such as "3.0E9" is returned.
	 */
	public static String GetValue(float f) {
		String roundf = "";
	    if(f == Math.round(f))
	    {
	    	roundf = (long)f + "";
	    }
	    else
	    	roundf = f + "";
	    return roundf;
	}

	/**
	 * Rounds the printed decimal rather than the binary value: 2.345f becomes "2.345" and, with
	 * places 2, HALF_UP gives 2.35.
	 */
	public static float getRoundToSumDecimals(float val, int places) {
	    BigDecimal bigDecimal = new BigDecimal(Float.toString(val));
	    bigDecimal = bigDecimal.setScale(places,BigDecimal.ROUND_HALF_UP);
	    return bigDecimal.floatValue();
	}
	
	/**
	 * Changes and returns the same Calendar it was given, keeping its time of day.
	 */
	public static Calendar getStartMonth(Calendar date){
	    date.set(Calendar.DAY_OF_MONTH, 1);
	    return date;
	}
	
	/**
	 * Works on a new Calendar, so the given Date is left unchanged.
	 */
	public static Date getStartMonth(Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
	    cal.set(Calendar.DAY_OF_MONTH, 1);
	    return cal.getTime();
	}
	
	/**
	 * Gives disc as a whole percentage of per: (200, 30) gives 15 and (200, 15) gives 7.5, which
	 * rounds to 8. per 0 gives Integer.MAX_VALUE, or 0 when disc is also 0.
	 */
	public static float GetDisPer(float per,float disc){
		
		return Math.round((disc * 100)/per);
	}
	
	/**
	 * Inverse of GetDisPer: (200, 15) gives 30, which is 15 percent of 200.
	 */
	public static float GetDisAmt(float per,float disc){
		
		return (per * disc)/100;
	}
	
	/**
	 * Only 1 maps to true; 0, 2 and -1 all give false.
	 */
	public static boolean getval(int i)
	{
		if(i==1)
			return true;
		else
			return false;
	}
	
	public static int getIntValFromBoolean(boolean i)
	{ 
		if(i==true)
			return 1;
		else
			return 0;
	}
	
	/**
	 * The message becomes the ticker, and the app name is used as both title and text. CLEAR_TOP
	 * with SINGLE_TOP hands the intent to an existing instance of the activity instead of stacking
	 * another. Request code 0 with FLAG_UPDATE_CURRENT and notify id 0 mean each call replaces the
	 * previous notification and its "content" extra.
	 */
	@SuppressWarnings("deprecation")
	public static void generateNotification(Context context, String message,Intent notificationIntent)
	{
		
		System.out.println(message + "++++++++++2");
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon,message, when);
		
		String title = context.getString(R.string.app_name);
		String subTitle = context.getString(R.string.app_name);
		
		notificationIntent.putExtra("content", message);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, subTitle,intent);
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);
	}
	
}
