/*
 * Turns a broadcast into a dialog on the owning NewMessageFragment. The "error" extra picks the
 * error or success title, and the "message" extra becomes the dialog text. A DismissRunnable is
 * then posted to the main looper two seconds later.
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

final class ErrorDialogReceiver extends BroadcastReceiver {

	final NewMessageFragment owner;
	
	ErrorDialogReceiver(NewMessageFragment owner) {
		this.owner = owner;
	}
	
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		
		// A missing "error" extra is treated as an error.
		boolean error = intent.getBooleanExtra("error", true);
		String message = intent.getStringExtra("message");
		
		MyDialogFragment f = new MyDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", error ? owner.a(R.string.error) : owner.a(R.string.success));
		args.putString("message", message);
		f.b(args);
		f.a(owner.g());
		
		new Handler( Looper.getMainLooper() ).postDelayed(new DismissRunnable(this), 2000);
		
	}
	
}
