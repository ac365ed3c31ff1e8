/*
 * Covers the birthdays screen. Each test registers the providers, seeds contacts with birthday
 * events and sometimes an SMS account, then opens the screen from the left navigation. The first
 * test checks which events count as today's birthdays, checks two rows and sends a wish through
 * TransportService. The second shows the two refusals: no account, then no number.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garnora.internetsms.fragments.BirthdayListFragment;
import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.services.TransportService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import providers.ContactsStandIn;

@RunWith(RobolectricTestRunner.class)
public class BirthdaysTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();
	private MainActivity activity;
	private ListView list;

	/**
	 * Formats the date offset days from today; for example, offset 2 with "1985-MM-dd" gives a
	 * birthday two days ahead, and "--MM-dd" gives one with no year.
	 */
	private static String day(String pattern, int offset) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern, Locale.US).format(date.getTime());
	}

	/**
	 * Adds a contact with any number of phone numbers, none included, then a birthday event dated
	 * date.
	 */
	private long celebrant(String name, String date, String... numbers) {
		long contact = ContactsStandIn.addContact(resolver, name, numbers);
		ContactsStandIn.addBirthday(resolver, contact, date);
		return contact;
	}

	private void openBirthdays() throws Exception {
		AppStart.startServices(app);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppStart.runTasks(app);
		((ListView) activity.findViewById(R.id.leftPane).findViewById(android.R.id.list)).performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();
		// The fragment is looked up in contentView, so this must follow the idle that commits it.
		list = ((BirthdayListFragment) activity.getFragmentManager().findFragmentById(R.id.contentView)).W;
	}

	/**
	 * Taps the platform's action-mode close button, found by looking up the framework id by name.
	 * It then returns the last dialog shown, which is either the wish dialog or a notice.
	 */
	private AlertDialog close() {
		activity.findViewById(Resources.getSystem().getIdentifier("action_mode_close_button", "id", "android")).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Recursive search for a TextView whose text equals text exactly.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static void addAccount() {
		SMSAccount account = new SMSAccount();
		account.setAlias("Home");
		account.setUsername("ann");
		account.setPassword("pw");
		InternetSMSApplication.getDaoSession().getSMSAccountDao().insert(account);
	}

	@Test
	public void todaysCelebrantsAreListedCheckedAndSentAWish() throws Exception {
		AppStart.registerProviders();
		addAccount();
		// Today's birthdays with and without a year, one two days ahead, and below an event of
		// type 1, which the contacts Event kind defines as an anniversary. Only the first two are
		// listed.
		celebrant("Ann Mensah", day("1990-MM-dd", 0), "+233 20 123 4567");
		celebrant("Yaw Asante", day("--MM-dd", 0), "0244000111");
		celebrant("Kofi Boateng", day("1985-MM-dd", 2), "0240000000");
		ContentValues anniversary = new ContentValues();
		anniversary.put("raw_contact_id", ContactsStandIn.addContact(resolver, "Esi Owusu", "0200000000"));
		anniversary.put("mimetype", ContactsStandIn.MIME_EVENT);
		anniversary.put("data1", day("2000-MM-dd", 0));
		anniversary.put("data2", 1);
		resolver.insert(Uri.withAppendedPath(ContactsStandIn.BASE, "data"), anniversary);
		openBirthdays();
		// Row 0 is the date header, so the count of 3 is the header plus two celebrants.
		assertEquals("Birthdays for " + day("MMM dd", 0), ((TextView) list.getChildAt(0)).getText().toString());
		// Age is this year minus 1990; the entry with no year shows a name only.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 1990;
		assertEquals(3, list.getCount());
		assertEquals("Ann Mensah (" + age + " yr old)", list.getItemAtPosition(1).toString());
		assertEquals("Yaw Asante", list.getItemAtPosition(2).toString());

		// Checking one row puts the count into the action mode, found anywhere in the window.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		assertTrue(shows(activity.getWindow().getDecorView(), "Checked: 1"));
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		AlertDialog wish = close();
		// The wish dialog's account spinner starts on the only account.
		assertEquals("Home", ((SMSAccount) ((Spinner) wish.findViewById(R.id.spinner1)).getSelectedItem()).getAlias());
		((EditText) wish.findViewById(R.id.editText1)).setText("Happy birthday!");
		wish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Sending happens on a separate thread, joined for up to 10 seconds before the stored
		// message is read.
		TransportService.sendThread.join(10000);
		InternetSMSMessage sent = InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().loadAll().get(0);
		assertEquals("Happy birthday!", sent.getBody());
		// Numbers are joined by commas in row order. The spaces and the leading plus of "+233 20
		// 123 4567" are gone, while 0244000111 is unchanged.
		assertEquals("233201234567,0244000111", sent.getAddress());
	}

	@Test
	public void wishNeedsAnAccountAndACelebrantWithANumber() throws Exception {
		AppStart.registerProviders();
		celebrant("Ama Darko", day("1995-MM-dd", 0));
		openBirthdays();
		list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
		// The first close, made with no account saved, gives a notice instead of the wish dialog.
		AlertDialog notice = close();
		assertEquals("Cannot send message! You have not created any SMS account.", shadowOf(notice).getMessage().toString());
		addAccount();
		// After an account is added, closing again opens the wish dialog, but the celebrant has no
		// number, so sending only shows a toast.
		AlertDialog wish = close();
		wish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Could not find numbers of selected celebrants", ShadowToast.getTextOfLatestToast());
	}
}
