/*
 * On a send-result broadcast, shows a dialog titled with the error or success string and carrying
 * the broadcast's message. It then posts a DismissResultRunnable on the main looper two seconds
 * later.
 */
package com.garnora.internetsms.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galteza.library.fragments.MyDialogFragment;
import com.garnora.internetsms.R;

final class ResultDialogReceiver extends BroadcastReceiver {
	final BirthdayListFragment listFragment;

	ResultDialogReceiver(final BirthdayListFragment listFragment) {
		super();
		this.listFragment = listFragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// A missing "error" extra counts as an error, so the title falls back to the error string.
		final boolean error = intent.getBooleanExtra("error", true);
		final String message = intent.getStringExtra("message");
		final MyDialogFragment sendSMSResultDialog = new MyDialogFragment();
		final Bundle args = new Bundle();
		args.putString("title", error ? listFragment
				.a(R.string.error) : listFragment.a(R.string.success));
		args.putString("message", message);
		sendSMSResultDialog.b(args);
		sendSMSResultDialog.a(listFragment.g());

		// Posted to the main looper whatever thread delivers the broadcast; the delay is 2000
		// milliseconds.
		new Handler(Looper.getMainLooper()).postDelayed(new DismissResultRunnable(this), 2000);
	}
}
