/*
 * Robolectric tests of registering a new member against a local server. Each test starts the app
 * on a clean process and fills the registration form through AppDriver.register. The first test
 * proves the success path: the Waiting screen, the member and device rows stored locally, and the
 * member left pending on the server. The others prove that an empty first name, a reply shorter
 * than expected and an unreachable server each keep the registration screen and store nothing.
 */
package com.belredex.android.spmv;

import static com.belredex.android.spmv.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerAccess;

/** J3: register as a new member against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private ServerAccess server;

	@Before
	public void setUp() throws Exception {
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registeringStoresTheKeysAndWaits() throws Exception {
		// Another device registered first: this member gets the next number.
		assertTrue(server.execute("1,3||||||dev2|||Ann||||||Lee|||01/Jan/1980|||9876543210|||a@b.c")
				.startsWith("1|||"));
		MainActivity main = AppDriver.start();
		// The server is set after the start, and only the register call below talks to it.
		AppDriver.useServer(server);
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");

		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
		assertEquals("2", row("select MemberNo from MMember where FirstName='Ravi' and BatchNo=14"));
		// The device row holds -1 while approval is pending; StartTest seeds the same value to
		// reach the Waiting screen.
		assertEquals("-1", row("select MemberNo from MMyDeviceInfo"));
		// Only rows with a positive ServerPk count, so the phone and email must have come back
		// from the server.
		assertEquals("9123456789", row("select PhoneNumber from MMemberPhone where MemberNo=2 and ServerPk>0"));
		assertEquals("ravi@mail.example", row("select EmailId from MMemberEmail where MemberNo=2 and ServerPk>0"));
		// The server keeps the member pending.
		assertEquals("0", server.execute("6,2").split("\\|\\|\\|")[0]);
	}

	@Test
	public void emptyFirstNameIsRefusedAndSendsNothing() throws Exception {
		MainActivity main = AppDriver.start();
		AppDriver.useServer(server);
		AppDriver.register(main, 14, "", "Kumar", "9123456789", "ravi@mail.example");

		assertTrue(AppDriver.screen(main) instanceof RegistrationDetailsEntryFragment);
		TextView toast = (TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.jalnovia.android.R.id.toast_text);
		assertEquals("Please enter required fields", toast.getText().toString());
		// The server has no member 1, so nothing was sent.
		assertEquals("Fail", server.execute("6,1"));
	}

	@Test
	public void shortReplyFreesTheScreenAndSavesNothing() throws Exception {
		MainActivity main = AppDriver.start();
		// Requests starting with "1," get the one-field reply "7"; every other request is
		// forwarded to the real server.
		HttpServer odd = AppDriver.replying(val -> val.startsWith("1,") ? "7" : server.execute(val));
		try {
			AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");
		} finally {
			// The finally block stops the temporary server even if register throws, so it does not
			// hold its port.
			odd.stop(0);
		}
		assertTrue(AppDriver.screen(main) instanceof RegistrationDetailsEntryFragment);
		// A null row means no member was stored.
		assertEquals(null, row("select MemberNo from MMember"));
	}

	@Test
	public void serverDownKeepsTheRegistrationScreen() throws Exception {
		MainActivity main = AppDriver.start();
		AppDriver.useServer(server);
		// The server is stopped after useServer, so the address is set but the call fails.
		server.stop();
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");

		assertTrue(AppDriver.screen(main) instanceof RegistrationDetailsEntryFragment);
		assertEquals(null, row("select MemberNo from MMyDeviceInfo"));
		assertFalse(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
	}
}
