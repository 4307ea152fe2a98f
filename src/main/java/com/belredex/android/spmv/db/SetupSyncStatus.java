package com.belredex.android.spmv.db;

import android.util.Log;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.entity.MSyncStatus;

public class SetupSyncStatus {
	private static final String TAG = "SetupSyncStatus";

	/**
	 * Parallel to syanstatusno: the name at each index pairs with the number at that index.
	 */
	public static String[] syanstatusname =new String[] { "SaveMember",
		"GetPendingMember",
		"ApproveMember",
		"RejectMember",
		"RegisterForGCM",
		"CheckIfRegistered",
		"SaveMemberLanguage",
		"GetMemberLanguage",
		"SaveMemberPhone",
		"GetMemberPhone",
		"SaveMemberEmail",
		"GetMemberEmail",
		"SaveMemberWebsite",
		"GetMemberWebsite",
		"SaveMemberWebOther",
		"GetMemberWebOther",
		"SaveMemberEducation",
		"GetMemberEducation",
		"SaveMemberLocation",
		"GetMemberLocation",
		"SaveMemberLikes",
		"GetMemberLikes",
		"SaveTHelp",
		"GetTHelp",
		"SaveTPostNoticeBoard",
		"GetTPostsNoticeBoard",
		"GetMembers",
		"UpdateMemberDetails",
		"ApprovePost",
		"RejectPost",
		"SaveTChat",
		"GetPendingPost" };
	
	/**
	 * Must be at least as long as syanstatusname; numbers run 1 to 32, one past each index.
	 */
	public static int[] syanstatusno =new int[] { 1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		13,
		14,
		15,
		16,
		17,
		18,
		19,
		20,
		21,
		22,
		23,
		24,
		25,
		26,
		27,
		28,
		29,
		30,
		31,
		32 };

	public static boolean setup() {
		boolean isComplet = true;
		DataSource source = Kernel.getSource();
		MSyncStatus syancStatus;
		try {
			source.open();
			source.beginTransaction();
			// A shorter number array throws here, and the whole transaction is rolled back.
			for (int i = 0; i < syanstatusname.length; i++) {
				syancStatus=new MSyncStatus();
				syancStatus.setFunctionName(syanstatusname[i]);
				syancStatus.setFunctionNo(syanstatusno[i]);
				// Every function starts unsynced: date, duration and version zero, sync type 1.
				syancStatus.setLastSyncDate(0);
				syancStatus.setSyancDuration(0);
				syancStatus.setSyncType(1);
				syancStatus.setVersionNo(0);
				source.createEntity(syancStatus);
			}
			source.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e(TAG, "error in Setup Database :" + e.getMessage());
			e.printStackTrace();
			isComplet = false;
		} finally {
			source.endTransaction();
		}
		return isComplet;
	}
}
