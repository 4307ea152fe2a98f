/*
 * Robolectric tests of where the app goes at start, given the local state. deviceRow seeds the
 * device row: no row opens Registration, -1 opens Waiting and a positive member number opens Home.
 * The tests also cover upgrading a version 1 database and a Block preference that opens the
 * blocked screen. Each of those last two reruns the application's onCreate to act like a new
 * process.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the start routes to the screen the member's state asks for. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		// No server is started; every route here is chosen from local data alone.
		AppDriver.resetProcessState();
	}

	@Test
	public void freshInstallOpensRegistration() {
		MainActivity main = AppDriver.start();
		assertTrue(AppDriver.screen(main) instanceof RegistrationDetailsEntryFragment);
		assertEquals(main.getString(R.string.register), AppDriver.title(main));
	}

	@Test
	public void registeredDeviceWaitsForApproval() {
		AppDriver.deviceRow(-1);
		MainActivity main = AppDriver.start();
		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
	}

	@Test
	public void approvedMemberOpensHome() {
		AppDriver.deviceRow(7);
		MainActivity main = AppDriver.start();
		assertTrue(AppDriver.screen(main) instanceof HomeFragment);
		// The start also loads that member number into Kernel.
		assertEquals(7, Kernel.MemberNo);
	}

	@Test
	public void versionOneDatabaseGetsItsSyncStatusAtTheNextStart() {
		AppDriver.deviceRow(7);
		// The row count is taken before the table is dropped so the upgrade can be checked against
		// it.
		String seeded = AppDriver.row("select count(*) from MSyncStatus");
		// The app's connection is closed first so the file can be opened and changed directly.
		Kernel.getSource().close();
		SQLiteDatabase old = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("spmv.sqlite").getPath(), null, 0);
		old.execSQL("drop table MSyncStatus");
		// Setting the version back to 1 makes the next open run the upgrade to version 2.
		old.setVersion(1);
		old.close();
		// A new process opens it at version 2.
		((Kernel) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(seeded, AppDriver.row("select count(*) from MSyncStatus"));
		// After the upgrade the member still reaches Home.
		assertTrue(AppDriver.screen(AppDriver.start()) instanceof HomeFragment);
	}

	@Test
	public void blockedDeviceOpensBlockedScreen() {
		// commit writes the preference synchronously, so it is in place before onCreate reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Block", Context.MODE_PRIVATE)
				.edit().putString("DeviceId", "x").commit();
		// A new process reads Block.xml when the application starts.
		((Kernel) RuntimeEnvironment.getApplication()).onCreate();
		MainActivity main = AppDriver.start();
		assertTrue(AppDriver.screen(main) instanceof FrgmBlockedByAdmin);
	}
}
