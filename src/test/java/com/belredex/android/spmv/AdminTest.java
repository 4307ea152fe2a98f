package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.andriod.ui.ConfirmAlertDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerAccess;

/** J28-J33: the admin jobs; the first member registered is the admin, the others follow. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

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

	/**
	 * Registers this device first; the server calls given (other devices and the admin's part)
	 * follow at once. The Waiting screen's poll makes the device admin and opens Home, whose sync
	 * ends the method.
	 */
	private MainActivity adminHome(String... calls) throws Exception {
		AppDriver.useServer(server);
		MainActivity main = AppDriver.start();
		AppDriver.register(main, 1, "Asha", "Rao", "9000000001", "asha@mail.example");
		for (String call : calls)
			server.execute(call);
		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof HomeFragment && !Kernel.IsNeedToSync);
		return main;
	}

	/** Procedure 1 as another device registers: batch index, first and last name. */
	private static String member(int batch, String first, String last) {
		return "1," + batch + "||||||dev|||" + first + "||||||" + last + "|||05/Mar/1990|||98765|||";
	}

	/** The list of the shown screen, laid out so that its rows exist. */
	private static ListView list(MainActivity main, int id) {
		ListView list = (ListView) AppDriver.screen(main).getView().findViewById(id);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list;
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** Taps row pos of the shown list. */
	private static void tap(MainActivity main, int listId, int pos) {
		ListView list = list(main, listId);
		list.performItemClick(list.getChildAt(pos), pos, pos);
		AppDriver.idle();
	}

	/** Admin menu row (0 Pending, 1 Registered, 2 Batchwise), from Home. */
	private static void adminMenu(MainActivity main, int row) {
		AppDriver.click(main, R.id.home_fragment_admin_button);
		tap(main, R.id.admin_option_listview, row);
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.jalnovia.android.R.id.toast_text)).getText().toString();
	}

	/** Plays the push host: GCMIntentService gets the push; the tap on its notification starts the app. */
	private static MainActivity push(String msgType) {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msgType", msgType);
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		int type = Integer.parseInt(msgType);
		AppDriver.waitUntil(() -> shadowOf(nm).getNotification(type) != null);
		Notification n = shadowOf(nm).getNotification(type);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ActvSplashScreen.class.getName(), tap.getComponent().getClassName());
		return AppDriver.start(tap.getExtras());
	}

	@Test
	public void homeAdminButtonOpensTheAdminMenu() throws Exception {
		MainActivity main = adminHome();
		assertEquals(View.VISIBLE, AppDriver.screen(main).getView()
				.findViewById(R.id.home_fragment_admin_button).getVisibility());
		AppDriver.click(main, R.id.home_fragment_admin_button);
		assertTrue(AppDriver.screen(main) instanceof AdminOptionFrgm);
		assertEquals(main.getString(R.string.admin_option), AppDriver.title(main));
		ListView list = list(main, R.id.admin_option_listview);
		assertEquals(3, list.getCount());
		assertEquals("Pending Member", text(list, 0, android.R.id.text1));
		assertEquals("Batchwise Member", text(list, 2, android.R.id.text1));
	}

	@Test
	public void pendingMembersAreAcceptedOrRejected() throws Exception {
		MainActivity main = adminHome();
		adminMenu(main, 0);
		assertTrue(AppDriver.screen(main) instanceof ApproveMemberFragment);
		// Nobody waits yet: the screen says so.
		assertEquals("No Records Found", toast());

		server.execute(member(2, "Ben", "Lee"));
		server.execute(member(3, "Cara", "Dsouza"));
		// The "new member" push arrives while the screen is shown: the open screen is refreshed.
		MainActivity again = push("4");
		ListView list = list(again, R.id.search_member_result_listview);
		assertEquals(2, list.getCount());
		assertEquals("Ben Lee (77-78)", text(list, 0, R.id.member_search_list_item_name));
		assertEquals("DOB - 05/03/1990", text(list, 0, R.id.member_search_list_item_msg_content));

		list.getChildAt(0).findViewById(R.id.member_search_list_item_accept_imgBtn).performClick();
		AppDriver.waitUntil(() -> list(again, R.id.search_member_result_listview).getCount() == 1);
		list(again, R.id.search_member_result_listview).getChildAt(0)
				.findViewById(R.id.member_search_list_item_reject_imgBtn).performClick();
		AppDriver.waitUntil(() -> list(again, R.id.search_member_result_listview).getCount() == 0);
		// Ben's device moves on at its next poll; Cara's keeps waiting.
		assertEquals(1L, poll(2));
		assertEquals(3L, poll(3));
	}

	/** What a waiting device's poll (procedure 6, read by the app's CheckIfRegister) gets. */
	private long poll(long memberNo) {
		return Long.parseLong(server.execute("6," + memberNo));
	}

	@Test
	public void registeredMemberListsEveryApprovedMemberWithTheTotal() throws Exception {
		// Ben and Cara are approved, Dev still waits.
		MainActivity main = adminHome(member(2, "Ben", "Lee"), member(3, "Cara", "Dsouza"),
				member(3, "Dev", "Nair"), "3,2", "3,3");
		adminMenu(main, 1);
		assertTrue(AppDriver.screen(main) instanceof SearchResultFragment);
		ListView list = list(main, R.id.search_member_result_listview);
		assertEquals(2, list.getCount());
		assertEquals("Ben Lee (1978)", text(list, 0, R.id.member_search_list_item_name));
		assertEquals("3", ((TextView) AppDriver.screen(main).getView()
				.findViewById(R.id.search_member_result_total_count_value_textview)).getText().toString());
	}

	@Test
	public void blockIconBlocksTheMemberAfterTheConfirmDialog() throws Exception {
		MainActivity main = adminHome(member(2, "Ben", "Lee"), member(3, "Cara", "Dsouza"), "3,2", "3,3");
		adminMenu(main, 1);
		// A tap on the block icon answered No blocks nobody.
		block(main, 0, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertEquals(1L, poll(2));
		assertEquals(2, list(main, R.id.search_member_result_listview).getCount());

		block(main, 0, AlertDialog.BUTTON_POSITIVE);
		AppDriver.waitUntil(() -> list(main, R.id.search_member_result_listview).getCount() == 1);
		assertEquals("Member Blocked Successfully", toast());
		// Ben leaves the list; his device gets status 2 at its next check.
		assertEquals(2L, poll(2));
		assertEquals("Cara Dsouza (1979)", text(list(main, R.id.search_member_result_listview), 0,
				R.id.member_search_list_item_name));
	}

	/** Taps the block icon of a row of the shown list and answers the confirm dialog. */
	private static void block(MainActivity main, int row, int answer) {
		list(main, R.id.search_member_result_listview).getChildAt(row)
				.findViewById(R.id.member_search_list_item_block_imgBtn).performClick();
		AppDriver.idle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("dialog") instanceof ConfirmAlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
		AppDriver.idle();
	}

	@Test
	public void batchwiseMemberCountsEachBatchAndOpensItsList() throws Exception {
		MainActivity main = adminHome(member(3, "Cara", "Dsouza"), member(3, "Dev", "Nair"),
				member(2, "Ben", "Lee"), "3,2", "3,3", "3,4");
		adminMenu(main, 2);
		assertTrue(AppDriver.screen(main) instanceof BatchwiseMemberFragment);
		ListView list = list(main, R.id.batchwise_option_listview);
		assertEquals(3, list.getCount());
		assertEquals("1979", text(list, 2, R.id.batchwise_list_item_batchno_name_textView));
		assertEquals("2", text(list, 2, R.id.batchwise_list_item_mem_count_textView));
		assertEquals("1", text(list, 0, R.id.batchwise_list_item_mem_count_textView));

		tap(main, R.id.batchwise_option_listview, 2);
		assertTrue(AppDriver.screen(main) instanceof SearchResultFragment);
		ListView batch = list(main, R.id.search_member_result_listview);
		assertEquals(2, batch.getCount());
		assertEquals("Cara Dsouza (1979)", text(batch, 0, R.id.member_search_list_item_name));
		assertEquals("Dev Nair (1979)", text(batch, 1, R.id.member_search_list_item_name));
	}

	@Test
	public void postsWaitingForApprovalAreApprovedOrRejectedFromThePush() throws Exception {
		adminHome(member(2, "Ben", "Lee"), "3,2");
		// Ben posts twice from his device; the posts wait for an admin.
		server.execute("25,0|||2|||Reunion|||Sunday at school|||1|||10/Mar/2024 10:00:00 AM");
		server.execute("25,0|||2|||For sale|||A bike|||1|||11/Mar/2024 10:00:00 AM");

		// This server's first reply names a version above its last post's, and the next (from that
		// post's version) has nothing more: the fetch ends there.
		HttpServer ahead = AppDriver.replying(val -> !val.startsWith("32,") ? server.execute(val)
				: val.equals("32,0") ? server.execute(val).replaceFirst("^\\d+", "999") : "No Records");
		MainActivity posts;
		try {
			posts = push("5");
			assertTrue(AppDriver.screen(posts) instanceof ApprovePostFragment);
			assertEquals(posts.getString(R.string.approvepost), AppDriver.title(posts));
			AppDriver.waitUntil(() -> list(posts, R.id.search_member_result_listview).getCount() == 2);
		} finally {
			ahead.stop(0);
		}
		AppDriver.useServer(server);
		ListView list = list(posts, R.id.search_member_result_listview);
		assertEquals("Ben Lee", text(list, 0, R.id.member_search_list_item_name));
		assertEquals("Reunion - Sunday at school", text(list, 0, R.id.member_search_list_item_msg_content));

		list.getChildAt(0).findViewById(R.id.member_search_list_item_accept_imgBtn).performClick();
		AppDriver.waitUntil(() -> list(posts, R.id.search_member_result_listview).getCount() == 1);
		list(posts, R.id.search_member_result_listview).getChildAt(0)
				.findViewById(R.id.member_search_list_item_reject_imgBtn).performClick();
		AppDriver.waitUntil(() -> list(posts, R.id.search_member_result_listview).getCount() == 0);
		// Another member's sync (procedure 26) now gets the approved post to show and the rejected
		// one with status 3, which hides it.
		String board = server.execute("26,0");
		assertTrue(board, board.contains("|||2|||Reunion|||Sunday at school|||1|||"));
		assertTrue(board, board.contains("|||2|||For sale|||A bike|||3|||"));
	}
}
