package org.holoeverywhere.widget;

import android.content.Context;

/** Stand-in for HoloEverywhere's Toast: android.widget.Toast; a(context, text, duration) is its makeText. */
public class Toast extends android.widget.Toast {
	public Toast(Context context) {
		super(context);
	}

	public static Toast a(Context context, CharSequence text, int duration) {
		Toast toast = new Toast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}
}
