/*
 * Seeds the settings table with three default rows inside one transaction, taking the server
 * values from development or production branches chosen by Kernel. If anything throws, the
 * transaction ends without being marked successful, so all inserts roll back and false is
 * returned. createEntity swallows its own insert errors, so a failed insert alone does not make
 * setup return false.
 */
package com.belredex.android.spmv.db;

import android.util.Log;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.entity.MSetting;

public final class SetupDatabase{
	private static final String TAG = "SetupDatabase";

	public static boolean setup() {
		boolean isComplet = true;
		DataSource source = Kernel.getSource();
		MSetting setting;
		try {
			source.open();
			source.beginTransaction();
			setting=new MSetting();

			setting=new MSetting();
			setting.setName("server.ip");
			if (Kernel.isDevelopmentMode()) {
				setting.setDefultValue("192.168.2.6");
				setting.setValue("192.168.2.6");
			}
			else
			{
				setting.setDefultValue("server.example");
				setting.setValue("server.example");
			}
			setting.setType(1);
			source.createEntity(setting);

	
			setting=new MSetting();
			setting.setName("server.app");
			if (Kernel.isDevelopmentMode()) {
				setting.setDefultValue("spmv");
				setting.setValue("spmv");
			}
			else
			{
				setting.setDefultValue("");
				setting.setValue("");
			}
			setting.setType(1);
			source.createEntity(setting);
			
			setting=new MSetting();
			setting.setName("noofdays");
			setting.setDefultValue("1");
			setting.setValue("1");
			setting.setType(2);
			source.createEntity(setting);
			source.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "error in Setup Database :" + e.getMessage());
			e.printStackTrace();
			isComplet = false;
		} finally {
			// Runs on both paths; commits only when setTransactionSuccessful was reached.
			source.endTransaction();
		}
		return isComplet;
	}
}
