/*
 * Covers choosing recipients on the Compose screen. Typed text is completed from contacts, a
 * Parcel round trip of recipients is checked, and the menu adds a picked phone and a group's
 * numbers. openCompose hosts the services, builds MainActivity, runs its tasks and opens Compose
 * from the left navigation. Every contact is seeded before the activity is built.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.MultiAutoCompleteTextView;

import com.garnora.internetsms.recipient.Contact;
import com.garnora.internetsms.recipient.Group;
import com.garnora.internetsms.recipient.Recipient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import providers.ContactsStandIn;

@RunWith(RobolectricTestRunner.class)
public class ComposeRecipientsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private MainActivity activity;
	private MultiAutoCompleteTextView field;

	/**
	 * Navigation entry at position 1 opens Compose.
	 */
	private void openCompose() throws Exception {
		AppStart.startServices(app);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppStart.runTasks(app);
		((ListView) activity.findViewById(R.id.leftPane).findViewById(android.R.id.list)).performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		field = (MultiAutoCompleteTextView) activity.findViewById(R.id.multiAutoCompleteTextView1);
	}

	/**
	 * Polls up to 300 times, 30 ms apart, until the adapter holds a new cursor, since filtering
	 * runs off the main thread. Then it returns each suggestion as the adapter converts it to
	 * text; if no new cursor ever arrives, the old rows are returned.
	 */
	private List<String> suggestionsFor(String typed) throws InterruptedException {
		// Clearing first means the field holds only the typed text, so each call filters on that
		// alone.
		field.setText("");
		CursorAdapter adapter = (CursorAdapter) field.getAdapter();
		Cursor before = adapter.getCursor();
		field.append(typed);
		for (int i = 0; i < 300 && adapter.getCursor() == before; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> numbers = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			numbers.add(adapter.convertToString((Cursor) adapter.getItem(i)).toString());
		}
		return numbers;
	}

	@Test
	public void typingCompletesFromContactsByNamePrefixOrNumber() throws Exception {
		AppStart.registerProviders();
		ContactsStandIn.addContact(resolver, "Ann Mensah", "020-123-4567");
		ContactsStandIn.addContact(resolver, "Kofi Boateng", "+233247654321");
		ContactsStandIn.addContact(resolver, "Kojo Annan", "0244000111");
		openCompose();
		// "ko" begins two names. "ANN" matches only the name starting with it, whatever the case,
		// not the later word "Annan", and "boat" matches nothing. "1234-5" matches 020-123-4567
		// once dashes are ignored.
		assertEquals(List.of("+233247654321", "0244000111"), suggestionsFor("ko"));
		assertEquals(List.of("020-123-4567"), suggestionsFor("ANN"));
		assertEquals(List.of("020-123-4567"), suggestionsFor("1234-5"));
		assertEquals(List.of(), suggestionsFor("boat"));
	}

	@Test
	public void aGroupInAParcelLeavesTheNextRecipientWhole() {
		Parcel parcel = Parcel.obtain();
		// A Group written before a Contact: the Contact's number only comes back intact if Group
		// reads exactly what it writes.
		parcel.writeTypedList(List.of(new Group("Family", 3), new Contact("0201234567", "Ann", 1)));
		parcel.setDataPosition(0);
		List<Recipient> read = parcel.createTypedArrayList(Recipient.CREATOR);
		assertTrue(read.get(0) instanceof Group);
		assertEquals("0201234567", ((Contact) read.get(1)).getNumber());
	}

	@Test
	public void menuAddsAPickedContactThenAGroupsNumbers() throws Exception {
		AppStart.registerProviders();
		long ann = ContactsStandIn.addContact(resolver, "Ann Mensah", "0201234567");
		long kofi = ContactsStandIn.addContact(resolver, "Kofi Boateng", "0240000000");
		// A second phone for this contact, added with the flag set; that number, not 0240000000,
		// is the one picked and the one the group adds.
		long kofiMobile = ContactsStandIn.addPhone(resolver, kofi, "+233247654321", 2, true);
		long family = ContactsStandIn.addGroup(resolver, "Family");
		ContactsStandIn.addGroup(resolver, "Work");
		// Five members join the group, but only two numbers come out below, and the progress
		// dialog counts 2.
		for (long member : new long[] { ann, kofi, ContactsStandIn.addContact(resolver, "Balance", "*124#"),
				ContactsStandIn.addContact(resolver, "Hotline", "#100"), ContactsStandIn.addContact(resolver, "Blank", " ") }) {
			ContactsStandIn.addToGroup(resolver, member, family);
		}
		openCompose();
		ShadowActivity host = shadowOf(activity);
		host.clickMenuItem(R.id.menu_add_contact);
		// The add-contact item must start a pick on phone data, and the result returns the second
		// phone's data URI.
		Intent pick = host.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
		host.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, kofiMobile)));
		assertEquals(" +233247654321, ", field.getText().toString());

		host.clickMenuItem(R.id.menu_add_group);
		Intent choose = host.getNextStartedActivityForResult().intent;
		// The choose intent is resolved through the package manager to a concrete activity, which
		// is then built with that intent.
		Intent resolved = new Intent(choose).setComponent(
				app.getPackageManager().resolveActivity(choose, 0).activityInfo.getComponentName());
		Activity groups = Robolectric.buildActivity(
				Class.forName(resolved.getComponent().getClassName()).asSubclass(Activity.class), resolved).setup().get();
		ListView list = (ListView) groups.findViewById(android.R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// The group activity's own result code and intent are passed back to the compose screen.
		host.receiveResult(choose, shadowOf(groups).getResultCode(), shadowOf(groups).getResultIntent());
		// The group's numbers are loaded by a background task, which must finish before the field
		// is read.
		AppStart.runTasks(app);
		// The group's numbers are inserted ahead of the number picked earlier.
		assertEquals("+233247654321,0201234567, +233247654321, ", field.getText().toString());
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Count: 2", shadowOf(progress).getMessage().toString());
	}
}
