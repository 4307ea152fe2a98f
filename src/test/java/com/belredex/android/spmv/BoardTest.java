/*
 * Drives the notice board and help screens of MainActivity against a ServerAccess instance that
 * holds the server side. Each test seeds posts or help requests through server.execute. Then open
 * makes this device the admin or member 2, forces a sync on start and opens the list. cards, tap,
 * press and answer read the list adapter and work the post dialog and its confirmation. Results
 * are checked three ways: the cards on screen, rows in the local tables through AppDriver.row, and
 * the text the server returns for a listing command.
 */
package com.belredex.android.spmv;

import static com.belredex.android.spmv.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belredex.android.spmv.entity.MHelpType;
import com.belredex.android.spmv.entity.NoticeBoardList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.ServerAccess;

/** J20-J22 (notice board) and J24-J25 (help requests) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

	/**
	 * A new instance per test, created in setUp and stopped in tearDown, so seeded posts never
	 * carry over between tests.
	 */
	private ServerAccess server;

	@Before
	public void setUp() throws Exception {
		// Cleared before the server is seeded, so nothing from an earlier test's process state
		// leaks in.
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
		// Ann (1) is the admin; Ravi (2) is an approved member.
		server.execute("1,1||||||d1|||Ann||||||Lee|||01/Jan/1980|||9876543210|||a@b.c");
		server.execute("1,2||||||d2|||Ravi||||||Kumar|||05/Mar/1990|||9123456789|||r@b.c");
		server.execute("3,2");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** This device is Ann as admin or Ravi; it starts with its daily sync and opens the list. */
	private static MainActivity open(ServerAccess server, boolean admin, int button) throws Exception {
		// Writing the DeviceId entry in the Admin preferences is what makes this device act as the
		// admin; commit writes synchronously, so the entry is stored before the app starts.
		if (admin)
			RuntimeEnvironment.getApplication().getSharedPreferences("Admin", Context.MODE_PRIVATE)
					.edit().putString("DeviceId", "x").commit();
		// Selects which server member this device is: 1 for the admin, 2 otherwise.
		AppDriver.deviceRow(admin ? 1 : 2);
		AppDriver.useServer(server);
		// The flag makes this start run the sync; waiting for it to drop back to false means the
		// synced posts are on the device before the list opens.
		Kernel.IsNeedToSync = true;
		MainActivity main = AppDriver.start();
		AppDriver.waitUntil(() -> !Kernel.IsNeedToSync);
		AppDriver.click(main, button);
		return main;
	}

	/** A post by the member, approved by the admin (procedure 29) unless pending is asked. */
	private String post(long member, String title, String day, boolean approve) {
		// Fields are joined by "|||" and day is a two-digit day in a fixed month and year, so a
		// higher day sorts as newer. The returned text is the new post's server key.
		String pk = server.execute("25,0|||" + member + "|||" + title + "|||About " + title + "|||1|||" + day
				+ "/Mar/2024 10:00:00 AM");
		if (approve)
			server.execute("29," + pk);
		return pk;
	}

	private static ListView list(MainActivity main) {
		View root = AppDriver.screen(main).getView();
		View board = root.findViewById(R.id.notice_board_frgm_listView);
		// The notice board and the help screen use different list ids; whichever the current
		// screen has is returned, so every helper serves both.
		return (ListView) (board != null ? board : root.findViewById(R.id.help_notice_frgm_listView));
	}

	/** "title by author" of each card, top first. */
	private static List<String> cards(MainActivity main) {
		ListView lv = list(main);
		List<String> out = new ArrayList<>();
		// Reads the adapter rather than the child views, so cards scrolled out of sight are
		// included too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			NoticeBoardList n = (NoticeBoardList) lv.getAdapter().getItem(i);
			out.add(n.getTitle() + " by " + n.getPersonName());
		}
		return out;
	}

	/** Taps the card and returns the Dlg_NoticeBoard_List it opens. */
	private static Dialog tap(MainActivity main, int position) {
		// idle runs pending main-thread work so the dialog has been shown before getLatestDialog
		// reads it.
		list(main).performItemClick(null, position, position);
		AppDriver.idle();
		return ShadowDialog.getLatestDialog();
	}

	private static void press(Dialog dialog, int button) {
		dialog.findViewById(button).performClick();
		AppDriver.idle();
	}

	private static boolean shows(Dialog dialog, int button) {
		// Only VISIBLE counts as offered; GONE and INVISIBLE both count as hidden.
		return dialog.findViewById(button).getVisibility() == View.VISIBLE;
	}

	/**
	 * which is a DialogInterface button constant such as BUTTON_POSITIVE; the confirmation is
	 * taken to be the newest dialog shown.
	 */
	private static void answer(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppDriver.idle();
	}

	private static String toast() {
		// The app's toasts carry a custom view, so the text is read from its toast_text child.
		return ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.jalnovia.android.R.id.toast_text)).getText().toString();
	}

	@Test
	public void j20_approvedPostsOfOthersArriveWithTheSyncNewestFirst() throws Exception {
		post(1, "Old", "01", true);
		post(1, "New", "02", true);
		post(1, "Waiting", "03", false);
		MainActivity main = open(server, false, R.id.home_fragment_noticeboard_button);

		assertTrue(AppDriver.screen(main) instanceof NoticeBoardFrgm);
		assertEquals(main.getString(R.string.noticeboard), AppDriver.title(main));
		// Only the two approved posts arrive, the one with the later day on top; the unapproved
		// post stays on the server.
		assertEquals(List.of("New by Ann Lee", "Old by Ann Lee"), cards(main));
	}

	@Test
	public void j21_lockUnlockDeleteAndDeleteAll() throws Exception {
		String a = post(2, "A", "01", true);
		String b = post(2, "B", "02", true);
		String c = post(2, "C", "03", true);
		MainActivity main = open(server, true, R.id.home_fragment_noticeboard_button);
		assertEquals(List.of("C by Ravi Kumar", "B by Ravi Kumar", "A by Ravi Kumar"), cards(main));

		// Position 2 is A, the oldest post, because the list runs newest first.
		Dialog dialog = tap(main, 2);
		assertTrue(shows(dialog, R.id.dlg_notice_board_list_btndelete) && !shows(dialog, R.id.dlg_notice_board_list_btnunlock));
		press(dialog, R.id.dlg_notice_board_list_btnlock);
		// Each tap opens a fresh dialog, so the dialog is fetched again after every press before
		// checking its buttons.
		dialog = tap(main, 2); // a locked post offers only Unlock
		assertTrue(shows(dialog, R.id.dlg_notice_board_list_btnunlock) && !shows(dialog, R.id.dlg_notice_board_list_btndelete));
		press(dialog, R.id.dlg_notice_board_list_btnunlock);
		assertTrue(shows(tap(main, 2), R.id.dlg_notice_board_list_btnlock));

		// The admin deletes C: it leaves the board and the server marks it deleted.
		press(tap(main, 0), R.id.dlg_notice_board_list_btndelete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("B by Ravi Kumar", "A by Ravi Kumar"), cards(main));
		// In this listing the field after the description reads 2 for the deleted C; posts still
		// live keep 1, as A shows below.
		assertTrue(server.execute("26,0").contains("{@$}" + c + "|||2|||C|||About C|||2|||"));
		assertEquals("1", row("select SyncStatus from TNoticeBoard where ServerPk=" + c)); // sent once

		// Delete all spares the locked post, here and on the server.
		press(tap(main, 1), R.id.dlg_notice_board_list_btnlock);
		// After the delete the list is B, A, so position 1 just locked A; delete-all must
		// therefore remove only B.
		shadowOf(main).clickMenuItem(R.id.delete_all_notice);
		AppDriver.idle();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("A by Ravi Kumar"), cards(main));
		String held = server.execute("26,0");
		assertTrue(held.contains("{@$}" + b + "|||2|||B|||About B|||2|||"));
		// B now carries the deleted mark 2 while the locked A keeps 1.
		assertTrue(held.contains("{@$}" + a + "|||2|||A|||About A|||1|||"));
	}

	@Test
	public void j22_postShowsAtOnceAndAnEmptyTitleIsRefused() throws Exception {
		MainActivity main = open(server, false, R.id.home_fragment_noticeboard_button);
		AppDriver.click(main, R.id.notice_board_btnpostmessage);
		assertTrue(AppDriver.screen(main) instanceof PostMessageFrgm);

		AppDriver.type(main, R.id.post_msg_description_edit, "Reunion on Sunday");
		AppDriver.click(main, R.id.post_msg_btnpost);
		// With only the description filled, posting is refused twice over: a toast and a Required
		// error on the title field.
		assertEquals("Add requried filled", toast());
		EditText title = (EditText) AppDriver.screen(main).getView().findViewById(R.id.post_msg_title_edit);
		assertEquals("Required", String.valueOf(title.getError()));

		AppDriver.type(main, R.id.post_msg_title_edit, "Reunion");
		AppDriver.click(main, R.id.post_msg_btnpost);
		// The return to the board after posting happens asynchronously, so the test waits for the
		// screen change.
		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof NoticeBoardFrgm);
		assertEquals(List.of("Reunion by Ravi Kumar"), cards(main));
		// Only the one post reached the server, where it waits for the admin.
		String[] pending = server.execute("32,0").split("\\{@\\$\\}");
		// The listing starts with a separator, so split gives an empty first element and then one
		// per record; a length of 2 means exactly one post.
		assertEquals(2, pending.length);
		// Key 1 shows the server held no earlier post, and 2 is this device's member number.
		assertTrue(pending[1].startsWith("1|||2|||Reunion|||Reunion on Sunday|||0|||"));
	}

	@Test
	public void j24_helpListNewestFirstWithLockAndDelete() throws Exception {
		server.execute("23,0|||1|||2|||Need a loan|||1|||01/Mar/2024 10:00:00 AM");
		server.execute("23,0|||1|||3|||Need a room|||1|||02/Mar/2024 10:00:00 AM");
		MainActivity main = open(server, false, R.id.home_fragment_ask_for_help_button);
		assertTrue(AppDriver.screen(main) instanceof HelpFrgm);
		// A help card's title is its type name rather than its text: type 3, seeded with the later
		// day, shows as Location above type 2 as Financial.
		assertEquals(List.of("Location by Ann Lee", "Financial by Ann Lee"), cards(main));

		press(tap(main, 0), R.id.dlg_notice_board_list_btnlock);
		Dialog dialog = tap(main, 0);
		assertTrue(shows(dialog, R.id.dlg_notice_board_list_btnunlock) && !shows(dialog, R.id.dlg_notice_board_list_btndelete));
		press(dialog, R.id.dlg_notice_board_list_btnunlock);

		// A member's delete is local: No keeps the request, Yes removes it.
		press(tap(main, 0), R.id.dlg_notice_board_list_btndelete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(2, cards(main).size());
		press(tap(main, 0), R.id.dlg_notice_board_list_btndelete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(List.of("Financial by Ann Lee"), cards(main));
	}

	@Test
	public void j24_anAdminsHelpDeleteIsSentOnce() throws Exception {
		String pk = server.execute("23,0|||1|||2|||Need a loan|||1|||01/Mar/2024 10:00:00 AM");
		MainActivity main = open(server, true, R.id.home_fragment_ask_for_help_button);
		press(tap(main, 0), R.id.dlg_notice_board_list_btndelete);
		answer(DialogInterface.BUTTON_POSITIVE);
		// As on the board, the field after the text turns to 2 once the admin deletes.
		assertTrue(server.execute("24,0").contains("{@$}" + pk + "|||1|||2|||Need a loan|||2|||"));
		assertEquals("1", row("select SyncStatus from THelp where ServerPk=" + pk));
		// The admin's delete keeps the local row (count 1) with SyncStatus 1 instead of removing
		// it.
		assertEquals("1", row("select count(*) from THelp"));
	}

	@Test
	public void j25_askForHelpAndAMissingTypeIsRefused() throws Exception {
		MainActivity main = open(server, false, R.id.home_fragment_ask_for_help_button);
		AppDriver.click(main, R.id.help_notice_frgm_btnposthelp);
		assertTrue(AppDriver.screen(main) instanceof PostHelpMessageFrgm);

		Spinner type = (Spinner) AppDriver.screen(main).getView().findViewById(R.id.help_frgm_option_spinner);
		AppDriver.type(main, R.id.help_frgm_query_value_edit, "Urgently need O+ blood");
		AppDriver.click(main, R.id.help_frgm_btnsave);
		// With the spinner left at position 0, saving is refused: the error sits on the spinner's
		// selected TextView, and the server still reports no help requests.
		assertEquals("Required", String.valueOf(((TextView) type.getSelectedView()).getError()));
		assertEquals("No Records", server.execute("24,0"));

		type.setSelection(1);
		AppDriver.idle();
		EditText description = (EditText) AppDriver.screen(main).getView().findViewById(R.id.help_frgm_query_value_edit);
		// idle lets the selection listener run first; the hint is taken from MHelpType.helpHint at
		// the same index as the spinner position.
		assertEquals("Type Here\r\nExample : " + MHelpType.helpHint[1], String.valueOf(description.getHint()));
		AppDriver.click(main, R.id.help_frgm_btnsave);
		AppDriver.waitUntil(() -> AppDriver.screen(main) instanceof HelpFrgm);
		assertEquals(List.of("Medical by Ravi Kumar"), cards(main));
		String[] help = server.execute("24,0").split("\\{@\\$\\}");
		assertEquals(2, help.length);
		// Type 1 shows as Medical on the card; on the server the record is key 1, member 2, type
		// 1, then the text.
		assertTrue(help[1].startsWith("1|||2|||1|||Urgently need O+ blood|||1|||"));
	}
}
