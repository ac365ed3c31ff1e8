/*
 * An abstract base for the tests that send through Compose. Before each test, setUp starts and
 * resets StandInServer, registers the providers and hosts the services. account stores an account
 * in the app's database and registers it on the server. open builds MainActivity on first use and
 * picks a navigation entry by title, and send fills Compose, taps Send and reads the resulting
 * dialog. folder and delivered then read what was stored or delivered.
 */
package com.garnora.internetsms;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garnora.internetsms.models.InternetSMSMessage;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.models.SenderID;
import com.garnora.internetsms.services.TransportService;
import com.garnora.internetsms.settings.SMSGateway;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The host's part and a user's steps through the app: navigation entries, Compose, Send. */
public abstract class ComposeRun {
	/**
	 * Null until the first open, then reused by every later open and send in the same test.
	 */
	MainActivity activity;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInServer.reset();
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
	}

	/** An account of the app, known to its gateway too. */
	static SMSAccount account(SMSGateway gateway, String user, String password, String sender) {
		// The alias is the gateway and user joined by a space, and the gateway is stored by its
		// ordinal.
		SMSAccount account = new SMSAccount(null, gateway + " " + user, gateway.ordinal(), user, password, null);
		// With no sender, no SenderID row is stored and the server gets an empty sender list.
		if (sender != null) {
			SenderID id = new SenderID(null, sender);
			InternetSMSApplication.getDaoSession().getSenderIDDao().insert(id);
			account.setSenderID(id);
		}
		InternetSMSApplication.getDaoSession().getSMSAccountDao().insert(account);
		StandInServer.addAccount(gateway.name(), user, password, sender == null ? new String[0] : new String[] {sender});
		return account;
	}

	/**
	 * Every entry whose title matches is clicked. If none matches, nothing is clicked, but the
	 * tasks still run.
	 */
	void open(String title) throws Exception {
		if (activity == null) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		ListView list = (ListView) activity.findViewById(R.id.leftPane).findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((NavigationItem) list.getAdapter().getItem(i)).getTitle().equals(title)) {
				list.performItemClick(list, i, i);
			}
		}
		AppStart.runTasks(RuntimeEnvironment.getApplication());
	}

	TextView view(int id) {
		return (TextView) activity.findViewById(id);
	}

	/** Fills Compose, taps Send and returns what the dialog then shown says. */
	String send(String to, String text) throws Exception {
		view(R.id.multiAutoCompleteTextView1).setText(to);
		view(R.id.message).setText(text);
		// Join only when the tap started a new send thread, for up to 30 seconds, so an earlier
		// send's thread is never waited on.
		Thread before = TransportService.sendThread;
		activity.findViewById(R.id.sendBtn).performClick();
		if (TransportService.sendThread != before) {
			TransportService.sendThread.join(30000);
		}
		// Runs the main-thread work the send posted, which shows the dialog read below.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage();
	}

	/**
	 * Addresses of stored messages whose FOLDER column equals folder, in query order.
	 */
	static List<String> folder(int folder) {
		List<String> addresses = new ArrayList<String>();
		for (InternetSMSMessage m : InternetSMSApplication.getDaoSession().getInternetSMSMessageDao().queryRaw("WHERE FOLDER = ?", String.valueOf(folder))) {
			addresses.add(m.getAddress());
		}
		return addresses;
	}

	/**
	 * Each delivery as account, sender, number and text, separated by spaces.
	 */
	static List<String> delivered() {
		List<String> lines = new ArrayList<String>();
		for (StandInServer.Delivery d : StandInServer.delivered()) {
			lines.add(d.account + " " + d.sender + " " + d.number + " " + d.text);
		}
		return lines;
	}
}
