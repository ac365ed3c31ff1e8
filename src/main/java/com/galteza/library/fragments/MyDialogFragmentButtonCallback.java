/*
 * Declares a single callback for a dialog button press that receives a Bundle and returns a
 * boolean.
 */
package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import org.holoeverywhere.app.ao;

public interface MyDialogFragmentButtonCallback {
	boolean onButtonClick(DialogInterface dialog, int which, org.holoeverywhere.app.a activity, ao myDialogFragment, Bundle bundle);
}
