/*
 * Robolectric tests of how GCMIntentService handles push intents, with the test acting as the push
 * host. setUp seeds a server with an admin and a second member. home() makes this device one of
 * them and waits for the daily sync at start to finish. deliver() runs the service on an intent
 * until it stops itself, shown() reads a posted notification by id, and tap() starts the app with
 * that notification's saved intent. The tests check the notification texts and sound, the rows
 * fetched into the local database, the screens that taps open, and the messages broadcast for
 * deleted pushes and registration errors.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import standin.ServerAccess;

/** J23 (notice, help and approval pushes) and J27 (push housekeeping); the test plays the push host. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * The server is recreated on a free port per test and stopped in tearDown.
	 */
	private ServerAccess server;
	/**
	 * Preferences, notifications and the recorded broadcasts are all read through this one
	 * application.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
		// Ann (1) is the admin; Ravi (2) is an approved member.
		server.execute("1,1||||||d1|||Ann||||||Lee|||01/Jan/1980|||9876543210|||a@b.c");
		server.execute("1,2||||||d2|||Ravi||||||Kumar|||05/Mar/1990|||9123456789|||r@b.c");
		server.execute("3,2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** This device is Ann as admin or Ravi, at Home after its daily sync. */
	private void home(boolean admin) throws Exception {
		if (admin)
			app.getSharedPreferences("Admin", Context.MODE_PRIVATE).edit().putString("DeviceId", "x").commit();
		// This seeds the local device row with member 1 or 2.
		AppDriver.deviceRow(admin ? 1 : 2);
		AppDriver.useServer(server);
		// With the flag set the start runs a sync. The wait ends when the sync clears the flag, so
		// each test starts with the data already pulled.
		Kernel.IsNeedToSync = true;
		AppDriver.start();
		AppDriver.waitUntil(() -> !Kernel.IsNeedToSync);
	}

	/** Hands the intent to GCMIntentService as the push host does, and waits until it has run. */
	private static void deliver(Intent intent) {
		// create() followed by startCommand(flags 0, startId 1) stands in for the service start
		// that the push host triggers.
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, intent).create();
		service.startCommand(0, 1);
		// The service's work, including any fetch from the server, has finished once it stops
		// itself.
		AppDriver.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
	}

	private static Intent push(String msgType) {
		// The push type travels as a string extra, and the same number becomes the notification id
		// (see tap).
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgType", msgType);
	}

	/**
	 * This returns null when no notification with that id was posted, which
	 * j23_approvalPushesShowNothingToAMember relies on.
	 */
	private Notification shown(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	private static String text(Notification n) {
		// String.valueOf turns a missing text into "null", so the assertion fails instead of
		// throwing.
		return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** Taps the notification: its intent starts the splash, which opens MainActivity. */
	private MainActivity tap(int id) {
		Intent intent = shadowOf(shown(id).contentIntent).getSavedIntent();
		assertEquals(ActvSplashScreen.class.getName(), intent.getComponent().getClassName());
		// The notification id comes back as the long extra MsgType, which the splash hands on to
		// pick the screen.
		assertEquals(id, intent.getLongExtra("MsgType", 0));
		return AppDriver.start(intent.getExtras());
	}

	private static long count(String sql) {
		Cursor c = Kernel.getSource().exeQuery(sql, null);
		try {
			// count(*) always returns one row; -1 would mean the query returned none.
			return c.moveToNext() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
	}

	@Test
	public void j23_pushesNotifyFetchAndOpenTheirScreens() throws Exception {
		home(true);
		// The reply of the inner request is sent as the payload of the outer one, so the post
		// exists on the server before the push.
		server.execute("29," + server.execute("25,0|||2|||Reunion|||On Sunday|||1|||01/Mar/2024 10:00:00 AM"));
		deliver(push("2"));
		assertEquals("New Message Posted", text(shown(2)));
		// The push handler fetched the post into the local table before the test inspected it.
		assertEquals(1, count("select count(*) from TNoticeBoard where Title='Reunion' and iStatus=1"));
		assertTrue(AppDriver.screen(tap(2)) instanceof NoticeBoardFrgm);

		server.execute("23,0|||2|||1|||Need blood|||1|||02/Mar/2024 10:00:00 AM");
		deliver(push("3"));
		Notification help = shown(3);
		assertEquals("New Help Request Received", text(help));
		// Help requests use the app's own raw sound resource rather than the default.
		assertEquals("android.resource://com.belredex.android.spmv/" + R.raw.ambiguous_notify, String.valueOf(help.sound));
		assertEquals(1, count("select count(*) from THelp where HelpDescription='Need blood'"));
		assertTrue(AppDriver.screen(tap(3)) instanceof HelpFrgm);

		// Pushes 4 and 5 carry no server data to check, only the screen each tap opens.
		deliver(push("4"));
		deliver(push("5"));
		assertTrue(AppDriver.screen(tap(4)) instanceof ApproveMemberFragment);
		assertTrue(AppDriver.screen(tap(5)) instanceof ApprovePostFragment);
	}

	/** A tap while its own list is open shows that list, up to date, in the window the tap opens. */
	@Test
	public void j23_tapWhileItsListIsOpenShowsTheListAgain() throws Exception {
		home(true);
		int[] titles = { R.string.noticeboard, R.string.emergency, R.string.approvemember, R.string.approvepost };
		Class<?>[] screens = { NoticeBoardFrgm.class, HelpFrgm.class, ApproveMemberFragment.class, ApprovePostFragment.class };
		// The arrays are indexed by type - 2, so push 2 pairs with the notice board and push 5
		// with approve post.
		for (int type = 2; type <= 5; type++) {
			deliver(push("" + type));
			// The first tap opens the list, and the second push arrives while that list is
			// showing.
			tap(type);
			if (type == 2) // a post arrives while the board is open
				server.execute("29," + server.execute("25,0|||2|||Reunion|||On Sunday|||1|||01/Mar/2024 10:00:00 AM"));
			deliver(push("" + type));
			MainActivity again = tap(type);
			assertTrue(screens[type - 2].isInstance(AppDriver.screen(again)));
			// The title must match the list's, not the previous screen's.
			assertEquals(again.getString(titles[type - 2]), AppDriver.title(again));
			if (type == 2)
				assertEquals(1, ((ListView) AppDriver.screen(again).getView().findViewById(R.id.notice_board_frgm_listView))
						.getAdapter().getCount());
		}
	}

	@Test
	public void j23_approvalPushesShowNothingToAMember() throws Exception {
		home(false);
		// On member 2's device the approval pushes post no notification at all.
		deliver(push("4"));
		deliver(push("5"));
		assertNull(shown(4));
		assertNull(shown(5));
	}

	@Test
	public void j27_deletedMessagesAndErrorsRunAndTellTheUser() {
		AppDriver.deviceRow(2); // an approved member, synced today, with its push id
		// A stored push id is needed before the deleted-messages push runs.
		Kernel.getSource().execSQL("update MMyDeviceInfo set GCMId='reg-2'");
		// This intent has no action and is told apart by its message_type extra; total_deleted "3"
		// shows up in the text as the number 3.
		deliver(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		// The deleted-messages notice is posted with id 0.
		Notification deleted = shown(0);
		assertEquals(app.getString(R.string.gcm_deleted, 3), text(deleted));
		Intent open = shadowOf(deleted.contentIntent).getSavedIntent();
		assertEquals(ActvSplashScreen.class.getName(), open.getComponent().getClassName());
		// With no extras, the tap carries no MsgType, so the splash takes its usual route.
		assertNull(open.getExtras());
		// Tapped once the process has ended: the splash loads the member, who lands on Home.
		AppDriver.resetProcessState();
		assertTrue(AppDriver.screen(AppDriver.start(open.getExtras())) instanceof HomeFragment);

		// SERVICE_NOT_AVAILABLE gets the recoverable-error text and ACCOUNT_MISSING the general
		// error text.
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
		List<String> told = new ArrayList<>();
		// The broadcasts are recorded in order, so the list also proves the three messages were
		// sent in delivery order.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.androidhive.pushnotifications.DISPLAY_MESSAGE".equals(i.getAction()))
				told.add(i.getStringExtra("message"));
		assertEquals(List.of(app.getString(R.string.gcm_deleted, 3),
				app.getString(R.string.gcm_recoverable_error, "SERVICE_NOT_AVAILABLE"),
				app.getString(R.string.gcm_error, "ACCOUNT_MISSING")), told);
	}
}
