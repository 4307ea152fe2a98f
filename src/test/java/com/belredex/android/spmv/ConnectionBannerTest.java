/*
 * Checks the connection banner at the top of MainActivity by changing the network info that
 * Robolectric's ConnectivityManager shadow reports. mobile replaces the mobile entry with one in
 * the given state. The second test shows the banner keeps its state when the network changes and
 * only updates when the refresh button is clicked.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J2: the top banner shows while offline and hides after the refresh button once online. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBannerTest {

	@Before
	public void setUp() {
		AppDriver.resetProcessState();
	}

	private static void mobile(NetworkInfo.State state) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// For CONNECTED and DISCONNECTED, the two states used here, DetailedState has a constant
		// of the same name, so valueOf maps one to the other.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.valueOf(state.name()), ConnectivityManager.TYPE_MOBILE, 0, true, state));
	}

	@Test
	public void wifiOnlyDeviceIsOnline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With mobile info null, the banner can only be hidden if the online check also looks at
		// the Wi-Fi entry.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile data at all
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = AppDriver.start();
		assertEquals(View.GONE, main.findViewById(R.id.linear_Layout_top).getVisibility());
	}

	@Test
	public void bannerFollowsTheConnectionOnRefresh() {
		mobile(NetworkInfo.State.DISCONNECTED);
		MainActivity main = AppDriver.start();
		View banner = main.findViewById(R.id.linear_Layout_top);
		View refresh = main.findViewById(R.id.main_acvt_image_refresh);
		assertEquals(View.VISIBLE, banner.getVisibility());

		mobile(NetworkInfo.State.CONNECTED);
		// Still visible: the network change alone does not update the banner; only the refresh
		// click below does.
		assertEquals(View.VISIBLE, banner.getVisibility());
		refresh.performClick();
		assertEquals(View.GONE, banner.getVisibility());

		mobile(NetworkInfo.State.DISCONNECTED);
		refresh.performClick();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
