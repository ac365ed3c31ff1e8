/*
 * Handles the buttons of the message details dialog. Positive copies the body stored under "sms"
 * in the dialog bundle to the clipboard as plain text. Negative opens a RecipientsDialogFragment
 * for the bundle's "recipients" array. Other buttons return false, so the click is not reported
 * handled.
 */
package com.garnora.internetsms.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galteza.library.fragments.MyDialogFragmentButtonCallback;

import org.holoeverywhere.app.ao;

public final class MessageDetailsDialogCallback implements MyDialogFragmentButtonCallback {
    public final boolean onButtonClick(final DialogInterface dialog, final int which, final org.holoeverywhere.app.a source, final ao target, Bundle dialogBundle) {
        switch(which) {
        case DialogInterface.BUTTON_POSITIVE:
            ClipboardManager clipboard = (ClipboardManager) source.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("key", dialogBundle.getString("sms")));
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            // The recipients array is the one SentMessagesFragment put into the same bundle as
            // "sms".
            new RecipientsDialogFragment(dialogBundle.getStringArray("recipients")).a(target.f(), null);
            break;
        default:
            return false;
        }
        return true;
    }
}
