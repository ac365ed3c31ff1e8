/*
 * Checks how messages move between folders. Leaving Compose saves a draft, and a failed send waits
 * in Outbox. Tapping a row in Draft or Outbox reopens it in Compose, so that a send moves that
 * same row to the sent folder. list opens a folder screen by title and returns its list view; tap
 * clicks a row, idles the main looper and returns that row's message. As these tests use them,
 * folders 2, 3 and 4 hold sent, draft and outbox rows.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.Looper;
import android.widget.ListView;

import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderID;
import com.garnora.internetsms.settings.SMSGateway;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MessageFoldersTest extends ComposeRun {
	ListView list(String title) throws Exception {
		open(title);
		return (ListView) activity.findViewById(R.id.listView1);
	}

	InternetSMSMessage tap(ListView list, int position) {
		// The row's position is passed as both its position and its id.
		list.performItemClick(list, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return (InternetSMSMessage) list.getAdapter().getItem(position);
	}

	@Test
	public void leavingComposeSavesADraftThatReopensAndIsSentFromItsRow() throws Exception {
		account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		open("Compose");
		view(R.id.multiAutoCompleteTextView1).setText("0201234567, 0247654321,");
		view(R.id.message).setText("First");
		// Leaving Compose for the Draft screen saves the unsent text and shows a toast.
		open("Draft");
		assertEquals("Saved as draft", ShadowToast.getTextOfLatestToast());
		open("Compose");
		view(R.id.multiAutoCompleteTextView1).setText("0209999999");
		view(R.id.message).setText("Second");
		ListView drafts = list("Draft");
		// The newest draft comes first, so "First" sits at row 1.
		assertEquals(2, drafts.getAdapter().getCount());
		assertEquals("Second", ((InternetSMSMessage) drafts.getAdapter().getItem(0)).getBody());
		// Keeps the tapped draft's id, so the test can check later that sending moved this row
		// rather than adding a new one.
		long id = tap(drafts, 1).getId();
		assertEquals("First", view(R.id.message).getText().toString());
		assertEquals("Success: Message sent", send(view(R.id.multiAutoCompleteTextView1).getText().toString(), "First"));
		// The trailing comma in the recipient field adds no empty number.
		assertEquals(Arrays.asList("0201234567,0247654321"), folder(2));
		assertEquals(id, (long) InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().queryRaw("WHERE FOLDER = 2").get(0).getId());
		// The untouched second draft stays in folder 3.
		assertEquals(Arrays.asList("0209999999"), folder(3));
	}

	@Test
	public void aFailedMessageWaitsInOutboxAndIsSentFromThere() throws Exception {
		account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		// After reset the server has no accounts, so this send fails into Outbox; adding the
		// account afterwards lets the retry succeed.
		StandInServer.reset();
		open("Compose");
		send("0201234567", "Hi");
		StandInServer.addAccount("IYAM", "ann", "pw", "Garnora");
		ListView outbox = list("Outbox");
		assertEquals(1, outbox.getAdapter().getCount());
		tap(outbox, 0);
		assertEquals("0201234567", view(R.id.multiAutoCompleteTextView1).getText().toString());
		assertEquals("Success: Message sent", send("0201234567", "Hi"));
		// One row in the whole table: the retry moved the outbox row instead of copying it.
		assertEquals(1, InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().count());
		assertEquals(Arrays.asList("0201234567"), folder(2));
	}

	@Test
	public void aNewTextAfterSendingADraftIsANewRow() throws Exception {
		account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		open("Compose");
		view(R.id.multiAutoCompleteTextView1).setText("0201234567");
		view(R.id.message).setText("First");
		// Tapping the draft makes it the message being edited; after that draft is sent, the next
		// text must become a new row and not overwrite it.
		tap(list("Draft"), 0);
		assertEquals("Success: Message sent", send("0201234567", "First"));
		assertEquals("Success: Message sent", send("0201234567", "Second"));
		assertEquals(2, folder(2).size());
	}

	@Test
	public void aMessageWantingASenderIdIsSentFromOutboxOnceTheAccountHasOne() throws Exception {
		// The account has no sender ID, so the IYam gateway send fails and the message stays in
		// Outbox.
		SMSAccount account = account(SMSGateway.IYAM, "ann", "pw", null);
		open("Compose");
		assertEquals("Error: A sender ID is required for IYam.mobi", send("0201234567", "Hi"));
		// The sender ID is inserted before the account is updated to point at it.
		SenderID id = new SenderID(null, "Garnora");
		InternetSMSApplication.getDaoSession().getSenderIDDao().insert(id);
		account.setSenderID(id);
		InternetSMSApplication.getDaoSession().getSMSAccountDao().update(account);
		tap(list("Outbox"), 0);
		assertEquals("Success: Message sent", send("0201234567", "Hi"));
		assertEquals(Arrays.asList("0201234567"), folder(2));
	}

	@Test
	public void sentDetailsCopyTheMessageAndShowTheNumbers() throws Exception {
		account(SMSGateway.IYAM, "ann", "pw", "Garnora");
		open("Compose");
		send("0201234567, 0247654321", "See you at six");
		ListView sent = list("Sent");
		tap(sent, 0);
		AlertDialog details = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Details", shadowOf(details).getTitle().toString());
		// The details text states when the message was sent, how many recipients it went to and
		// through which gateway.
		assertEquals(true, shadowOf(details).getMessage().toString().matches("Sent on .* to 2 recipient\\(s\\) through IYam.mobi."));
		// The positive button copies the body to the clipboard; the negative button, tried next,
		// opens a list of the recipients.
		details.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
		assertEquals("See you at six", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		tap(sent, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The numbers dialog lists each recipient as a separate item.
		ListView numbers = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		assertEquals(Arrays.asList("0201234567", "0247654321"), Arrays.asList(numbers.getAdapter().getItem(0), numbers.getAdapter().getItem(1)));
	}
}
