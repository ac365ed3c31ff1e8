/*
 * Runnable that ButtonClickHandler posts to the main looper. When the clicked button was the
 * positive one, it opens the system location source settings through startActivityForResult with
 * request code 10; any other button does nothing.
 */
package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenSettingsRunnable implements Runnable {
	private final int which;
	private final org.holoeverywhere.app.a activity;
	final ButtonClickHandler handler;

	OpenSettingsRunnable (ButtonClickHandler handler,
			int which,
			org.holoeverywhere.app.a activity) {
		this.handler = handler;
		this.which = which;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if(this.which == DialogInterface.BUTTON_POSITIVE) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			this.activity.startActivityForResult(intent, 10);
		}
	}
}
