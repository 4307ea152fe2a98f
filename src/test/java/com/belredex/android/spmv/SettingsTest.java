package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	/**
	 * J35, J37: a fresh install points itself at its server from Registration and comes back there;
	 * Settings opened from Waiting comes back to one Waiting screen, whose approval opens Home.
	 */
	@Test
	public void settingsComeBackToRegisterAndWaiting() throws Exception {
		MainActivity main = AppDriver.start();
		saveAddress(main, "127.0.0.1:" + server.getPort());
		assertFalse(main.isFinishing());
		assertTrue(AppDriver.screen(main) instanceof RegistrationDetailsEntryFragment);
		assertEquals(main.getString(R.string.register), AppDriver.title(main));

		AppDriver.register(main, 14, "Ravi", "Kumar", "9123456789", "ravi@mail.example");
		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
		// Settings and Back before the replaced screen's first poll (2 s): the first member is
		// approved as admin (code 4) at the first poll of the screen shown.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		assertTrue(AppDriver.screen(main) instanceof FrgmSetting);
		main.onBackPressed();
		assertTrue(AppDriver.screen(main) instanceof ApprovalWaitingFragment);
		final MainActivity shown = main;
		AppDriver.waitUntil(() -> AppDriver.screen(shown) instanceof HomeFragment && !Kernel.IsNeedToSync);
		assertEquals(1, Kernel.MemberNo);
		assertTrue(Kernel.IsAdmin);
		assertEquals("1", AppDriver.row("select MemberNo from MMyDeviceInfo"));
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
