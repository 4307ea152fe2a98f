package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.belredex.android.spmv.entity.MMember;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: Back and Up return through the screens the member came by; Back on Home leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class BackNavigationTest {

	@Before
	public void setUp() {
		AppDriver.resetProcessState();
	}

	private static void shows(MainActivity main, Class<?> screen, int title) {
		assertTrue(screen.isInstance(AppDriver.screen(main)));
		assertEquals(main.getString(title), AppDriver.title(main));
	}

	@Test
	public void backGoesHomeThroughMyProfileThenLeaves() {
		// An approved member, synced today and with its push id: Home calls no server.
		MMember me = new MMember();
		me.setMemberNo(7);
		me.setFirstName("Ravi");
		me.setLastName("Kumar");
		Kernel.getSource().createEntity(me);
		AppDriver.deviceRow(7);
		Kernel.getSource().execSQL("update MMyDeviceInfo set GCMId='reg-7'");
		MainActivity main = AppDriver.start();

		AppDriver.click(main, R.id.home_fragment_my_profile_button);
		ListView sections = (ListView) AppDriver.screen(main).getView().findViewById(R.id.mydetails_listView);
		sections.performItemClick(null, 0, 0);
		assertTrue(AppDriver.screen(main) instanceof PersonalInfoFragment);

		main.onBackPressed();
		shows(main, MyDetailsFragmentNew.class, R.string.my_profile);
		shadowOf(main).clickMenuItem(android.R.id.home); // Up
		shows(main, HomeFragment.class, R.string.spmv);
		assertFalse(main.isFinishing());
		main.onBackPressed(); // Back on Home
		assertTrue(main.isFinishing());
	}
}
