/*
 * Shows a splash layout while a background task loads device settings into Kernel, then opens
 * MainActivity. Without launch extras the splash lasts at least three seconds. With extras it
 * initialises only if that has not been done yet, and it passes the extras on.
 */
package com.belredex.android.spmv;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import com.jalnovia.andriod.classes.CommonUtilities;

import java.io.File;

public class ActvSplashScreen extends ActionBarActivity  {
	
	WaitForSec waitForSec;
	Bundle b=null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.actv_splash_screen);
        
        b = getIntent().getExtras();
       
        waitForSec=new WaitForSec();
		waitForSec.execute();
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Reads the first MMyDeviceInfo row. It flags a sync when at least a day has passed since
	 * LastSyncOn; for example, 90,000,000 ms elapsed is at least 86,400,000. It then sets the
	 * member number, the admin flag and, when not null, the GCM id. With no row MemberNo is 0, and
	 * IsInitDone is set only when nothing throws.
	 */
	public void InitValues(){
		Cursor cursor = null;
		
		try{
			long oneDay = 1000*60*60*24; // one day == 86400000
			String strQuery= "select LastSyncOn,MemberNo,GCMId From MMyDeviceInfo";
			cursor = Kernel.getSource().exeQuery(strQuery, null);
			if(cursor.moveToNext()){
				long LastSyncOn = cursor.getLong(0);
				if((CommonUtilities.GetTillTime() - LastSyncOn) >=  oneDay){
					Kernel.IsNeedToSync = true;
				}
				Kernel.MemberNo = cursor.getLong(1);
				Kernel.IsAdmin = CheckFileExists();
				if(cursor.getString(2) != null){
					Kernel.gcmID = cursor.getString(2);
				}
			}else{
				Kernel.MemberNo = 0;
			}
			Kernel.IsInitDone = true;
		}catch(Exception e){
			Log.e("SplashScrren", "Error : " + e.getMessage());
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
	}
	
	/**
	 * Admin mode depends only on whether Admin.xml exists in the app's shared_prefs folder; any
	 * error reads as false.
	 */
	private boolean CheckFileExists() {
		boolean isExists = false;
		try{
			File f = new File(getFilesDir().getParent() + "/shared_prefs/" + "Admin.xml");
			if(f.exists())
				isExists=true;
			else
				isExists=false;
		}catch(Exception e){}
		return isExists;
	}
	
	
	private class WaitForSec extends AsyncTask<Void, Void, Void>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(b == null){
					long aTime = System.currentTimeMillis();
					InitValues();
					long bTime = System.currentTimeMillis();
					// Pads the wait so the splash lasts 3000 ms in total: an init that took 1200
					// ms is followed by 1800 ms of sleep.
					long diff = (bTime - aTime);
					if( diff < 3000){
						Thread.sleep(3000 - diff);
					}
				}else{
					if(!Kernel.IsInitDone){
						InitValues();
					}
				}
			}catch(Exception e)
			{
				Log.e("SplashScrren", "Error : " + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent i = new Intent(ActvSplashScreen.this,MainActivity.class);
			if(b != null){
				i.putExtras(b);
			}
			startActivity(i);
			// Finishing the splash keeps it out of the back stack.
			ActvSplashScreen.this.finish();
		}
			
	}
}
