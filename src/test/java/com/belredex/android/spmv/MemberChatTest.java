/*
 * Exercises member search, profiles, batchmates and chat on MainActivity after member data has
 * been synced from a ServerAccess instance. syncedHome seeds four members and a filled profile for
 * member 1, then starts this device as member 2 with a sync due and waits for it to finish. push
 * delivers chat messages as GCMIntentService intents, and tap reopens the app from a
 * notification's saved intent. rows, bubbles and texts flatten list rows into strings of their
 * visible texts, so assertions compare whole rows. Time zone and locale are fixed in setUp and
 * restored in tearDown so that formatted dates stay stable.
 */
package com.belredex.android.spmv;

import static com.belredex.android.spmv.AppDriver.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.ServerAccess;

/** J14-J19 and J26: search, profiles, batchmates and chat, with members synced from the server. */
@RunWith(RobolectricTestRunner.class)
public class MemberChatTest {

	private ServerAccess server;
	/**
	 * Captured when JUnit builds the instance for each test, before setUp changes them, so
	 * tearDown can put them back.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		AppDriver.resetProcessState();
		// A fixed zone and locale keep the dates the app formats from server strings identical on
		// every machine.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		Locale.setDefault(Locale.UK);
		server = ServerAccess.start(0);
	}

	@After
	public void tearDown() {
		server.stop();
		TimeZone.setDefault(zone);
		Locale.setDefault(locale);
	}

	/**
	 * Asha (1, the admin, batch 1990, profile filled), Ravi (2, this device, 1990), Vikram (3,
	 * 1986) and Ashok (4, 1990) register and are approved on the server; Ravi's device then starts
	 * with a sync due, and Home's sync brings them onto the device.
	 */
	private MainActivity syncedHome() throws Exception {
		// The third field is the batch value sent to the server; on screen 14 later shows as 1990
		// and 10 as 1986.
		String[][] members = { { "Asha", "Patil", "14" }, { "Ravi", "Kumar", "14" },
				{ "Vikram", "Rao", "10" }, { "Ashok", "Mehta", "14" } };
		// Phone numbers come from the first name's length: four letters give 9876540000, the
		// number the profile test dials, and six give 9876560000.
		for (String[] m : members)
			server.execute("1," + m[2] + "||||||dev" + m[0] + "|||" + m[0] + "||||||" + m[1]
					+ "|||05/Mar/1990|||98765" + m[0].length() + "0000|||" + m[0].toLowerCase()
					+ "@mail.example");
		for (int n = 2; n <= 4; n++)
			server.execute("3," + n);
		// Member 1's full profile goes as one record joined by "|||"; empty strings hold the
		// places of blank fields, and these values reappear on the profile page in the j15 test.
		server.execute("28," + String.join("|||", "1", "14", "", "devAsha", "01/Jan/1970 12:00:00 AM",
				"Asha", "", "Patil", "05/Mar/1990 12:00:00 AM", "2", "2", "01/Jan/1970 12:00:00 AM", "",
				"", "", "2", "2", "Infosys", "01/Jun/2015 12:00:00 AM", "IT", "Manager", "Pune",
				"Hinjewadi", "Design", "Loves hiking"));
		// The address, education and two interest rows for member 1 follow; both interests, one
		// with each flag value, are expected on the profile page.
		server.execute("19,0|||1|||12|||MG Road|||Pune|||411001|||12|||MG Road|||Pune|||411001|||0");
		server.execute("17,0|||1|||BSc|||2010|||Fergusson College|||false|||0");
		server.execute("21,0|||1|||true|||Music|||0");
		server.execute("21,0|||1|||false|||Noise|||0");

		AppDriver.deviceRow(2);
		// LastSyncOn 0 makes the last sync look old, so Home syncs on start.
		Kernel.getSource().execSQL("update MMyDeviceInfo set LastSyncOn=0");
		AppDriver.useServer(server);
		MainActivity main = AppDriver.start();
		AppDriver.waitUntil(() -> !Kernel.IsNeedToSync);
		return main;
	}

	/** Plays the push host: hands GCMIntentService a chat message and waits until it is handled. */
	private static void push(long from, String sender, String text) {
		// The intent a push host delivers to the receiving service; besides the text, the extras
		// carry the sender's member number and display name.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra("msgType", "1");
		intent.putExtra("message", text);
		intent.putExtra("msgFromNo", "" + from);
		intent.putExtra("senderName", sender);
		ServiceController<GCMIntentService> service = Robolectric
				.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		// The service stops itself after handling the intent; waiting for that and then idling
		// lets the stored message and any screen refresh settle before the asserts.
		AppDriver.waitUntil(() -> shadowOf(service.get()).isStoppedBySelf());
		AppDriver.idle();
	}

