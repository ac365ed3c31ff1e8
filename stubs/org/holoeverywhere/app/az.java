package org.holoeverywhere.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for HoloEverywhere's ProgressDialog (shortened name az): a() is its negative (cancel) button. */
public class az extends ProgressDialog {
	public az(Context context) {
		super(context);
	}

	public void a(CharSequence message) {
		setMessage(message);
	}

	public void a(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		setButton(whichButton, text, listener);
	}

	public View a() {
		return getButton(DialogInterface.BUTTON_NEGATIVE);
	}
}
