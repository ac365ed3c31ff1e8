/*
 * Dialog button callback that, on the positive button, starts the add-account activity from the
 * target fragment with request code 1. The negative button only reports the click as handled. Any
 * other button returns false, leaving the click unhandled.
 */
package com.garnora.internetsms.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.galteza.library.fragments.MyDialogFragmentButtonCallback;

import org.holoeverywhere.app.ao;

public class AddAccountDialogCallback implements MyDialogFragmentButtonCallback {
    public boolean onButtonClick(DialogInterface dialog, int which, org.holoeverywhere.app.a source, final ao target, Bundle dialogBundle) {
        switch(which) {
        case DialogInterface.BUTTON_POSITIVE:
            Intent intent = new Intent("com.garnora.internetsms.AddSMSAccountActivity");
            target.a(intent, 1);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            break;
        default:
            return false;
        }
        return true;
    }
}