	private static Notification chatNotification() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Chat notifications are read under id 1, so a newer one replaces the older one under the
		// same id.
		return shadowOf(nm).getNotification(1);
	}

	/** Taps the notification: its intent starts the splash, which opens MainActivity. */
	private static MainActivity tap(Notification n) {
		// The saved intent's extras are handed to AppDriver.start, so the new activity sees the
		// same extras a real tap would give it.
		return AppDriver.start(shadowOf(n.contentIntent).getSavedIntent().getExtras());
	}

	private static ListView list(MainActivity main, int id) {
		return (ListView) AppDriver.screen(main).getView().findViewById(id);
	}

	/** Each row of the list as its visible texts joined by "|". */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(texts(list.getAdapter().getView(i, null, list)).substring(1));
		return rows;
	}

	private static String texts(View v) {
		// Hidden views and everything under them add nothing, and neither do empty TextViews, so
		// rows compare only what a user sees.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// Each non-empty TextView adds "|" and its text, so a row with name and batch views gives
		// "|Name|1990".
		if (v instanceof TextView)
			return ((TextView) v).getText().length() == 0 ? "" : "|" + ((TextView) v).getText();
		String s = "";
		// Children are visited in order, depth first, so the joined text follows the layout's view
		// order.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The chat's bubbles: "me: ..." for own messages (the "from" side), "them: ..." for received ones. */
	private static List<String> bubbles(MainActivity main) {
		List<String> out = new ArrayList<>();
		ListView list = list(main, R.id.message_details_listView);
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// A row counts as sent when its from view is visible; in received rows it is hidden.
			boolean mine = row.findViewById(R.id.message_details_list_item_from).getVisibility() == View.VISIBLE;
			out.add((mine ? "me: " : "them: ") + texts(row).substring(1));
		}
		return out;
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.jalnovia.android.R.id.toast_text)).getText().toString();
	}

	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		AppDriver.idle();
	}

	/**
	 * batch is a spinner position, not a year; 0 counts as no batch, which is why the all-empty
	 * search is refused.
	 */
	private static void search(MainActivity main, String name, String location, String profession, int batch) {
		AppDriver.type(main, R.id.search_member_name_edit, name);
		AppDriver.type(main, R.id.search_member_location_edit, location);
		AppDriver.type(main, R.id.search_member_profession_edit, profession);
		((Spinner) AppDriver.screen(main).getView().findViewById(R.id.search_member_tenthbatch_spinner))
				.setSelection(batch);
		AppDriver.click(main, R.id.search_member_search_button);
	}

	@Test
	public void j14SearchFindsByNameLocationProfessionAndBatch() throws Exception {
		MainActivity main = syncedHome();
		AppDriver.click(main, R.id.home_fragment_search_member_button);
		search(main, "", "", "", 0);
		assertEquals("You Must be selected at list one item", toast());
		search(main, "As", "", "", 0);
		// showedToast looks through every toast shown, not only the latest.
		assertTrue(ShadowToast.showedToast("Minimum 3 Character Required"));
		assertTrue(AppDriver.screen(main) instanceof SearchMemberFragment);

		// All criteria must match together: only member 1 has a name starting Ash, the city and a
		// profession starting Man in that batch.
		search(main, "Ash", "Pune", "Man", 14);
		assertEquals(List.of("Asha Patil (1990)"), rows(list(main, R.id.search_member_result_listview)));
		main.onBackPressed();
		// Same name and batch but a city no member has, so the result is a toast and an empty
		// list.
		search(main, "Ash", "Mumbai", "", 14);
		assertEquals("No Records Found", toast());
		assertEquals(0, list(main, R.id.search_member_result_listview).getCount());
	}

	@Test
	public void j15ProfileShowsTheMemberAndOpensDialAndChat() throws Exception {
		MainActivity main = syncedHome();
		AppDriver.click(main, R.id.home_fragment_search_member_button);
		search(main, "Asha", "", "", 0);
		list(main, R.id.search_member_result_listview).performItemClick(null, 0, 0);
		AppDriver.idle();

		assertTrue(AppDriver.screen(main) instanceof ViewProfileFrgm);
		View page = AppDriver.screen(main).getView();
		// The whole page flattened by texts, made of the profile, address, education and interest
		// rows seeded in syncedHome; \r\n is the break the app puts between degree and college.
		assertEquals("|Asha Patil|Female|05/03/1990|Married|A+|Employeed|AT Infosys|IT|AS Manager|AT Pune"
				+ "|12 MG Road Pune 411001|9876540000|asha@mail.example|BSc - 2010\r\n@ Fergusson College"
				+ "|Loves hiking|Music|Noise", texts(page));
		((ListView) page.findViewById(R.id.view_profile_contactinfo_phone_listView)).performItemClick(null, 0, 0);
		// Tapping the phone row fires ACTION_DIAL with a tel: URI, which opens the dialer without
		// placing the call.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:9876540000", dial.getDataString());

		AppDriver.click(main, R.id.view_profile_imgbtnchat);
		assertTrue(AppDriver.screen(main) instanceof MessageDetailsFragment);
		// Opening the chat records member 1 in Kernel as the member being chatted with.
		assertEquals(1, Kernel.getMsgFromMemberNo());
	}

	@Test
	public void j16BatchmatesListsTheOwnBatchAndOpensAProfile() throws Exception {
		MainActivity main = syncedHome();
		AppDriver.click(main, R.id.home_fragment_batchmates_button);

		List<String> mates = rows(list(main, R.id.search_member_result_listview));
		// Sorted because the order is not part of the check; member 3 is in another batch, and
		// this device's own member 2 is not listed among its batchmates.
		assertEquals(List.of("Asha Patil", "Ashok Mehta"), mates.stream().sorted().toList());
		// The click position is looked up by name instead of assumed from the order.
		list(main, R.id.search_member_result_listview).performItemClick(null, mates.indexOf("Ashok Mehta"), 0);
		AppDriver.idle();
		assertTrue(AppDriver.screen(main) instanceof ViewProfileFrgm);
		assertEquals("Ashok Mehta", ((TextView) AppDriver.screen(main).getView()
				.findViewById(R.id.view_profile_personalinfo_name_textview)).getText().toString());
	}

	@Test
	public void j17ConversationsShowUnreadCountsUntilRead() throws Exception {
		MainActivity main = syncedHome();
		push(1, "Asha Patil", "Hi Ravi");
		push(1, "Asha Patil", "Call me");
		push(3, "Vikram Rao", "Hello");
		AppDriver.click(main, R.id.home_fragment_messages_button);

		ListView chats = list(main, R.id.chat_member_list_frgm_listView);
		// Each row reads name|batch|unread count: two messages from member 1 and one from member
		// 3.
		assertEquals(List.of("Asha Patil|1990|2", "Vikram Rao|1986|1"), rows(chats));
		chats.performItemClick(null, 0, 0);
		AppDriver.idle();
		assertEquals("Asha Patil", AppDriver.title(main));
		assertEquals(List.of("them: Hi Ravi", "them: Call me"), bubbles(main));
		main.onBackPressed();
		// After member 1's chat has been read its count text is gone, either empty or hidden,
		// while member 3 keeps 1.
		assertEquals(List.of("Asha Patil|1990", "Vikram Rao|1986|1"), rows(list(main, R.id.chat_member_list_frgm_listView)));
	}

	@Test
	public void j18SendingStoresTheMessageAndShowsABubble() throws Exception {
		MainActivity main = syncedHome();
		AppDriver.click(main, R.id.home_fragment_batchmates_button);
		ListView mates = list(main, R.id.search_member_result_listview);
		// The chat button is clicked on a row built afresh by the adapter at the position found by
		// name.
		mates.getAdapter().getView(rows(mates).indexOf("Asha Patil"), null, mates).findViewById(R.id.member_search_list_item_chat_imgBtn)
				.performClick();
		AppDriver.idle();

		// Sending with an empty box adds no bubble.
		AppDriver.click(main, R.id.message_details_send_imagebtn);
		assertEquals(List.of(), bubbles(main));
		AppDriver.type(main, R.id.message_details_send_txt, "Hello Asha ");
		AppDriver.click(main, R.id.message_details_send_imagebtn);

		// The trailing space typed is trimmed before showing and storing, and the input box is
		// emptied after sending.
		assertEquals(List.of("me: Hello Asha"), bubbles(main));
		assertEquals("", ((TextView) AppDriver.screen(main).getView()
				.findViewById(R.id.message_details_send_txt)).getText().toString());
		// The local row holds sender 2, receiver 1, the trimmed text and server key 1 for the
		// send.
		assertEquals("2|1|Hello Asha|1", row("select MemberNoFrom||'|'||MemberNoTo||'|'||MessageText||'|'||ServerPk from TChat"));
		// The server stored it as its first chat: the next one gets key 2.
		assertEquals("2", server.execute("31,0|||1|||2|||Hi|||0|||05/Mar/2024 10:00:00 AM"));
	}

	@Test
	public void j19DeletesOneMessageOrTheConversationAfterConfirming() throws Exception {
		MainActivity main = syncedHome();
		push(1, "Asha Patil", "One");
		AppDriver.click(main, R.id.home_fragment_messages_button);
		list(main, R.id.chat_member_list_frgm_listView).performItemClick(null, 0, 0);
		AppDriver.idle();
		ListView chat = list(main, R.id.message_details_listView);
		// A message sent and one pushed while the chat is open: each bubble deletes only itself.
		AppDriver.type(main, R.id.message_details_send_txt, "Two");
		AppDriver.click(main, R.id.message_details_send_imagebtn);
		push(1, "Asha Patil", "Three");
		// Bubbles keep arrival order, with the sent message between the two pushed ones.
		assertEquals(List.of("them: One", "me: Two", "them: Three"), bubbles(main));

		chat.performItemClick(null, 1, 1);
		AppDriver.idle();
		// Clicking a bubble asks for confirmation; No leaves all three.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(3, bubbles(main).size());
		// Each confirmed delete removes whatever is at position 1: first Two, leaving One,Three,
		// then Three, leaving One.
		for (String left : new String[] { "One,Three", "One" }) {
			chat.performItemClick(null, 1, 1);
			AppDriver.idle();
			answer(AlertDialog.BUTTON_POSITIVE);
			assertEquals(left, row("select group_concat(MessageText) from TChat"));
		}
		assertEquals(List.of("them: One"), bubbles(main));

		// The menu item shares its delete-all id with the notice board's, and after Yes the whole
		// TChat table is emptied.
		shadowOf(main).clickMenuItem(R.id.delete_all_notice);
		AppDriver.idle();
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(), bubbles(main));
		assertEquals("0", row("select count(*) from TChat"));
	}

	@Test
	public void j26PushedChatIsNotifiedStoredUnreadAndShownInTheOpenChat() throws Exception {
		MainActivity main = syncedHome();
		push(1, "Asha Patil", "Hi Ravi");

		// The pushed row is stored for member 2 with IsLocked 1; it drops to 0 once the chat has
		// been shown, as the sum below checks.
		assertEquals("2|1", row("select MemberNoTo||'|'||IsLocked from TChat where MemberNoFrom=1"));
		Notification n = chatNotification();
		assertEquals("Asha Patil", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Hi Ravi", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Tapping the notification opens a new MainActivity directly on that sender's chat.
		MainActivity opened = tap(n);
		assertTrue(AppDriver.screen(opened) instanceof MessageDetailsFragment);
		assertEquals(List.of("them: Hi Ravi"), bubbles(opened));
		push(1, "Asha Patil", "Are you there?");
		assertEquals(List.of("them: Hi Ravi", "them: Are you there?"), bubbles(opened));
		assertEquals("0", row("select sum(IsLocked) from TChat"));
		// A push for the chat already open posts no new notification, so the one under id 1 is
		// unchanged.
		assertEquals(n, chatNotification());
	}

	@Test
	public void notificationTapsShowTheOpenChatAgainOrOpenHome() throws Exception {
		MainActivity main = syncedHome();
		push(1, "Asha Patil", "Hi Ravi");
		Notification fromAsha = chatNotification();
		AppDriver.click(main, R.id.home_fragment_messages_button);
		list(main, R.id.chat_member_list_frgm_listView).performItemClick(null, 0, 0);
		AppDriver.idle();
		push(1, "Asha Patil", "Still there?");

		// An older notification from the sender whose chat is open shows that chat in its window.
		MainActivity again = tap(fromAsha);
		// The older notification still leads to the open chat, and its bubbles include the message
		// pushed after it was posted.
		assertTrue(AppDriver.screen(again) instanceof MessageDetailsFragment);
		assertEquals("Asha Patil", AppDriver.title(again));
		assertEquals(List.of("them: Hi Ravi", "them: Still there?"), bubbles(again));

		// Two conversations with unread messages and no chat open: the summary opens Home.
		main.onBackPressed();
		AppDriver.idle();
		push(1, "Asha Patil", "Hello?");
		push(3, "Vikram Rao", "Hi");
		Notification summary = chatNotification();
		// Once two conversations have unread messages, the notification becomes a summary with the
		// conversation count in its text.
		assertEquals("New messages from 2 conversation", summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(AppDriver.screen(tap(summary)) instanceof HomeFragment);
	}
}
