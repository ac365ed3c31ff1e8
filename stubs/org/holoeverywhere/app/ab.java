package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;

/** Stand-in for HoloEverywhere's AlertDialog (shortened name ab). */
public class ab extends ak {
	public ab(Context context) {
		super(context, 0);
	}

	public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(whichButton, text, listener);
	}
}
