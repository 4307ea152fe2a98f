/*
 * Robolectric tests that drive the My Profile screens on member 1's device against a local server.
 * setUp fixes the locale and time zone, seeds two members on the server, starts the app after its
 * first sync, dismisses the alert shown at start and opens the profile list. Each test opens one
 * row of that list, fills fields through AppDriver helpers and the add/edit dialogs, and checks
 * that a refused save keeps the screen while a good save returns to the list. refresh() then syncs
 * from Home, and shared() queries the server with a procedure number to prove the saved record
 * reached it. The helpers find views on whatever fragment AppDriver.screen(main) reports as
 * current, so each one acts on the screen the previous step left showing.
 */
package com.belredex.android.spmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

import standin.ServerAccess;

/**
 * J7..J13: each profile screen loads the stored values, refuses one harmless mistake, saves, and
 * after the Refresh sync the server hands the entry to the other member's device (its Get).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * A new server starts on a free port for each test and stops in tearDown; both the seeding in
	 * setUp and the checks in shared() go through it.
	 */
	private ServerAccess server;
	private MainActivity main;

	/**
	 * These are captured when the instance is built, before setUp overrides the defaults, so
	 * tearDown can put back whatever the JVM had; JUnit builds one instance per test.
	 */
	private final Locale locale = Locale.getDefault();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() throws Exception {
		// The text dates compared below, such as the birthday field and the "12:00:00 AM" times in
		// the records, must not depend on the machine's locale or zone.
		Locale.setDefault(Locale.US);
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		// This clears process-wide app state left by an earlier test before this test seeds its
		// own.
		AppDriver.resetProcessState();
		server = ServerAccess.start(0);
		SyncTest.twoMembers(server);
		// The device of member 1 syncs on start; the user dismisses the work-info alert.
		main = SyncTest.startDue(server);
		// The alert must be closed before the profile button can be clicked; workInfo later relies
		// on it no longer showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Every test starts from the details list that this button opens.
		AppDriver.click(main, R.id.home_fragment_my_profile_button);
	}

	@After
	public void tearDown() {
		server.stop();
		Locale.setDefault(locale);
		TimeZone.setDefault(zone);
	}

	/**
	 * The position doubles as the item id. idle() runs the pending main-looper work so the new
	 * fragment is current before the caller inspects it; for the member, rows 0 to 5 are personal,
	 * work, education, location, contact and about.
	 */
	private void open(int row) {
		ListView list = (ListView) AppDriver.screen(main).getView().findViewById(R.id.mydetails_listView);
		list.performItemClick(null, row, row);
		AppDriver.idle();
	}

	/**
	 * This assumes the view with that id is a TextView (or an EditText) on the current fragment,
	 * or it throws a ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) AppDriver.screen(main).getView().findViewById(id)).getText().toString();
	}

	/**
	 * idle() lets the spinner's selection listener run, which can show or hide views (see
	 * partnerDetails).
	 */
	private void select(int id, int position) {
		((Spinner) AppDriver.screen(main).getView().findViewById(id)).setSelection(position);
		AppDriver.idle();
	}

	/**
	 * This reads the custom toast layout's text view. If the last action showed no toast, it
	 * returns the text of an earlier toast.
	 */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(com.jalnovia.android.R.id.toast_text)).getText().toString();
	}

	/** Types into the open add/edit dialog and presses its button; returns whether it closed. */
	private static boolean dialog(int okId, int[] ids, String... values) {
		// Only the most recent dialog is used, so the caller must have opened it just before, or
		// be retrying one that stayed open.
		Dialog d = ShadowDialog.getLatestDialog();
		// Ids and values pair up by index, and values needs at least ids.length entries.
		for (int i = 0; i < ids.length; i++)
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		d.findViewById(okId).performClick();
		AppDriver.idle();
		// A dialog that refuses its input stays showing and stays the latest. A second call
		// therefore retypes into the same dialog, as educationWithQualifications does after the
		// empty school name.
		return !d.isShowing();
	}

	/** Opens row 0 of the list in its edit dialog, checks what it shows, and closes it. */
	private void edit(int listId, int closeId, int[] ids, String... shown) {
		((ListView) AppDriver.screen(main).getView().findViewById(listId)).performItemClick(null, 0, 0);
		AppDriver.idle();
		// This is the edit dialog opened by the item click.
		Dialog d = ShadowDialog.getLatestDialog();
		for (int i = 0; i < ids.length; i++)
			assertEquals(shown[i], ((EditText) d.findViewById(ids[i])).getText().toString());
		// The dialog closes through its cancel button so the check changes nothing that is saved.
		d.findViewById(closeId).performClick();
		AppDriver.idle();
	}

	/**
	 * The language, phone, email, website, like and dislike dialogs all use this single edit field
	 * and the dialog_language OK button.
	 */
	private static final int[] ONE = {R.id.dialog_language_language_edit};

	/** Back to Home and Refresh: the sync uploads the saved rows. */
	private void refresh() {
		// The assertion makes sure Back reached Home before the refresh, since the refresh starts
		// from that screen.
		main.onBackPressed();
		assertTrue(AppDriver.screen(main) instanceof HomeFragment);
		SyncTest.refresh(main);
	}

	/** The other member's device gets the record from the Get procedure. */
	private void shared(int proc, String record) {
		// For example, shared(8, ...) sends "8,0". The check uses contains, so other records in
		// the reply do not matter, and the reply itself becomes the failure message.
		String reply = server.execute(proc + ",0");
		assertTrue(reply, reply.contains(record));
	}

	@Test
	public void personalInfoWithLanguages() {
		open(0);
		assertTrue(AppDriver.screen(main) instanceof PersonalInfoFragment);
		// These values come from the members seeded by SyncTest.twoMembers.
		assertEquals("Ravi", text(R.id.personal_info_first_name_edit));
		assertEquals("05/03/1990", text(R.id.personal_info_birthday_value_textView));
		// A cleared last name is the mistake this screen must refuse.
		AppDriver.type(main, R.id.personal_info_last_name_edit, "");
		select(R.id.personal_info_gender_spinner, 1);
		select(R.id.personal_info_marital_status_spinner, 1);
		select(R.id.personal_info_bloodgroup_spinner, 3);
		AppDriver.click(main, R.id.personal_info_languages_imageButton);
		// The language is kept in the dialog's list before the screen is saved; it reaches the
		// server only through this save and the refresh.
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "Hindi"));

		AppDriver.click(main, R.id.personal_info_btnSave);
		assertEquals("Add Requried filled", toast());
		// After a refusal the form stays open with the other choices intact, so only the last name
		// needs retyping.
		assertTrue(AppDriver.screen(main) instanceof PersonalInfoFragment);

		AppDriver.type(main, R.id.personal_info_last_name_edit, "Sharma");
		AppDriver.click(main, R.id.personal_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());
		assertTrue(AppDriver.screen(main) instanceof MyDetailsFragmentNew);

		refresh();
		// The birthday goes up in the text shown on screen with a midnight time appended.
		shared(27, "|||Ravi||||||Sharma|||05/03/1990 12:00:00 AM|||1|||1|||");
		// The false flag marks the member's own entry; partnerDetails sees true for the partner's.
		// The last field is 0 here and 2 after a delete (see deletingASyncedItemReachesTheServer).
		shared(8, "|||1|||Hindi|||false|||0|||");
	}

	@Test
	public void workInfo() {
		open(1);
		assertTrue(AppDriver.screen(main) instanceof WorkInfoFragment);
		// The spinner position 2 is the first number in the record checked below.
		select(R.id.work_info_status_spinner, 2);
		AppDriver.type(main, R.id.work_info_workingat_editText, "Acme");
		AppDriver.type(main, R.id.work_info_post_editText, "Engineer");
		// The month argument 5 comes back as 06 in the record, so the month passed here counts
		// from zero.
		AppDriver.pickDate(main, R.id.work_info_since_value_textView, 2010, 5, 1);
		AppDriver.click(main, R.id.work_info_btnSave);
		// Every other field is filled, which shows the missing city alone is enough for a refusal.
		assertEquals("Please enter required fields", toast());

		AppDriver.type(main, R.id.work_info_citytown_editText, "Pune");
		AppDriver.click(main, R.id.work_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());
		assertTrue(AppDriver.screen(main) instanceof MyDetailsFragmentNew);

		refresh();
		// Work filled in: no alert this time.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shared(27, "|||2|||Acme|||01/06/2010 12:00:00 AM||||||Engineer|||Pune|||");
	}

	@Test
	public void educationWithQualifications() {
		open(2);
		assertTrue(AppDriver.screen(main) instanceof EducationInfoFragment);
		// Position 3 is the stored batch loaded when the screen opens.
		assertEquals(3, ((Spinner) AppDriver.screen(main).getView()
				.findViewById(R.id.education_info_tenthbatch_spinner)).getSelectedItemPosition());
		// The new position 4 is the value that shared(27, "1|||4|||") expects.
		select(R.id.education_info_tenthbatch_spinner, 4);
		AppDriver.click(main, R.id.education_info_qualification_imageButton);
		int[] fields = {R.id.dialog_qualification_name_edit, R.id.dialog_qualification_passing_yr_edit,
				R.id.dialog_qualification_school_name_edit};
		// An empty school name is refused and the dialog stays open for the next call.
		assertFalse(dialog(R.id.dialog_qualification_btnok, fields, "MSc", "2012", ""));
		assertTrue(dialog(R.id.dialog_qualification_btnok, fields, "M-Tech", "2012", "St-Mary College"));
		// Hyphens in the degree and the college stay where they are, in the edit dialog and the save.
		edit(R.id.education_info_qualification_listView, R.id.dialog_qualification_btn_cancel, fields,
				"M-Tech", "2012", "St-Mary College");
		AppDriver.click(main, R.id.education_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());

		refresh();
		// The changed batch uploads even though the qualification goes up through its own
		// procedure, 18.
		shared(27, "1|||4|||");
		shared(18, "|||1|||M-Tech|||2012|||St-Mary College|||false|||0|||");
	}

	@Test
	public void location() {
		open(3);
		assertTrue(AppDriver.screen(main) instanceof LocationInfoFrgm);
		AppDriver.type(main, R.id.location_info_permentaddress_editText1, "12");
		AppDriver.type(main, R.id.location_info_permentaddress_editText2, "MG Road");
		AppDriver.type(main, R.id.location_info_permentaddress_editText3, "Pune");
		// The record below carries the same four address values twice after this click.
		AppDriver.click(main, R.id.location_info_checkBox);
		AppDriver.click(main, R.id.location_info_btnSave);
		// The pincode is the one field left empty, so the refusal here comes from it.
		assertEquals("Add Requried filled", toast());

		AppDriver.type(main, R.id.location_info_permentaddress_pincode_editText, "411001");
		AppDriver.click(main, R.id.location_info_btnSave);
		// This screen's success toast reads "Saved", unlike the "Save" of the others.
		assertEquals("Data Saved Sucessfully", toast());
		assertTrue(AppDriver.screen(main) instanceof MyDetailsFragmentNew);

		refresh();
		shared(20, "|||1|||12|||MG Road|||Pune|||411001|||12|||MG Road|||Pune|||411001|||0|||");
	}

	@Test
	public void contactInfo() {
		open(4);
		assertTrue(AppDriver.screen(main) instanceof ContactInfoFrgm);
		ListView phones = (ListView) AppDriver.screen(main).getView().findViewById(R.id.contact_info_phone_listview);
		// The single phone is the one seeded on the server; deletingASyncedItemReachesTheServer
		// removes it.
		assertEquals(1, phones.getAdapter().getCount());
		AppDriver.click(main, R.id.contact_info_phone_imageButton);
		// A five-digit number is refused with its own toast, and the dialog stays open for the
		// next number.
		assertFalse(dialog(R.id.dialog_language_btnok, ONE, "12345"));
		assertEquals("Enter Number with STD code", toast());
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "02012345678"));
		AppDriver.click(main, R.id.contact_info_email_imageButton1);
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "ravi@work.example"));
		AppDriver.click(main, R.id.contact_info_website_imageButton);
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "ravi.example"));
		AppDriver.click(main, R.id.contact_info_other_imageButton);
		int[] other = {R.id.dialog_otherids_name_edit, R.id.dialog_otherids_ref_edit};
		// This dialog has two fields, the id and where it is used.
		assertTrue(dialog(R.id.dialog_otherids_btnok, other, "ravi-k@chat.example", "Google-Talk"));
		edit(R.id.contact_info_other_listView, R.id.dialog_otherids_btn_cancel, other, "ravi-k@chat.example", "Google-Talk");
		AppDriver.click(main, R.id.contact_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());

		refresh();
		// Each list uploads through its own procedure: phones 10, emails 12, websites 14, other
		// ids 16.
		shared(10, "|||1|||02012345678|||false|||0|||");
		shared(12, "|||1|||ravi@work.example|||false|||0|||");
		shared(14, "|||1|||ravi.example|||false|||0|||");
		shared(16, "|||1|||ravi-k@chat.example|||Google-Talk|||false|||0|||");
	}

	/** J11: a phone that the server already holds, deleted and saved, is deleted there at the next sync. */
	@Test
	public void deletingASyncedItemReachesTheServer() {
		open(4);
		ListView phones = (ListView) AppDriver.screen(main).getView().findViewById(R.id.contact_info_phone_listview);
		// A tap on row 0 opens that phone's edit dialog, which holds the delete button.
		phones.performItemClick(null, 0, 0);
		AppDriver.idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_language_btn_delete).performClick();
		AppDriver.idle();
		// The row leaves the screen's list at once, before the save.
		assertEquals(0, phones.getAdapter().getCount());
		AppDriver.click(main, R.id.contact_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());

		refresh();
		// The server still holds the phone but with 2 in the last field where live rows carry 0.
		shared(10, "|||1|||9123456789|||false|||2|||");
	}

	@Test
	public void aboutMyselfWithLikes() {
		open(5);
		assertTrue(AppDriver.screen(main) instanceof AboutMyselfFragment);
		AppDriver.type(main, R.id.about_myself_aboutme_value_edit, "Teacher and runner");
		AppDriver.click(main, R.id.about_myself_like_add_imageButton);
		// An empty like is refused and the dialog stays open.
		assertFalse(dialog(R.id.dialog_language_btnok, ONE, ""));
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "Cricket"));
		AppDriver.click(main, R.id.about_myself_dislike_add_imageButton);
		// Likes and dislikes share procedure 22 and differ only by the true or false flag checked
		// below.
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "Noise"));
		AppDriver.click(main, R.id.about_myself_btnSave);
		assertEquals("Data Save Sucessfully", toast());

		refresh();
		shared(27, "|||Teacher and runner|||4|||");
		shared(22, "|||1|||true|||Cricket|||0|||");
		shared(22, "|||1|||false|||Noise|||0|||");
	}

	@Test
	public void partnerDetails() {
		open(0);
		// Position 2 makes the partner button visible; clicking it swaps in a details list for the
		// partner.
		select(R.id.personal_info_marital_status_spinner, 2);
		assertTrue(AppDriver.screen(main).getView().findViewById(R.id.personal_info_partner_info_imgbtn).isShown());
		AppDriver.click(main, R.id.personal_info_partner_info_imgbtn);
		assertTrue(AppDriver.screen(main) instanceof MyDetailsFragmentNew);
		// The partner's list has four rows, so row 3 below is contact info where the member's list
		// has location.
		assertEquals(4, ((ListView) AppDriver.screen(main).getView().findViewById(R.id.mydetails_listView))
				.getAdapter().getCount());

		open(0);
		AppDriver.type(main, R.id.personal_info_first_name_edit, "Meera");
		AppDriver.type(main, R.id.personal_info_last_name_edit, "Kumar");
		// This passes zero-based month 7; no record below checks the partner's birthday.
		AppDriver.pickDate(main, R.id.personal_info_birthday_value_textView, 1992, 7, 15);
		AppDriver.click(main, R.id.personal_info_languages_imageButton);
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "Marathi"));
		AppDriver.click(main, R.id.personal_info_btnSave);
		assertEquals("Data Save Sucessfully", toast());

		open(1);
		select(R.id.work_info_status_spinner, 4);
		AppDriver.type(main, R.id.work_info_workingat_editText, "Clinic");
		AppDriver.pickDate(main, R.id.work_info_since_value_textView, 2015, 0, 1);
		// No toast is checked here; the MPartner query later shows the work data was stored.
		AppDriver.click(main, R.id.work_info_btnSave);

		open(2);
		AppDriver.click(main, R.id.education_info_qualification_imageButton);
		assertTrue(dialog(R.id.dialog_qualification_btnok, new int[] {R.id.dialog_qualification_name_edit,
				R.id.dialog_qualification_passing_yr_edit, R.id.dialog_qualification_school_name_edit},
				"MBBS", "2014", "BJ Medical"));
		AppDriver.click(main, R.id.education_info_btnSave);

		open(3);
		assertTrue(AppDriver.screen(main) instanceof ContactInfoFrgm);
		AppDriver.click(main, R.id.contact_info_email_imageButton1);
		// An address without an @ is refused with the toast below, and the dialog stays open.
		assertFalse(dialog(R.id.dialog_language_btnok, ONE, "meera.mail.example"));
		assertEquals("Invalid Email Id", toast());
		assertTrue(dialog(R.id.dialog_language_btnok, ONE, "meera@mail.example"));
		AppDriver.click(main, R.id.contact_info_btnSave);

		// The partner's rows are written locally under member 1's number before any sync.
		assertEquals("Meera", AppDriver.row("select FirstName from MPartner where MemberNo=1"));
		assertEquals("Clinic", AppDriver.row("select Workingat from MPartner where MemberNo=1"));
		// Back from the partner list leads to the member's personal info screen that opened it.
		// Cancel leaves that screen, so the single Back inside refresh() reaches Home.
		main.onBackPressed();
		assertTrue(AppDriver.screen(main) instanceof PersonalInfoFragment);
		AppDriver.click(main, R.id.personal_info_btnCancel);
		refresh();
		// Partner entries upload through the same procedures as the member's, with true in the
		// flag that the member's entries carry as false.
		shared(8, "|||1|||Marathi|||true|||0|||");
		shared(18, "|||1|||MBBS|||2014|||BJ Medical|||true|||0|||");
		shared(12, "|||1|||meera@mail.example|||true|||0|||");
	}
}
