/*
 * Default dialog listener that MyDialogFragment installs on its OK button when no "buttons"
 * argument is given; any click cancels the dialog.
 */
package com.galteza.library.fragments;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final MyDialogFragment fragment;

	DialogCancelListener(MyDialogFragment myDialogFragment) {
		this.fragment = myDialogFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
