/*
 * Runs as a started Android service that does periodic upkeep on a background thread. Each start
 * checks connectivity through a helper and launches a thread that loops without end. Every five
 * minutes the thread backs up the database file into the backup folder. It then reads the
 * "noofdays" setting and deletes older files under the external-storage "Logical" folder. Errors
 * in a pass are swallowed, so the next pass simply runs after the delay.
 */
package com.belredex.android.spmv.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.db.DataSource;
import com.belredex.android.spmv.setting.Setting;

import java.util.Calendar;

public class SyncService extends Service {
	
	
private static final String TAG="SyncService"; 
	
public static Boolean isRunning = false;
	
	private String str="";
	int count=0;
	DataSource source;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate() {  
        Log.i(TAG, "onCreate");  
        super.onCreate();  
    }  
  
	@Override  
    public void onStart(Intent intent, int startid) {  
		// Each call starts another endless thread, and threads from earlier starts keep running
		// alongside it.
		CommonUtilities.isInternetOn(getApplicationContext());
		new Thread(new deleteThread()).start();
    }  
      
    @Override  
    public void onDestroy() {  
        Log.i(TAG, "onDestroy");  
        super.onDestroy();  
    }  
    
    private  class deleteThread implements Runnable{

		@Override
		public void run() {
			while(true){
        		try { 
            		Log.i(TAG,"Delete Thread Called");
            		CommonUtilities.takeBackUp(getDatabasePath(Kernel.DBNAME).getPath(),Kernel.DBNAME, Kernel.BACKUPFOLDER);
            		
        			int noofdays=Setting.getInstant().getInteger("noofdays");
        			Calendar cal = Calendar.getInstance();
            		// Moves the cutoff back by the setting's day count, so 7 gives now minus seven
            		// days. Setting returns -1 on any lookup failure, and that moves the cutoff
            		// one day forward.
            		cal.add(Calendar.DAY_OF_YEAR, -(noofdays));
            		CommonUtilities.deleteFilesOlderThanNdays(cal.getTimeInMillis(), Environment.getExternalStorageDirectory()+"/Logical",Kernel.DBNAME);
            		} catch (Exception e) {  
            		// errors are ignored; the backup is retried after the delay
            		}  
            		finally
            		{
            			// The sleep sits in finally, so the delay also follows a failed pass. An
            			// interrupt is only logged, and the loop goes on.
            			try {
            			Thread.sleep(1000*60*5); // delay of 5 mins  
        			} catch (InterruptedException e) {  
        			Log.e(TAG, "thread interputed", e);  
        			}  
            		}
        	}
		}
    }
    
    private class SyncThread implements Runnable {
        public void run() {
        	while(true){
        		try {
            		
            		Thread.sleep(1000*60); // delay of 1 min  
            		} catch (InterruptedException e) {  
            		Log.e(TAG, "thread interputed", e);  
            		}   
        	}
        }
    }
    
    /**
     * All three accessors lock the class, so reads, increments and resets of the counter never
     * interleave.
     */
    public static synchronized int getI() {
        return i;
      }

      public static synchronized void increaseI() {
        i++;
      }
      
      public static synchronized void setI(int value) {
          i=value;
        }
      private static int i=0;
}
