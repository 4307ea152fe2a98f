/*
 * Application class holding app-wide state in static fields shared by activities, fragments and
 * services, such as the member number, admin, block and sync flags, and the open DataSource.
 * onCreate sets the debug flag from the package info and treats a Block.xml shared-preferences
 * file as a blocked member. If the member is not blocked, it opens the database, seeds settings
 * and sync status on first run and starts SyncService. getSource hands out the database, reopening
 * it if closed. run, when executed on a thread, is a five-second loop that closes the database and
 * ends the process once the app stays out of view.
 */
package com.belredex.android.spmv;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;

import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.db.SetupDatabase;
import com.belredex.android.spmv.db.SetupSyncStatus;
import com.belredex.android.spmv.entity.MSetting;
import com.belredex.android.spmv.entity.MSyncStatus;
import com.belredex.android.spmv.service.SyncService;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.List;

public class Kernel extends Application implements Runnable {
	private static final String TAG = "Kernel";

	public static final String BACKUPFOLDER = "Logical";
	public static final String DBNAME = "spmv.sqlite";

	/**
	 * Codes identifying which edit dialog is meant, kept as strings.
	 */
	public static final String language_dialog = "1";
	public static final String education_dialog = "2";
	public static final String phone_dialog = "3";
	public static final String email_dialog = "4";
	public static final String website_dialog = "5";
	public static final String other_id_dialog = "6";
	public static final String likes_dialog = "7";
	public static final String dislikes_dialog = "8";

	public static final String PACKAGENAME = "com.belredex.android.spmv";
	private static boolean isDevelopmentMode;
	private static DataSource source;
	private static boolean activityVisible;
	private static String android_id;
	private static OutputStream os;
	private static BufferedOutputStream bos;
	private static Object comObject;
	private static long MsgFromMemberNo;
	private static String MsgFromMemberName;

	/**
	 * Empty until a push registration id is known; HomeFragment keeps trying registration while it
	 * stays empty.
	 */
	public static String gcmID = "";

	public static boolean IsAdmin = false;
	public static boolean IsChangeToAdmin = false;
	public static boolean IsBlocked = false;
	public static boolean IsFirstTime = false;
	public static boolean IsInternetOn = false;
	/**
	 * Set by the refresh menu and cleared by HomeFragment after each sync task.
	 */
	public static boolean IsNeedToSync = false;
	public static boolean IsInitDone = false;
	public static String strTempUse = "";

	/**
	 * Record status codes stored as strings, "0" through "3".
	 */
	public static final String istatus_record_new = "0";
	public static final String istatus_record_active = "1";
	public static final String istatus_record_delete = "2";
	public static final String istatus_record_reject = "3";
	/**
	 * Built from PACKAGENAME, it gives
	 * "/data/data/com.belredex.android.spmv/databases/spmv.sqlite".
	 */
	public static final String bookFilePath = "/data/data/" + PACKAGENAME
			+ "/databases/spmv.sqlite";
	/**
	 * Member number used by HomeFragment in its SQL query and in push registration.
	 */
	public static long MemberNo;

	static PendingIntent pendingIntent;

	public static boolean isIsFirstTime() {
		return IsFirstTime;
	}

	public static void setIsFirstTime(boolean isFirstTime) {
		IsFirstTime = isFirstTime;
	}

	/**
	 * @return the comObject
	 */
	public static Object getComObject() {
		return comObject;
	}

	/**
	 * @param comObject
	 *            the comObject to set
	 */
	public static void setComObject(Object comObject) {
		Kernel.comObject = comObject;
	}

	public static boolean isDevelopmentMode() {
		return isDevelopmentMode;
	}

	public synchronized static boolean isActivityVisible() {
		return activityVisible;
	}

	public synchronized static void setActivityVisible(boolean activityVisible) {
		Kernel.activityVisible = activityVisible;
	}

	/**
	 * @return the bos
	 */
	public static BufferedOutputStream getBos() {
		return bos;
	}

	/**
	 * @param bos
	 *            the bos to set
	 */
	public static void setBos(BufferedOutputStream bos) {
		Kernel.bos = bos;
	}

	/**
	 * @return the os
	 */
	public static OutputStream getOs() {
		return os;
	}

	/**
	 * @param os
	 *            the os to set
	 */
	public static void setOs(OutputStream os) {
		Kernel.os = os;
	}

	/**
	 * @return the msgFromMemberNo
	 */
	public static long getMsgFromMemberNo() {
		return MsgFromMemberNo;
	}

	/**
	 * @param msgFromMemberNo
	 *            the msgFromMemberNo to set
	 */
	public static void setMsgFromMemberNo(long msgFromMemberNo) {
		MsgFromMemberNo = msgFromMemberNo;
	}

	/**
	 * @return the msgFromMemberName
	 */
	public static String getMsgFromMemberName() {
		return MsgFromMemberName;
	}

