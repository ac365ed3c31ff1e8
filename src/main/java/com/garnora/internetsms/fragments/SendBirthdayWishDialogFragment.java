/*
 * Dialog for writing a birthday message and sending it to the chosen contacts. It uses the
 * send_birthday_wish layout and fills a spinner with the saved SMS accounts. Its "Send SMS" button
 * goes through PositiveButtonCallback to sendSms, which sends a local broadcast asking the
 * transport service to send the text. The contact ids are read under "contactIds", the key
 * SendWishClickListener puts in the bundle it gives this dialog. canAttachView must have run
 * before sendSms, because the account adapter is only built there.
 */
package com.garnora.internetsms.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galteza.library.fragments.ButtonType;
import com.galteza.library.fragments.LayoutDialogFragment;
import com.galteza.library.fragments.MyDialogFragment;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;

public final class SendBirthdayWishDialogFragment extends LayoutDialogFragment {
	/**
	 * Null until canAttachView runs; sendSms reads the chosen account from it.
	 */
	private ArrayAdapter<SMSAccount> accountAdapter;
	Spinner accountSpinner;
	EditText messageEdit;

	@Override
	public final boolean canAttachView(final View inflatedView) {
		accountSpinner = (Spinner) inflatedView.findViewById(com.garnora.internetsms.R.id.spinner1);
		messageEdit = (EditText) inflatedView.findViewById(com.garnora.internetsms.R.id.editText1);

		final List<SMSAccount> accounts = MySettingsProvider
				.getInstance().getSMSAccounts();
		// The spinner lists every account from the settings provider in its order, so a spinner
		// position indexes straight into this list.
		accountAdapter = new SMSAccountAdapter(this, Q,
				accounts);
		accountSpinner.setAdapter(accountAdapter);
		return super.canAttachView(inflatedView);
	}

	public SendBirthdayWishDialogFragment() {
		// Set in the constructor, so the layout id is in place before any lifecycle method runs.
		layoutId = com.garnora.internetsms.R.layout.send_birthday_wish;
	}

	@Override
	public final void d(final Bundle savedInstanceState) {
		super.d(savedInstanceState);
		af = org.holoeverywhere.app.an.AlertDialog;
		ab = 2;
		if (ab == 3 || ab == 2) {
			ac = android.R.style.Theme_Panel;
		}
		ac = com.garnora.internetsms.R.style.Holo_Theme_Dialog;
	}

	final void sendSms() {
		Log.i("BirthdayListFragment", "fireSend");
		final Intent service = new Intent(
				"com.garnora.internetsms.intent.transport_service_request");
		final Bundle args = new Bundle();
		// The request carries command 1, the chosen account's id, the text, a notification id and
		// the contact ids.
		args.putInt("command", 1);
		args.putLong("account",
				accountAdapter.getItem(accountSpinner
						.getSelectedItemPosition()).getId());
		args.putString("message", messageEdit.getText().toString());
		// Pre-increments the counter shared with NewMessageFragment, so each send gets a new id; a
		// counter at 4 gives id 5 and leaves 5 stored.
		final int currentId = ++NewMessageFragment.messageCounter;
		args.putInt("notificationId", currentId);
		args.putLongArray("contactIds", h_2.getLongArray("contactIds"));

		// Requires at least one contact id, because the first one is logged.
		Log.v("BirthdayListFragment",
				"args: " + h_2.getLongArray("contactIds")[0]);
		service.putExtras(args);

		// LocalBroadcastManager delivers only inside this app's process, so only receivers
		// registered with it see the request.
		LocalBroadcastManager.getInstance(H().getApplicationContext())
				.sendBroadcast(service);
	}

	@Override
	public final void onReadArguments(final Bundle args) {
		super.onReadArguments(args);
		final ArrayList<MyDialogFragment.MyDialogFragmentButton> buttons = new ArrayList<MyDialogFragment.MyDialogFragmentButton>();

		// A single positive button, whose clicks are handled by PositiveButtonCallback, named here
		// by its class.
		buttons.add(new MyDialogFragment.MyDialogFragmentButton(ButtonType.POSITIVE, "Send SMS", PositiveButtonCallback.class));
		// The title and button list are written into the same bundle after the base class has
		// handled it.
		args.putString("title", "Send Birthday Wish");
		args.putParcelableArrayList("buttons", buttons);
	}

	@Override
	public final void n() {
		super.n();
		org.holoeverywhere.app.ak dialog = X;
		// When a dialog exists, its window is stretched to fill the screen in both directions.
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
