/*
 * Robolectric tests of the app's sync with an in-memory ServerAccess on a loopback port. Each test
 * registers two members, starts member 1's device or refreshes Home, and then checks the local
 * SQLite rows against what the server holds. The server's Get replies carry a version header,
 * deletion markers with status 2, or "Fail", and the tests use these to check the version loop,
 * local deletes and unchanged data after a failure. Push registration goes through the
 * GCMRegistrar stub and a GCMIntentService started by hand.
 */
package com.belredex.android.spmv;

import static com.belredex.android.spmv.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.Window;

import com.google.android.gcm.GCMRegistrar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;


import java.util.Calendar;

import standin.ServerAccess;

/** J5 synchronise and J6 push registration, then the sync rules: version loop, deletion, Fail. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

	private ServerAccess server;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetProcessState();
		// Port 0 lets the server pick a free port, and each test gets a new server with empty
		// tables.
		server = ServerAccess.start(0);
		twoMembers(server);
	}

	/** Two members registered from their devices: 1 (the first, admin) and 2, approved. */
	static void twoMembers(ServerAccess server) {
		server.execute("1,3||||||devA|||Ravi||||||Kumar|||05/Mar/1990|||9123456789|||ravi@mail.example");
		server.execute("1,3||||||devB|||Ann||||||Lee|||01/Jan/1980|||9876543210|||ann@mail.example");
		// Member 1, the first registered, is already status 4; this approves member 2 (status 1),
		// so procedure 27 sends both as live rows.
		server.execute("3,2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The device of member 1, its last sync a day old: the start opens Home, which syncs. */
	static MainActivity startDue(ServerAccess server) throws Exception {
		AppDriver.deviceRow(1);
		// A LastSyncOn of 0 puts the last sync at the epoch, so the start treats a sync as due.
		Kernel.getSource().execSQL("update MMyDeviceInfo set LastSyncOn=0");
		AppDriver.useServer(server);
		MainActivity main = AppDriver.start();
		HomeFragment home = (HomeFragment) AppDriver.screen(main);
		// The progress dialog closing is taken as the end of the start's sync.
		AppDriver.waitUntil(() -> !home.progress_dialog.isShowing());
		return main;
	}

	/** Home's options menu, item Refresh; returns when the sync has ended. */
	static void refresh(MainActivity main) {
		Menu menu = new RoboMenu(main);
		main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		// The menu is built through the activity first, so findItem finds the Refresh item that
		// Home inflated.
		main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.action_refresh));
		// Kernel.IsNeedToSync going back to false marks the end of the refresh's sync.
		AppDriver.waitUntil(() -> !Kernel.IsNeedToSync);
	}

	private static String message(AlertDialog alert) {
		// getMessage gives a CharSequence, which is turned into a String so assertEquals compares
		// text.
		return String.valueOf(shadowOf(alert).getMessage());
	}

	/** The other member's device uploaded these. */
	private void otherMemberPosts() {
		server.execute("7,0|||2|||Tamil|||false|||0");
		server.execute("13,0|||2|||ann.example|||false|||0");
		server.execute("15,0|||2|||ann@chat.example|||Skype|||false|||0");
		server.execute("17,0|||2|||BSc|||2001|||City College|||false|||0");
		server.execute("19,0|||2|||12|||Lake Road|||Pune|||411001|||12|||Lake Road|||Pune|||411001|||0");
		server.execute("21,0|||2|||true|||Music|||0");
		// The help's CreateDate is stored as 05/03/2024 10:00:00 PM, with the wall-clock time
		// kept, which the hour checks below rely on.
		server.execute("23,0|||2|||1|||Need blood|||1|||05/Mar/2024 10:00:00 PM");
		// A new notice is stored as pending (status 0), and the next line approves it (pk 1), so
		// Get 26 sends it.
		server.execute("25,0|||2|||Reunion|||On Sunday|||1|||05/Mar/2024 03:00:00 AM");
		server.execute("29,1");
	}

	@Test
	public void dueSyncDownloadsTheOtherMemberAndAsksForWorkInfo() throws Exception {
		otherMemberPosts();
		startDue(server);

		assertEquals("Ann", row("select FirstName from MMember where MemberNo=2"));
		assertEquals("Tamil", row("select LanguageName from MMemberLanguage where MemberNo=2"));
		assertEquals("9876543210", row("select PhoneNumber from MMemberPhone where MemberNo=2"));
		assertEquals("ann@mail.example", row("select EmailId from MMemberEmail where MemberNo=2"));
		assertEquals("ann.example", row("select WebsiteURL from MMemberWebsite where MemberNo=2"));
		assertEquals("Skype", row("select SiteName from MMemberWebOther where MemberNo=2"));
		assertEquals("City College", row("select CollegeName from MMemberEducation where MemberNo=2"));
		assertEquals("Pune", row("select CityState from MMemberLocation where MemberNo=2"));
		assertEquals("Music", row("select LikeName from MMemberLikes where MemberNo=2 and IsLike=1"));
		assertEquals("Need blood", row("select HelpDescription from THelp where MemberNo=2"));
		assertEquals("Reunion", row("select Title from TNoticeBoard where MemberNo=2"));
		// 10:00:00 PM must come back as hour 22 in the device's time zone, and 03:00:00 AM as 3.
		assertEquals(22, hourOf(row("select CreateDate from THelp where MemberNo=2")));
		assertEquals(3, hourOf(row("select CreateDate from TNoticeBoard where MemberNo=2")));
		// The due start had set this to 0, so a value within 60 s of now shows the sync wrote a
		// new timestamp.
		assertTrue(System.currentTimeMillis() - Long.parseLong(row("select LastSyncOn from MMyDeviceInfo")) < 60000);
		assertEquals(false, Kernel.IsNeedToSync);
		// Own work status is still 0: the alert asks for it.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("You haven't filled the Work Info. Complete your Work Profile", message(alert));
	}

	@Test
	public void homeRegistersForPushOnce() throws Exception {
		AppDriver.deviceRow(1);
		AppDriver.useServer(server);
		MainActivity main = AppDriver.start();
		HomeFragment home = (HomeFragment) AppDriver.screen(main);
		AppDriver.waitUntil(() -> !home.progress_dialog.isShowing());

		String regId = GCMRegistrar.getRegistrationId(main);
		// The GCMRegistrar stub makes ids of the form "standin-" plus a UUID.
		assertTrue(regId.startsWith("standin-"));
		assertEquals(regId, Kernel.gcmID);
		assertEquals(regId, row("select GCMId from MMyDeviceInfo"));
		// The Get 27 record for member 1 is pk, then BatchNo 3, then GCMId, so this shows
		// procedure 5 stored the id on member 1.
		assertTrue(server.execute("27,0").contains("{@$}1|||3|||" + regId + "|||"));
		// Home again: registered, so no task and no new registration.
		AppDriver.click(main, R.id.home_fragment_my_profile_button);
		main.onBackPressed();
		assertNull(((HomeFragment) AppDriver.screen(main)).getDataFromServer);

		// The host hands the id to GCMIntentService too (here a renewed one): onRegistered passes
		// it on through ServerUtilities.
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(); // the backup service
		// This is the intent that GCMRegistrar.register started; the null next line shows register
		// ran once only.
		Intent registration = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
		registration.putExtra("registration_id", "standin-renewed");
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);
		// Kernel.gcmID changing to the renewed id shows that onRegistered has run.
		AppDriver.waitUntil(() -> "standin-renewed".equals(Kernel.gcmID));
		assertEquals("standin-renewed", row("select GCMId from MMyDeviceInfo"));
		assertTrue(server.execute("27,0").contains("{@$}1|||3|||standin-renewed|||"));
	}

	@Test
	public void versionLoopEndsAndTheNextSyncAsksFromItsVersion() throws Exception {
		otherMemberPosts();
		MainActivity main = startDue(server);
		server.execute("7,0|||2|||Urdu|||false|||0");
		// The reply starts with the VersionNo of its last record, the header taken out on the next
		// line.
		String reply = server.execute("8,0");
		String last = reply.substring(0, reply.indexOf("{@$}"));

		refresh(main);
		// Tamil from the first sync and Urdu from this refresh.
		assertEquals("2", row("select count(*) from MMemberLanguage where MemberNo=2"));
		assertEquals(last, row("select VersionNo from MSyncStatus where FunctionNo=8"));
		// Get sends only rows with a VersionNo above the one asked for, so asking from the stored
		// header gives nothing.
		assertEquals("No Records", server.execute("8," + last));
	}

	/**
	 * This uses the default time zone, the same wall clock the dates were stored in.
	 */
	private static int hourOf(String millis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.parseLong(millis));
		return c.get(Calendar.HOUR_OF_DAY);
	}

	@Test
	public void deletionMarkersAloneMoveTheVersionOn() throws Exception {
		// Member 2 added a language and deleted it before this device's first sync, whose reply
		// holds only the deletion marker.
		String pk = server.execute("7,0|||2|||Tamil|||false|||0");
		// Re-saving the same ServerPk with status 2 updates the row into a deletion marker with a
		// new version.
		server.execute("7," + pk + "|||2|||Tamil|||false|||2");
		String all = server.execute("8,0");
		// With no live language row, the reply is header, a live copy and then the marker; this
		// keeps the header and the marker only.
		String marker = all.substring(0, all.indexOf("{@$}")) + all.substring(all.lastIndexOf("{@$}"));
		AppDriver.deviceRow(1);
		Kernel.getSource().execSQL("update MMyDeviceInfo set LastSyncOn=0");
		// Only the first language Get is answered with the marker-only reply; every other call
		// goes on to the real server.
		HttpServer bare = AppDriver.replying(val -> val.equals("8,0") ? marker : server.execute(val));
		try {
			HomeFragment home = (HomeFragment) AppDriver.screen(AppDriver.start());
			AppDriver.waitUntil(() -> !home.progress_dialog.isShowing());
		} finally {
			// The server is stopped in finally, so its port is freed even when the start fails.
			bare.stop(0);
		}
		String v = row("select VersionNo from MSyncStatus where FunctionNo=8");
		// The stored version must be the marker's, which the header equals, or the loop would not
		// have moved past it.
		assertEquals("No Records", server.execute("8," + v));
	}

	@Test
	public void deletionMarkerRemovesTheLocalRow() throws Exception {
		otherMemberPosts();
		// Urdu is added before the first sync, so Tamil and Urdu both arrive.
		server.execute("7,0|||2|||Urdu|||false|||0");
		MainActivity main = startDue(server);
		String pk = row("select ServerPk from MMemberLanguage where LanguageName='Tamil'");
		// The deletion marker for Tamil, sent on the next Get 8.
		server.execute("7," + pk + "|||2|||Tamil|||false|||2");

		refresh(main);
		assertNull(row("select _id from MMemberLanguage where LanguageName='Tamil'"));
		// Urdu is the only row left for member 2.
		assertEquals("Urdu", row("select LanguageName from MMemberLanguage where MemberNo=2"));
	}

	@Test
	public void failReplyLeavesLocalDataAsItWas() throws Exception {
		otherMemberPosts();
		MainActivity main = startDue(server);
		// A local edit still unsent (SyncStatus 0), which a failed sync must leave unsent.
		Kernel.getSource().execSQL("update MMemberEmail set EmailId='ravi@new.example', SyncStatus=0 where MemberNo=1");
		String versions = row("select group_concat(VersionNo) from MSyncStatus");
		// Every request, uploads and Gets alike, is answered "Fail".
		HttpServer failing = AppDriver.replying(val -> "Fail");
		try {
			refresh(main);
		} finally {
			failing.stop(0);
		}
		assertEquals("0", row("select SyncStatus from MMemberEmail where EmailId='ravi@new.example'"));
		// No table's version moved, so the next sync asks from the same point.
		assertEquals(versions, row("select group_concat(VersionNo) from MSyncStatus"));
		assertEquals("2", row("select count(*) from MMember"));
		assertEquals("Tamil", row("select LanguageName from MMemberLanguage where MemberNo=2"));
		assertEquals("Reunion", row("select Title from TNoticeBoard where MemberNo=2"));
	}
}