	/**
	 * @param msgFromMemberName
	 *            the msgFromMemberName to set
	 */
	public static void setMsgFromMemberName(String msgFromMemberName) {
		MsgFromMemberName = msgFromMemberName;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "Application start..");
		enableStrictMode();
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int aFlags = info.applicationInfo.flags;
			// FLAG_DEBUGGABLE is set for debuggable builds, so isDevelopmentMode reports a debug
			// build.
			if ((aFlags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
				Kernel.isDevelopmentMode = true;
			} else {
				Kernel.isDevelopmentMode = false;
			}
			// A blocked start skips all database setup and the sync service, so source stays null
			// and getSource returns null.
			IsBlocked = CheckFileExists();
			if (!IsBlocked) {
				Kernel.source = new DataSource(this);
				Kernel.source.open();
				activityVisible = true;
				android_id = Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID);

				// A missing row 1 in the settings or sync-status table marks a fresh database,
				// which the matching Setup class fills.
				Cursor cursor = getSource().fetchEntityById(1, new MSetting());
				if (cursor.getCount() == 0) {
					Log.i(TAG, "First time");
					SetupDatabase.setup();
				}
				cursor.close();
				cursor = getSource().fetchEntityById(1, new MSyncStatus());
				if (cursor.getCount() == 0) {
					Log.i(TAG, "First time");
					SetupSyncStatus.setup();
				}			
				cursor.close();
				// Started only after both tables are seeded.
				startService(new Intent(this, SyncService.class));
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "pakage name not fount in application", e);
		} catch (Exception ex) {
			// Any failure is only logged; the steps after it are skipped, so the app may run
			// without a source or sync service.
			Log.e(TAG, "Error In Kernel On Create", ex);
		}
	}
	private boolean CheckFileExists(){
		boolean isFileExists = false;
		try {
			// Shared preferences live in the shared_prefs folder beside the files directory, so
			// this tests for a preferences file named Block. Any exception counts as not blocked.
			File f = new File(getFilesDir().getParent()+ "/shared_prefs/Block.xml");
			if(f.exists())
				isFileExists=true;
			else
				isFileExists=false;
		}catch (Exception ex) {
			
		}
			return 	 isFileExists;
	}
	private static void enableStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			doEnableStrictMode();
		}
		// On API 16 and up the policy is applied again from a message posted to the front of this
		// thread's queue, so it runs before any message already waiting.
		if (Build.VERSION.SDK_INT >= 16) {
			new Handler().postAtFrontOfQueue(new Runnable() {
				@Override
				public void run() {
					doEnableStrictMode();
				}
			});
		}
	}

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static void doEnableStrictMode() {
		// permitAll lifts every thread check, allowing disk and network work on the main thread.
		StrictMode.ThreadPolicy.Builder policyBuilder = new StrictMode.ThreadPolicy.Builder().permitAll();
		StrictMode.setThreadPolicy(policyBuilder.build());

	}

	/**
	 * Returns the open source, reopening it when closed; returns null when it was never created or
	 * when reopening throws SQLException.
	 */
	public static DataSource getSource() {
		try {
			if (source != null && source.isOpen()) {
				return source;
			} else if (source != null && !source.isOpen()) {
				source.open();
				return source;
			}
		} catch (SQLException e) {
			Log.e(Kernel.class.getSimpleName(),
					"error while open database : " + e.getMessage());
			e.printStackTrace();
		}
		return null;
	}

	public static String getAndroid_id() {
		return android_id;
	}

	public static void activityResumed() {
		Kernel.activityVisible = true;
	}

	public static void activityPaused() {
		Kernel.activityVisible = false;
	}

	@Override
	public void run() {
		// c counts out-of-view passes and is never reset; pid keeps the last matching process id.
		int c = 0;
		int pid = 0, i;
		while (true) {
			// While visible it asks for garbage collection on each pass; while not, it closes the
			// database if it is open.
			if (activityVisible) {
				System.gc();
				Runtime.getRuntime().gc();
			} else if (!activityVisible && source.isOpen())
				source.close();
			// c++ > 3 compares before incrementing, so passes with c from 0 to 3 do nothing. The
			// fifth out-of-view pass, about twenty seconds after the first at one pass every five
			// seconds, kills the process.
			if (!activityVisible)
				if (c++ > 3) {

					ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
					List<ActivityManager.RunningAppProcessInfo> pids = am
							.getRunningAppProcesses();

					for (i = 0; i < pids.size(); i++) {
						ActivityManager.RunningAppProcessInfo info = pids.get(i);
						// Matches the process name to PACKAGENAME, ignoring case.
						if (info.processName
								.equalsIgnoreCase(PACKAGENAME))
							pid = info.pid;
					}
					if (pid != 0) {
						Log.i(TAG, "Kill App");
						android.os.Process.killProcess(pid);

					}

				}
			// An interrupt or any other exception while sleeping is logged and ends the loop.
			try {
				Thread.sleep(5000);
			} catch (InterruptedException ex) {
				Log.e(TAG, "Error in thread sleep : " + ex.getMessage());
				ex.printStackTrace();
				return;
			} catch (Exception ex) {
				Log.e(TAG, "Error in thread : " + ex.getMessage());
				ex.printStackTrace();
				return;
			}
		}
	}
}
