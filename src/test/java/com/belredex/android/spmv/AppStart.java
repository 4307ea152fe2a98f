package com.belredex.android.spmv;

import com.belredex.android.spmv.setting.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (not a test): launches the app in its host, Robolectric, as a fresh install pointed at
 * the server given by -Dserver (host:port), and prints the screen it reaches.
 * mvn -B test -Dtest=AppStart -Dserver=127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		String server = System.getProperty("server");
		if (server != null)
			Setting.getInstant().setString("server.ip", server);
		MainActivity main = AppDriver.start();
		System.out.println("Screen: " + AppDriver.title(main) + " ("
				+ AppDriver.screen(main).getClass().getSimpleName() + "), server "
				+ Setting.getInstant().getString("server.ip"));
	}
}
