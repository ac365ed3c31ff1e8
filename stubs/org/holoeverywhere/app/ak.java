package org.holoeverywhere.app;

import android.app.AlertDialog;
import android.content.Context;

/** Stand-in for HoloEverywhere's Dialog (shortened name ak), on android.app.AlertDialog. */
public class ak extends AlertDialog {
	public ak(Context context, int theme) {
		super(context, theme);
	}
}
