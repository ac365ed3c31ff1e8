/*
 * Builds a preference screen from the accounts XML resource and appends one row per stored SMS
 * account, each row opening the account activity in edit mode, plus an add_account row that opens
 * it to add. Both kinds of click start that activity with request code 1. When a result for code 1
 * comes back OK, a calls V.h().d() and then loadAccounts to rebuild the rows.
 */
package com.garnora.internetsms.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnora.internetsms.R;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;
import com.garnora.internetsms.settings.SMSGateway;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceFragment;
import org.holoeverywhere.preference.PreferenceScreen;

public class AccountsPreferenceFragment extends PreferenceFragment {
    int accountCount = 0;

    @Override
    public final void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Request code 1 is the code both click listeners pass, so only their results reach this
        // branch; cancelled results and other codes leave the rows unchanged.
        if(requestCode == 1) {
            if(resultCode == Activity.RESULT_OK) {
                V.h().d();
                loadAccounts();
            }
        }
    }

    private void loadAccounts() {
        accountCount = 0;
        // This guard fixes the call order: d must run super.d before calling this method, or V is
        // still null.
        if(V == null)
            throw new RuntimeException("This should be called after super.onCreate.");
        PreferenceScreen screen = V.a(t_2, V.h());
        if(V.a(screen)) {
            if(screen != null) {
                T = true;
                if(U && !S.hasMessages(1)) {
                    S.obtainMessage(1).sendToTarget();
                }
            }
        }
        for(SMSAccount account : MySettingsProvider.getInstance().getSMSAccounts()) {
            Preference accountPreference = new Preference(Q);
            // The row title is the alias and the gateway name, such as "Work - " followed by the
            // gateway's toString. getGateway() is used as an index into SMSGateway.values(), so a
            // stored value outside that range throws.
            accountPreference.b(account.getAlias() + " - " + SMSGateway.values()[account.getGateway()].toString());
            accountPreference.a(account.getUsername());
            // The id is captured for each account, so each row's listener opens the edit screen
            // for its own account.
            final long id = account.getId();
            accountPreference.a(new EditAccountClickListener(this, id));
            V.h().b(accountPreference);
        }
        final Preference addAccountButton = V == null ? null : V.a("add_account");
        addAccountButton.a(new AddAccountClickListener(this));
    }

    @Override
    public final void d(Bundle savedInstanceState) {
        super.d(savedInstanceState);
        // t_2 must be set before loadAccounts, which passes it to V.a to build the screen.
        t_2 = R.xml.accounts_preferences;
        loadAccounts();
    }

    @Override
    public final void o() {
        super.o();
    }
}
