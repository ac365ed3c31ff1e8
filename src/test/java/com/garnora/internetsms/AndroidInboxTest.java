/*
 * Checks the main screen's thread list against a seeded contacts and SMS store. launch registers
 * the providers, adds two contacts (the first with an 8x8 PNG photo) and five messages, starts the
 * services, builds MainActivity, runs its background tasks and returns the list. The tests read
 * rows by child position, so they rely on the newest-first order. The retry test turns off both
 * location providers before launching, expects the inline retry view, then turns GPS back on and
 * retries.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galteza.library.ViewIds;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import providers.ContactsStandIn;
import providers.SmsStandIn;

@RunWith(RobolectricTestRunner.class)
public class AndroidInboxTest {
	/**
	 * The Robolectric application; its content resolver is where launch registers and seeds the
	 * providers.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Id of the contact given a photo, kept so the icon test can build the contact URI it expects.
	 */
	private long ann;

	private ListView launch() throws Exception {
		AppStart.registerProviders();
		ContentResolver resolver = app.getContentResolver();
		// A number entered here with a saved contact gets a name in the list, while 0555000111
		// below has none and stays a bare number.
		ann = ContactsStandIn.addContact(resolver, "Ann Mensah", "+233201234567");
		ContactsStandIn.addContact(resolver, "Kofi Boateng", "+233247654321");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The photo's 8-pixel width is what iconWidth later checks to tell the contact's photo
		// from any other icon.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContactsStandIn.setPhoto(resolver, ann, png.toByteArray());
		// Each message is 1000 ms newer than the one before, which fixes the order of the threads:
		// the thread with the newest message (now) comes first and the first contact's (now -
		// 4000) comes last.
		long now = System.currentTimeMillis();
		// The last argument is the SMS message type: 1 inbox, 2 sent, 3 draft.
		SmsStandIn.addMessage(resolver, "+233201234567", "See you at six", now - 4000, 1);
		SmsStandIn.addMessage(resolver, "0555000111", "Who is this?", now - 3000, 1);
		// The thread id shared by both contacts' numbers makes the message below a group thread,
		// shown as one name plus "and 1 other".
		long group = SmsStandIn.threadIdFor(resolver, "+233201234567", "+233247654321");
		SmsStandIn.addMessage(resolver, group, "+233247654321", "Meeting moved", now - 2000, 2);
		SmsStandIn.addMessage(resolver, "+233247654321", "Half written", now - 1000, 3);
		SmsStandIn.addMessage(resolver, "+233247654321", "Call me", now, 1);
		// Services are hosted before the activity exists so its binds reach them, and tasks run
		// after it is built so the list is filled before it is returned.
		AppStart.startServices(app);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppStart.runTasks(app);
		return (ListView) activity.findViewById(R.id.listView1);
	}

	/**
	 * Text of the TextView with the given id inside a row.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Width in pixels of the bitmap behind a row's icon, which is 8 only for the seeded photo.
	 */
	private static int iconWidth(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView1)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void threadsShowNewestFirstWithContactNamesPhotosAndDrafts() throws Exception {
		ListView list = launch();
		// Title and snippet per row in list order. The first contact's thread sorts last at now -
		// 4000. The second contact's thread is first: it holds a type 3 message, and its row shows
		// the newest body with a "Draft: " prefix.
		String[][] rows = { { "Kofi Boateng", "Draft: Call me" }, { "Ann Mensah and 1 other", "Meeting moved" },
				{ "0555000111", "Who is this?" }, { "Ann Mensah", "See you at six" } };
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], text(list.getChildAt(i), R.id.textView1));
			assertEquals(rows[i][1], text(list.getChildAt(i), R.id.textView2));
		}
		// The expected date comes from DateFormatter with the same pattern, so the check does not
		// depend on the clock or locale.
		assertEquals(DateFormatter.formatTime(((SmsThread) list.getItemAtPosition(3)).getDate(), "MMM dd, yyyy hh:mm aa"),
				text(list.getChildAt(3), R.id.textView3));
		assertEquals(8, iconWidth(list.getChildAt(3)));
		// A row built again for position 3 with no view to reuse must still show the name and the
		// 8-pixel photo without running the tasks again.
		View cached = list.getAdapter().getView(3, null, list);
		assertEquals("Ann Mensah", text(cached, R.id.textView1));
		assertEquals(8, iconWidth(cached));
		// The unknown number has no contact photo, so its icon is not 8 pixels wide.
		assertNotEquals(8, iconWidth(list.getChildAt(2)));
	}

	@Test
	public void tappingARowIconOpensItsContactOrSaysUnknown() throws Exception {
		ListView list = launch();
		// Tapping a contact's icon must start ACTION_VIEW on that contact's URI, built from the id
		// kept in ann.
		list.getChildAt(3).findViewById(R.id.imageView1).performClick();
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("content://com.android.contacts/contacts/" + ann), view.getData());
		// Tapping the icon of a number with no contact starts nothing and shows a toast instead.
		list.getChildAt(2).findViewById(R.id.imageView1).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Unknown contact", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadShowsRetryWhichLoadsTheThreads() throws Exception {
		LocationManager device = app.getSystemService(LocationManager.class);
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		ListView list = launch();
		// The retry view is a sibling of the list, so it is looked up from the list's parent by
		// the library's id.
		View retry = ((View) list.getParent()).findViewById(ViewIds.inlineRetry);
		assertEquals(View.VISIBLE, retry.getVisibility());
		// GPS is enabled before the tap, and the tasks are run afterwards so the reload can finish
		// before the checks.
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		retry.findViewById(ViewIds.retryButton).performClick();
		AppStart.runTasks(app);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(4, list.getAdapter().getCount());
	}
}
