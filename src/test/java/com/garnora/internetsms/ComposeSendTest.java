package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.SMSGateway;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ComposeSendTest extends ComposeRun {
	@Test
	public void sendGoesThroughIyamToSentWithDialogAndNotification() throws Exception {
		account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		open("Compose");
		// Numbers are split at commas and stripped of spaces and dashes: "020 123-4567" reaches
		// the server as 0201234567, and "+233247654321" as 00233247654321.
		assertEquals("Success: Message sent", send("020 123-4567, +233247654321", "Hi & bye"));
		assertEquals(Arrays.asList("ann Garnora 0201234567 Hi & bye", "ann Garnora 00233247654321 Hi & bye"), delivered());
		// One row in folder 2, which the test name calls Sent, holds both recipients joined by a
		// comma, the international one without its plus sign. Folder 4 stays empty.
		assertEquals(Arrays.asList("0201234567,233247654321"), folder(2));
		assertEquals(0, folder(4).size());
		// A successful send clears the message box.
		assertEquals("", view(R.id.message).getText().toString());
		NotificationManager manager = activity.getSystemService(NotificationManager.class);
		// The first posted notification carries the result text in its android.text extra.
		assertEquals("Message sent", shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
	}

	@Test
	public void counterShowsWhatIsLeftOfTheLastPart() throws Exception {
		open("Compose");
		// The expected counters fit 160 characters for one part and 153 per part once the text is
		// split. 155 leaves 5. 300 needs 2 parts (306) and shows 6/2. 460 needs 4 parts (612) and
		// shows 152/4. 700 needs 5 parts (765) and shows 65/5. At 150 the counter is hidden, which
		// the loop records as null.
		int[] lengths = {150, 155, 300, 460, 700};
		String[] shown = {null, "5", "6/2", "152/4", "65/5"};
		for (int i = 0; i < lengths.length; i++) {
			// Builds a string of n 'a' characters by replacing the NUL chars of a fresh array.
			view(R.id.message).setText(new String(new char[lengths[i]]).replace('\0', 'a'));
			TextView counter = view(R.id.counter);
			assertEquals(shown[i], counter.getVisibility() == View.VISIBLE ? counter.getText().toString() : null);
		}
	}

	@Test
	public void withNoAccountTheNoticeOffersToAddOne() throws Exception {
		open("Compose");
		// With no account the send stops at a notice, and that notice's positive button must start
		// the add-account screen for a result.
		assertEquals("Notice: Cannot send message! You have not created any SMS account.", send("0201234567", "Hi"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the click's posted work before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.garnora.internetsms.AddSMSAccountActivity", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void mytxtboxPartialSuccessKeepsTheFailedNumberInOutbox() throws Exception {
		account(SMSGateway.MYTXTBOX, "kofi", "s&cret", "Garnora");
		open("Compose");
		// This gateway rejects "12" and delivers the valid number, so the summary counts one of
		// each and the two numbers end up split between folder 2 and folder 4.
		assertEquals("Success: Sent: 1. Failed: 1", send("0201234567, 12", "Hi"));
		assertEquals(Arrays.asList("kofi Garnora 0201234567 Hi"), delivered());
		assertEquals(Arrays.asList("0201234567"), folder(2));
		assertEquals(Arrays.asList("12"), folder(4));
	}

	@Test
	public void bulksmsSendsInBatchesAndKeepsTheFailedBatch() throws Exception {
		account(SMSGateway.BULKSMS, "ama", "p&w 1%", null);
		StringBuilder to = new StringBuilder();
		// Builds 84 numbers, 0241234510 up to 0241234593; the invalid "12" is appended after the
		// loop.
		for (int i = 0; i < 84; i++) {
			to.append("02412345").append(10 + i).append(", ");
		}
		open("Compose");
		assertEquals("Success: Sent: 84. Failed: 1", send(to + "12", "Hello"));
		assertEquals(84, delivered().size());
		// The 84th delivery (index 83) ends in 10 + 83 = 93; the null sender ID shows as "null".
		assertEquals("ama null 0241234593 Hello", delivered().get(83));
		// Only the invalid number stays in folder 4; every other number was delivered.
		assertEquals(Arrays.asList("12"), folder(4));
	}

	@Test
	public void aLongBulksmsMessageIsStillSent() throws Exception {
		account(SMSGateway.BULKSMS, "ama", "pw", null);
		open("Compose");
		// 300 copies of é, a text far past one SMS part, must still reach each recipient whole.
		String text = new String(new char[300]).replace('\0', '\u00e9');
		assertEquals("Success: Message sent", send("0201234567, 0247654321", text));
		assertEquals(Arrays.asList("ama null 0201234567 " + text, "ama null 0247654321 " + text), delivered());
	}

	@Test
	public void gatewayErrorsShowTheirMessages() throws Exception {
		// The same account is reused while its gateway and the server state change between sends.
		SMSAccount account = account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		open("Compose");
		assertEquals("Error: Iyam Error: Invalid phone number detected", send("12", "Hi"));
		// Registering these credentials with a different sender makes the server reject the
		// Garnora sender ID.
		StandInServer.addAccount("IYAM", "ann", "pw", "Other");
		assertTrue(send("0201234567", "Hi").startsWith("Error: Iyam Error: Sender ID \"Garnora\" appears to be invalid."));
		// After reset the server knows no accounts, so the key/password pair is refused.
		StandInServer.reset();
		assertEquals("Error: Iyam Error: Wrong API key/password combination.", send("0201234567", "Hi"));
		// Switching gateways goes through the stored ordinal and a DAO update; the next error text
		// shows that the send went to the other gateway.
		account.setGateway(SMSGateway.MYTXTBOX.ordinal());
		InternetSMSApplication.getDaoSession().getSMSAccountDao().update(account);
		assertEquals("Error: Server says: Authorization has been denied for this request.", send("0201234567", "Hi"));
		StandInServer.addAccount("MYTXTBOX", "ann", "pw");
		assertEquals("Error: Server says: Invalid destination: 12", send("12", "Hi"));
		account.setGateway(SMSGateway.BULKSMS.ordinal());
		InternetSMSApplication.getDaoSession().getSMSAccountDao().update(account);
		assertEquals("Error: BulkSMS Error: (23) invalid credentials (username was: ann)", send("0201234567", "Hi"));
		// With the server stopped, the send fails before any gateway answers.
		StandInServer.stop();
		assertEquals("Error: Error in connection.", send("0201234567", "Hi"));
		assertEquals(0, delivered().size());
		// Seven sends failed above and each left one row in folder 4; nothing was delivered.
		assertEquals(7, folder(4).size());
	}
}
