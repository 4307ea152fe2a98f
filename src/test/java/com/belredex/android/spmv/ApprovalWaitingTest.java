/*
 * Checks both outcomes of registration against a local server started fresh for each test. A
 * member who registers after an existing admin stays on the Waiting screen, with member number -1,
 * until approval. The first member to register becomes admin. Each test registers through
 * AppDriver. It then waits for Home and its sync before it checks the admin button, the Kernel
 * fields, the device row and the Admin preferences file.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.ServerAccess;

/** J4: the Waiting screen polls the server until an admin approves the member (or it is the first, admin). */
@RunWith(RobolectricTestRunner.class)
public class ApprovalWaitingTest {

	private ServerAccess server;

	@Before
	public void setUp() throws Exception {
		// Resets the static Kernel fields and ends older polling threads, which would otherwise
		// carry over from an earlier test.
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Whether this shared-preferences file exists tells the tests whether the device was made
	 * admin.
	 */
	private static File adminXml() {
		return new File(RuntimeEnvironment.getApplication().getFilesDir().getParent() + "/shared_prefs/Admin.xml");
	}

	/**
	 * Returns null when no device row exists yet.
	 */
	private static String deviceMemberNo() {
		Cursor c = Kernel.getSource().exeQuery("select MemberNo from MMyDeviceInfo", null);
		try {
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Waits for Home and for the sync it starts after approval. */
	private static View homeAfterSync(MainActivity main) {
		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof HomeFragment && !Kernel.IsNeedToSync);
		return AppDriver.screen(main).getView().findViewById(R.id.home_fragment_admin_button);
	}

	@Test
	public void pendingMemberWaitsUntilAnAdminApproves() throws Exception {
		// Another device registered first and is the admin: this member is pending.
		server.execute("1,3||||||dev2|||Ann||||||Lee|||01/Jan/1980|||9876543210|||a@b.c");
		MainActivity main = AppDriver.start();
		AppDriver.useServer(server);
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");
		ApprovalWaitingFragment waiting = (ApprovalWaitingFragment) AppDriver.screen(main);
		// Waiting for the first poll task to finish makes sure the pending answer has been handled
		// before -1 is checked.
		AppDriver.waitUntil(() -> waiting.getDataFromServer != null
				&& ((AsyncTask<?, ?, ?>) waiting.getDataFromServer).getStatus() == AsyncTask.Status.FINISHED);
		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
		assertEquals("-1", deviceMemberNo());

		// Procedure 3 approves member 2, the number this registration got after Ann's.
		assertEquals("Success", server.execute("3,2"));
		waiting.thrCheckApproval.interrupt(); // cuts the 20 s pause before the next poll short
		assertEquals(View.GONE, homeAfterSync(main).getVisibility());
		assertEquals(2, Kernel.MemberNo);
		assertEquals("2", deviceMemberNo());
		assertFalse(adminXml().exists());
	}

	@Test
	public void firstMemberBecomesAdmin() throws Exception {
		MainActivity main = AppDriver.start();
		AppDriver.useServer(server);
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");

		assertEquals(View.VISIBLE, homeAfterSync(main).getVisibility());
		assertEquals(1, Kernel.MemberNo);
		assertTrue(Kernel.IsAdmin);
		assertTrue(adminXml().exists());
	}
}
