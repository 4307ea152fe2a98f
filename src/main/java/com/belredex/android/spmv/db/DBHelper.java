/*
 * Manages the app's SQLite database at schema version 2, building every table from each entity
 * class's own create statement when the database is first created. A database from version 1 gains
 * only the sync-status table on upgrade. Both paths also set Kernel's first-time flag: true after
 * a fresh create, false after an upgrade from version 1.
 */
package com.belredex.android.spmv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.belredex.android.spmv.Kernel;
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
import com.belredex.android.spmv.entity.MPartner;
import com.belredex.android.spmv.entity.MSetting;
import com.belredex.android.spmv.entity.MSyncStatus;
import com.belredex.android.spmv.entity.TChat;
import com.belredex.android.spmv.entity.THelp;
import com.belredex.android.spmv.entity.TNoticeBoard;

public class DBHelper extends SQLiteOpenHelper {
	private static final String TAG = "DBHelper";

	private static final String DB_NAME = Kernel.DBNAME;

	public DBHelper(Context context) {
		// The version passed here is what Android compares with the stored one, so raising it is
		// what causes onUpgrade to run with the old number.
		super(context, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(TAG, "Creating Table ...");
		// Each entity supplies its own CREATE statement; if any execSQL throws, the exception
		// leaves onCreate and the remaining tables are not built.
		db.execSQL(new MSetting().getTableCreateSQL());
		db.execSQL(new MMemberEducation().getTableCreateSQL());
		db.execSQL(new MMemberEmail().getTableCreateSQL());
		db.execSQL(new MMemberLanguage().getTableCreateSQL());
		db.execSQL(new MMemberLikes().getTableCreateSQL());
		db.execSQL(new MMemberLocation().getTableCreateSQL());
		db.execSQL(new MMemberPhone().getTableCreateSQL());
		db.execSQL(new MMemberWebsite().getTableCreateSQL());
		db.execSQL(new TChat().getTableCreateSQL());
		db.execSQL(new THelp().getTableCreateSQL());
		db.execSQL(new TNoticeBoard().getTableCreateSQL());
		db.execSQL(new MMember().getTableCreateSQL());
		db.execSQL(new MMemberWebOther().getTableCreateSQL());
		db.execSQL(new MPartner().getTableCreateSQL());
		db.execSQL(new MMyDeviceInfo().getTableCreateSQL());
		db.execSQL(new MSyncStatus().getTableCreateSQL());
		
		// Set only on a fresh create, so later code can tell a new install from one that already
		// had data.
		Kernel.setIsFirstTime(true);
		Log.i(TAG, "Table Ceadted.");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A database of version 1 lacks the sync-status table, which is added here; any other
		// old version leaves the schema unchanged.
		switch (oldVersion) {
		case 1:
			db.execSQL(new MSyncStatus().getTableCreateSQL());
			// An upgraded install already had its other tables, so it is flagged as not first-time
			// even though the new table starts empty.
			Kernel.setIsFirstTime(false);
			Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion);
			break;
		default:
			break;
		}
	}
}
