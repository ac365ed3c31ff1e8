package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.holoeverywhere.app.ao;

/**
 * Button callback that opens the location source settings when the positive
 * button is clicked
 * 
 */
public class ButtonClickHandler implements MyDialogFragmentButtonCallback {
	/**
	 * Matches the signature ButtonClickListener looks up by reflection; settings open on a later
	 * main-thread pass.
	 */
	public boolean onButtonClick(DialogInterface dialog,
			int which, org.holoeverywhere.app.a activity, ao myDialogFragment,
			Bundle bundle) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new OpenSettingsRunnable(this, which, activity));
		return true;
	}
}
