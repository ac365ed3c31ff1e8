/*
 * Receives the broadcast carrying a day's birthdays. It sets the header to that day, loads the
 * list into the adapter, refreshes the list and marks it as shown. It does nothing at all while
 * the fragment's header view is null.
 */
package com.garnora.internetsms.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garnora.internetsms.DateFormatter;
import com.garnora.internetsms.models.Birthday;

import java.util.ArrayList;

final class BirthdaysReceiver extends BroadcastReceiver {
	final BirthdayListFragment listFragment;

	BirthdaysReceiver(final BirthdayListFragment listFragment) {
		super();
		this.listFragment = listFragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// With no header view, neither the header nor the adapter is touched.
		if (listFragment.headerView == null)
			return;
		final ArrayList<Birthday> list =
				intent.getParcelableArrayListExtra("birthdays");
		// Without a "time" extra, the header shows the month and day of the moment the broadcast
		// is received.
		final long time = intent.getLongExtra("time",
				System.currentTimeMillis());
		listFragment.headerView.setText("Birthdays for "
				+ DateFormatter.formatTime(time, "MMM dd"));
		Log.i("BirthdayListFragment", "received " + list.size() + " birthday(s)");
		try {
			listFragment.adapter.a(list);
		} catch (final Exception e) {
			// Fall back to adding the birthdays one by one.
			for (final Birthday birthday : list) {
				listFragment.adapter.a(new Birthday[] { birthday });
			}
		}
		// Runs after either loading path, so the list redraws with the new rows.
		listFragment.adapter.notifyDataSetChanged();
		// An IllegalStateException from showing the list is swallowed, so listShown is still set.
		try {
			listFragment.a(true, false);
		} catch (final IllegalStateException e) {
		}

		listFragment.listShown = true;
	}
}
