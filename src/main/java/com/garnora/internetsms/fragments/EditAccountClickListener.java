/*
 * Preference click listener bound to one account id. A click starts the account activity with
 * editMode true and that id as extras, using request code 1, so AccountsPreferenceFragment reloads
 * its rows when the result is OK.
 */
package com.garnora.internetsms.fragments;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;

final class EditAccountClickListener implements Preference.OnPreferenceClickListener {
    final AccountsPreferenceFragment fragment;
    private final long accountId;

    EditAccountClickListener(
            AccountsPreferenceFragment fragment,
            long accountId) {
        this.fragment = fragment;
        this.accountId = accountId;
    }

    @Override
    public final boolean a() {
        Intent intent = new Intent("com.garnora.internetsms.AddSMSAccountActivity");
        intent.putExtra("editMode", true);
        intent.putExtra("id", accountId);
        fragment.a(intent, 1);
        return true;
    }
}
