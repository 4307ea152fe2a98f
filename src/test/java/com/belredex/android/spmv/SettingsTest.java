package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.belredex.android.spmv.setting.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerAccess;

/** J35: the main menu's Settings screen sets the server address the next call goes to. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

	private static void saveAddress(MainActivity main, String address) {
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertTrue(AppDriver.screen(main) instanceof FrgmSetting);
		assertEquals(main.getString(R.string.setting), AppDriver.title(main));
		AppDriver.type(main, R.id.frgm_setting_server_ip_edit, address);
		AppDriver.click(main, R.id.frgm_setting_btnSave);
	}

	@Test
	public void savedAddressIsUsedByTheNextCall() throws Exception {
		MainActivity main = AppDriver.start();
		saveAddress(main, "127.0.0.1:" + server.getPort());

		main = AppDriver.start();
		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");
		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
		assertEquals("4", server.execute("6,1"));
		// The first member is approved at the first poll; let Home's sync end with the test.
		final MainActivity shown = main;
		AppDriver.waitUntil(() -> AppDriver.screen(shown) instanceof HomeFragment && !Kernel.IsNeedToSync);
	}

	@Test
	public void emptyAddressIsRefused() throws Exception {
		MainActivity main = AppDriver.start();
		saveAddress(main, " ");

		assertTrue(AppDriver.screen(main) instanceof FrgmSetting);
		EditText edit = (EditText) AppDriver.screen(main).getView().findViewById(R.id.frgm_setting_server_ip_edit);
		assertEquals("Required", String.valueOf(edit.getError()));
		assertEquals("server.example", Setting.getInstant().getString("server.ip"));
	}
}
