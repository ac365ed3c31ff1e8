/*
 * Dialog button callback that sends the birthday wish on the positive button and returns true
 * there; it returns false for every other button type.
 */
package com.garnora.internetsms.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.galteza.library.fragments.MyDialogFragmentButtonCallback;

import org.holoeverywhere.app.ao;

public class PositiveButtonCallback implements MyDialogFragmentButtonCallback {

	/**
	 * The builder and extras are not used; only the button type and the fragment matter.
	 */
	public boolean onButtonClick(DialogInterface dialog, int type,
			org.holoeverywhere.app.a builder,
			ao fragment, Bundle extras) {
		// The fragment must be a SendBirthdayWishDialogFragment, or the cast throws.
		if (type == DialogInterface.BUTTON_POSITIVE) {
			Log.v("BirthdayListFragment", "positive button was clicked");
			((SendBirthdayWishDialogFragment) fragment).sendSms();
			return true;
		}
		return false;
	}
}
