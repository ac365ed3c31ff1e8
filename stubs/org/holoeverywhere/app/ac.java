package org.holoeverywhere.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** Stand-in for HoloEverywhere's AlertDialog.Builder (shortened name ac): a() creates the ab. */
public class ac {
	private final Context context;
	private CharSequence message;
	private View view;
	private CharSequence positiveText;
	private DialogInterface.OnClickListener positiveListener;

	public ac(Context context) {
		this.context = context;
	}

	public ac a(CharSequence message) {
		this.message = message;
		return this;
	}

	public ac b(CharSequence text, DialogInterface.OnClickListener listener) {
		positiveText = text;
		positiveListener = listener;
		return this;
	}

	public ac b(View view) {
		this.view = view;
		return this;
	}

	/**
	 * Only the message, view and positive button reach the dialog; any other builder setting is
	 * not kept.
	 */
	public ab a() {
		ab dialog = new ab(context);
		if (message != null) {
			dialog.setMessage(message);
		}
		if (view != null) {
			dialog.setView(view);
		}
		if (positiveText != null) {
			dialog.a(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
		}
		return dialog;
	}
}
