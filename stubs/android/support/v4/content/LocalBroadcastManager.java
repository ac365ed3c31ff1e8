package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Stand-in for the support library's LocalBroadcastManager under its full name: the same manager as h. */
public class LocalBroadcastManager extends h {
	LocalBroadcastManager(Context context) {
		super(context);
	}

	public static LocalBroadcastManager getInstance(Context context) {
		return (LocalBroadcastManager) a(context);
	}

	public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		a(receiver, filter);
	}

	public void unregisterReceiver(BroadcastReceiver receiver) {
		a(receiver);
	}

	public boolean sendBroadcast(Intent intent) {
		return a(intent);
	}
}
