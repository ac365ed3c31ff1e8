/*
 * Preference click listener that starts the add-account activity with request code 1, the code
 * AccountsPreferenceFragment.a checks before it reloads the account rows. Returning true marks the
 * click handled.
 */
package com.garnora.internetsms.fragments;

import android.content.Intent;

import org.holoeverywhere.preference.Preference;

final class AddAccountClickListener implements Preference.OnPreferenceClickListener {
    final AccountsPreferenceFragment fragment;

    AddAccountClickListener(
            AccountsPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a() {
        Intent intent = new Intent("com.garnora.internetsms.AddSMSAccountActivity");
        fragment.a(intent, 1);
        return true;
    }
}
