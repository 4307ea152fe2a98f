package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerAccess;

/** J34: a member an admin blocked sees the blocked screen, and again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class BlockedTest {

	private ServerAccess server;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
		// The first member is the admin; the one on this device comes second.
		server.execute("1,3||||||dev2|||Ann||||||Lee|||01/Jan/1980|||9876543210|||a@b.c");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Starts the app again as a new process would: Kernel reads Block.xml when it is created. */
	private static MainActivity restart() {
		AppDriver.resetProcessState();
		Kernel.IsBlocked = false;
		((Kernel) RuntimeEnvironment.getApplication()).onCreate();
		return AppDriver.start();
	}

	@Test
	public void waitingScreenFindsTheBlockAndItStays() throws Exception {
		MainActivity main = AppDriver.start();
		AppDriver.useServer(server);
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");
		assertEquals("Success", server.execute("33,2|||2"));

		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof FrgmBlockedByAdmin);
		assertTrue(AppDriver.screen(restart()) instanceof FrgmBlockedByAdmin);
	}

	@Test
	public void homeSyncFindsTheBlock() throws Exception {
		server.execute("1,3||||||test-device|||Ravi||||||Kumar|||05/Mar/1990|||9123456789|||r@k.in");
		server.execute("3,2");
		AppDriver.useServer(server);
		AppDriver.deviceRow(2);
		Kernel.getSource().execSQL("update MMyDeviceInfo set LastSyncOn=0"); // last sync a day ago
		assertEquals("Success", server.execute("33,2|||2"));

		MainActivity main = AppDriver.start();
		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof FrgmBlockedByAdmin);
		assertTrue(AppDriver.screen(restart()) instanceof FrgmBlockedByAdmin);
	}
}
