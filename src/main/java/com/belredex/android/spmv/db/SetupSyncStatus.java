/*
 * Seeds the sync-status table with one row per web-service function, pairing each name with the
 * numeric code at the same array index. All rows go in under one transaction and start with
 * last-sync date, duration and version at zero and sync type 1. An exception rolls back every row
 * and returns false, while a failed single insert is swallowed by createEntity and the loop
 * continues.
 */
package com.belredex.android.spmv.db;

import android.util.Log;

import com.belredex.android.spmv.Kernel;
import com.belredex.android.spmv.entity.MSyncStatus;
import com.belredex.android.spmv.web.WebSevice;

public class SetupSyncStatus {
	private static final String TAG = "SetupSyncStatus";

	/**
	 * Must stay in the same order and length as syanstatusno, since setup pairs the two arrays
	 * only by index; both currently hold 32 entries.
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
	 * Index i here is the code stored for name i; for example index 28 holds
	 * ApprovePostNoticeBoardVal for the name ApprovePost, so names and constant names need not
	 * match.
	 */
	public static int[] syanstatusno =new int[] { WebSevice.SaveMemberVal,
		WebSevice.GetPendingMemberVal,
		WebSevice.ApproveMemberVal,
		WebSevice.RejectMemberVal,
		WebSevice.RegisterForGCMVal,
		WebSevice.CheckIfRegisteredVal,
		WebSevice.SaveMemberLanguageVal,
		WebSevice.GetMemberLanguageVal,
		WebSevice.SaveMemberPhoneVal,
		WebSevice.GetMemberPhoneVal,
		WebSevice.SaveMemberEmailVal,
		WebSevice.GetMemberEmailVal,
		WebSevice.SaveMemberWebsiteVal,
		WebSevice.GetMemberWebsiteVal,
		WebSevice.SaveMemberWebOtherVal,
		WebSevice.GetMemberWebOtherVal,
		WebSevice.SaveMemberEducationVal,
		WebSevice.GetMemberEducationVal,
		WebSevice.SaveMemberLocationVal,
		WebSevice.GetMemberLocationVal,
		WebSevice.SaveMemberLikesVal,
		WebSevice.GetMemberLikesVal,
		WebSevice.SaveTHelpVal,
		WebSevice.GetTHelpVal,
		WebSevice.SaveTPostNoticeBoardVal,
		WebSevice.GetTPostsNoticeBoardVal,
		WebSevice.GetMembersVal,
		WebSevice.UpdateMemberDetailsVal,
		WebSevice.ApprovePostNoticeBoardVal,
		WebSevice.RejectPostNoticeBoardVal,
		WebSevice.SaveTChatVal,
		WebSevice.GetPendingPostVal };

	public static boolean setup() {
		boolean isComplet = true;
		DataSource source = Kernel.getSource();
		MSyncStatus syancStatus;
		try {
			source.open();
			source.beginTransaction();
			// The loop bound comes from the names array; if syanstatusno were shorter, the index
			// error would be caught and the whole transaction rolled back.
			for (int i = 0; i < syanstatusname.length; i++) {
				syancStatus=new MSyncStatus();
				syancStatus.setFunctionName(syanstatusname[i]);
				syancStatus.setFunctionNo(syanstatusno[i]);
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
