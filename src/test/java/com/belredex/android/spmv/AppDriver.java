package com.belredex.android.spmv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.belredex.android.spmv.entity.MMyDeviceInfo;
import com.belredex.android.spmv.setting.Setting;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.ServerAccess;

/**
 * Drives the app as its host does: splash first, then MainActivity; waits (bounded) for the
 * AsyncTasks and idles the main looper after each step.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Static state of the app outlives one test's application; reset it as a new process would. */
	public static void resetProcessState() {
		Kernel.MemberNo = 0;
		Kernel.gcmID = "";
		Kernel.IsAdmin = false;
		Kernel.IsChangeToAdmin = false;
		Kernel.IsNeedToSync = false;
		Kernel.IsInitDone = false;
		Kernel.setMsgFromMemberNo(0);
		Kernel.setMsgFromMemberName(null);
		MainActivity.FragmentPos_Current = 0;
		MainActivity.mChatFragment = null;
		endPolling();
	}

	/**
	 * Ends the polling threads of earlier tests' Waiting screens, as the end of their process
	 * would; otherwise they poll this test's server and database.
	 */
	private static void endPolling() {
		boolean blocked = Kernel.IsBlocked;
		Kernel.IsBlocked = true;
		try {
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				for (StackTraceElement frame : thread.getStackTrace()) {
					if (frame.getMethodName().equals("CheckApproval")) {
						thread.interrupt();
						thread.join(10000);
						break;
					}
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			Kernel.IsBlocked = blocked;
		}
	}

	/** Points the app at the stand-in server, as the Settings screen does. */
	public static void useServer(ServerAccess server) throws Exception {
		Setting.getInstant().setString("server.ip", "127.0.0.1:" + server.getPort());
	}

	/** Launches the splash and returns the MainActivity it opens. */
	public static MainActivity start() {
		return start(null);
	}

	public static MainActivity start(Bundle extras) {
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), ActvSplashScreen.class);
		if (extras != null)
			launch.putExtras(extras);
		ActvSplashScreen splash = Robolectric.buildActivity(ActvSplashScreen.class, launch).setup().get();
		final Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
	}

	/** Idles the main looper until the condition holds, for at most 20 s. */
	public static void waitUntil(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call())
					return;
				if (System.currentTimeMillis() > end)
					throw new AssertionError("condition not reached in 20 s");
				Thread.sleep(20);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Fragment screen(MainActivity activity) {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.frame_register);
	}

	public static String title(MainActivity activity) {
		return String.valueOf(activity.getSupportActionBar().getTitle());
	}

	public static void click(MainActivity activity, int id) {
		View view = screen(activity).getView().findViewById(id);
		view.performClick();
		idle();
	}

	/** Types the text into the view of the shown screen. */
	public static void type(MainActivity activity, int id, String text) {
		((EditText) screen(activity).getView().findViewById(id)).setText(text);
	}

	/** Opens the date picker with the view of the shown screen, picks the date and presses OK. */
	public static void pickDate(MainActivity activity, int id, int year, int month, int day) {
		click(activity, id);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Fills the Registration screen (batch index, names, birthday 5 Mar 1990, mobile, e-mail) and
	 * presses Register; returns when the progress dialog is gone.
	 */
	public static void register(MainActivity main, int batch, String first, String last,
			String mobile, String email) {
		((Spinner) screen(main).getView().findViewById(R.id.registration_details_entry_tenthbatch_spinner))
				.setSelection(batch);
		type(main, R.id.registration_details_entry_firstname_editText1, first);
		type(main, R.id.registration_details_entry_lastname_editText1, last);
		type(main, R.id.registration_details_entry_mobileno_editText1, mobile);
		type(main, R.id.registration_details_entry_emailid_editText1, email);
		pickDate(main, R.id.registration_details_entry_birthday_edit, 1990, 2, 5);
		click(main, R.id.registration_details_entry_register_button1);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * A SOAP server on a free loopback port that answers each call with reply(val), val being the
	 * procedure text the app sent; the caller stops it.
	 */
	public static HttpServer replying(Function<String, String> reply) throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", x -> {
			Matcher m = Pattern.compile("<(?:\\w+:)?val[^>]*>(.*?)</", Pattern.DOTALL)
					.matcher(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String val = m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : "";
			byte[] b = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><R><Result>"
					+ reply.apply(val).replace("&", "&amp;").replace("<", "&lt;")
					+ "</Result></R></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
			x.getResponseHeaders().set("Connection", "close");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		http.start();
		Setting.getInstant().setString("server.ip", "127.0.0.1:" + http.getAddress().getPort());
		return http;
	}

	/** The first column of the query's first row, or null. */
	public static String row(String sql) {
		Cursor c = Kernel.getSource().exeQuery(sql, null);
		try {
			return c.moveToNext() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/** Writes the device row that registration leaves, with the member number given. */
	public static void deviceRow(long memberNo) {
		MMyDeviceInfo info = new MMyDeviceInfo();
		info.setDeviceId("test-device");
		info.setGCMId("");
		info.setMemberNo(memberNo);
		info.setLastSyncOn(System.currentTimeMillis());
		Kernel.getSource().createEntity(info);
	}
}
