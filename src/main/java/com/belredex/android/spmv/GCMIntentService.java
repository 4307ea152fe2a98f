/*
 * Handles GCM push events for the app. Registration and unregistration pass the id to
 * ServerUtilities and report status through CommonGCMUtilities.displayMessage. onMessage branches
 * on the "msgType" extra. Type "1" saves an incoming chat message, then refreshes the open chat or
 * raises a chat notification. Types "2" and "3" notify and then call WebSevice to fetch
 * notice-board posts or help requests, and types "4" and "5" notify only when Kernel.IsAdmin is
 * set. Notifications open ActvSplashScreen, and the message type doubles as notification id and
 * request code, so each type replaces its own earlier notification.
 */
package com.belredex.android.spmv;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.jalnovia.andriod.classes.CommonUtilities;
import com.belredex.android.spmv.entity.TChat;
import com.belredex.android.spmv.gcm.CommonGCMUtilities;
import com.belredex.android.spmv.gcm.ServerUtilities;
import com.belredex.android.spmv.web.WebSevice;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The sender id is handed to GCMBaseIntentService.
		super(CommonGCMUtilities.SENDER_ID);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Registers with fixed name and email values together with the new registration id.
		ServerUtilities.register(context, "Test", "member@mail.example",
				registrationId);
	}

	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonGCMUtilities.displayMessage(context,
				getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");

		// Each type check is a separate if, and a msgType matching none of "1" to "5" does
		// nothing.
		String msgType = intent.getExtras().getString("msgType");

		if (msgType.equals("1")) {
			String message = intent.getExtras().getString("message");
			String msgFromNo = intent.getExtras().getString("msgFromNo");
			String senderName = intent.getExtras().getString("senderName");
			// The message is saved before the pending-message query runs, so GetTChatRecord
			// already counts it.
			SaveTChat(Long.parseLong(msgFromNo.toString().trim()), message);

			GetTChatRecord(context, message, senderName,
					Long.parseLong(msgFromNo.toString().trim()));

		}
		if (msgType.equals("2")) {

			generateNotification(context, "New Message Posted",
					"SPMV", 0, 2L);
			WebSevice.GetTPostsNoticeBoard();

		}
		if (msgType.equals("3")) {
			generateNotification(context, "New Help Request Received",
					"SPMV", 0, 3L);
			WebSevice.GetTHelp();
		}

		if (msgType.equals("4")) {
			// Kernel.IsAdmin is read when the message arrives, not when the notification is
			// opened.
			if (Kernel.IsAdmin)
				generateNotification(context,
						"New Memeber Request Received - Approval Required ",
						"SPMV", 0, 4L);
		}

		if (msgType.equals("5")) {
			if (Kernel.IsAdmin)
				generateNotification(context,
						"New Post Request Received - Approval Required",
						"SPMV", 0, 5L);
		}
	}

	/**
	 * Stores the incoming chat as sent from mFrom to the current member, with SyncStaus_Uploaded
	 * and isLocked set. GetTChatRecord sums isLocked per sender to count that sender's pending
	 * messages.
	 */
	private void SaveTChat(long mFrom, String mText) {
		TChat tChat = new TChat();
		tChat.setMemberNoFrom(mFrom);
		tChat.setMemberNoTo(Kernel.MemberNo);
		tChat.setMessageText(mText);
		tChat.setCreateDate(CommonUtilities.GetTillTime());
		tChat.setSyncStatus(WebSevice.SyncStaus_Uploaded);
		tChat.setiStatus(1L);
		tChat.setIsLocked(true);
		Kernel.getSource().createEntity(tChat);
	}

	private void GetTChatRecord(Context context, final String mText,
			String senderName, long mFromNo) {
		Cursor cursor = null;
		try {
			// For every member other than the current one, Cnt is the sum of isLocked over
			// messages they sent; the UNION adds zero-count rows for recipients so they still
			// join. Only members with Cnt >= 1 remain, sorted by name. BatchYear is BatchNo +
			// 1976, the year shown at that position of the batch spinner.
			String strQuery = " Select MemberNo, FirstName || ' ' || LastName As Name,((BatchNo+1975)+1) As BatchYear ,Cnt "
					+ " from MMember"
					+ " INNER JOIN"
					+ " (Select memNo, sum(Cnt) as  Cnt From (Select MemberNoFrom as memNo,sum(isLocked) as Cnt From TChat GROUP BY MemberNoFrom Union "
					+ " Select MemberNoTo As memNo, 0 as Cnt From TChat ) as tbl1 GROUP BY memNo) as Tc"
					+ " ON MMember.MemberNo = Tc.memNo "
					+ " WHERE MemberNo not in("
					+ Kernel.MemberNo
					+ ") and cnt>=1 " + " order by name";
			cursor = Kernel.getSource().exeQuery(strQuery, null);
			if (cursor.moveToNext()) {
				// With exactly one sender pending, an open chat with that sender reloads its messages
				// with their keys, on the main thread that owns its views. Otherwise one notification shows
				// the text, or the count when more than one message is pending.
				if (cursor.getCount() == 1) {
					if (Kernel.getMsgFromMemberNo() == mFromNo) {

						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								MainActivity.mChatFragment.FillListView();
							}
						});

					} else {
						// Column 3 is Cnt, the sender's pending message count.
						if (cursor.getLong(3) > 1) {

							generateNotification(context, cursor.getLong(3)
									+ " messages.", senderName, mFromNo,
									1L);
						} else {
							generateNotification(context, mText, senderName,
									mFromNo, 1L);
						}
					}
				} else {
					generateNotification(context, "New messages from "
							+ (cursor.getCount()) + " conversation", "SPMV", 0,
							1L);
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		String message = getString(R.string.gcm_deleted, total);
		CommonGCMUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonGCMUtilities.displayMessage(context,
				getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonGCMUtilities.displayMessage(context,
				getString(R.string.gcm_recoverable_error, errorId));
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);
		// Through the splash, which loads the member before MainActivity routes it.
		Intent notificationIntent = new Intent(context, ActvSplashScreen.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		// vibrate if vibrate is enabled
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notificationManager.notify(0, notification);
	}

	/**
	 * messageType is both the PendingIntent request code and the notification id. For example, a
	 * second help request (type 3) replaces the first notification and its extras instead of
	 * adding a new one. The intent extras carry the text, the sender number as a string, and the
	 * type as a long.
	 */
	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message,
			String sender, long MsgFromMemberNo, long messageType) {
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon,
				"Message from " + sender, when);
		Intent notificationIntent = new Intent(context,
				ActvSplashScreen.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		notificationIntent.putExtra("MsgText", message);
		notificationIntent.putExtra("MsgFromMemberNo",
				MsgFromMemberNo + "");
		notificationIntent.putExtra("MsgType", messageType);
		// These extras replace those of an earlier pending intent of the same type.
		PendingIntent intent = PendingIntent.getActivity(context, (int) messageType,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, sender, message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_SHOW_LIGHTS;
		// Help requests play the app's bundled raw sound, addressed through an android.resource
		// URI built from the package name and the resource id; other types use the default sound.
		if (messageType == 3L) {
			notification.sound = Uri
					.parse("android.resource://com.belredex.android.spmv/"
							+ R.raw.ambiguous_notify);
		} else {
			// play default notification sound
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// vibrate if vibrate is enabled
		notification.defaults |= Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS;
		notificationManager.notify((int) messageType, notification);
	}

}
