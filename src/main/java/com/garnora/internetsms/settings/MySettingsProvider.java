/*
 * Gives access to SMS accounts through a lazily created singleton. Account rows are inserted,
 * updated, deleted and loaded through the DAO session's SMSAccountDao. The default account is kept
 * as a row id under "default_account" in the app's preferences, and when it is missing the first
 * account is used instead. Accounts in the old format are read from a JSON array under "accounts".
 * Toasts are posted to the main looper.
 */
package com.garnora.internetsms.settings;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.garnora.internetsms.InternetSMSApplication;
import com.garnora.internetsms.R;
import com.garnora.internetsms.models.SMSAccount;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.preference.SharedPreferences;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySettingsProvider {
    private static MySettingsProvider instance;
    /**
     * These initializers run when getInstance first constructs the provider, so the application
     * instance must exist by then.
     */
    private SharedPreferences preferences = InternetSMSApplication.getInstance().getPreferences();

    /**
     * Because the Handler is bound to the main looper, showToast can be called from a background
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    Context context = InternetSMSApplication.getInstance().getApplicationContext();

    private MySettingsProvider() {

    }

    private void showToast(final String msg) {

        handler.post(new ProviderToastRunnable(this, msg));
    }

    public static synchronized SMSAccount getDefaultSMSAccount() {
        SMSAccount defaultAccount = null;
        Long defaultId = 0L;
        try {
            // A stored value of 0, or no value at all, means no default has been chosen.
            defaultId = getInstance().preferences.getLong("default_account", 0);

        } catch (ClassCastException e) {

            // If the stored value is not a long, it goes through the preferences' a() chain and is
            // committed, then read again. The retry sits outside the try, so a second
            // ClassCastException propagates.
            getInstance().preferences.a().a("default_account").commit();
            // try again!

            defaultId = getInstance().preferences.getLong("default_account", 0);

        }

        // Ids of 0 or less skip the database lookup.
        if (defaultId > 0)
            defaultAccount = InternetSMSApplication.getDaoSession().getSMSAccountDao().loadByRowId(defaultId);

        // This covers both cases, no stored id and an id whose row no longer loads, by taking
        // position 0 of loadAll. The result is null when there are no accounts.
        if (defaultAccount == null)
            defaultAccount = MySettingsProvider.getInstance().getSMSAccount(0);

        return defaultAccount;
    }

    public static MySettingsProvider getInstance() {
        if (instance == null) {
            instance = new MySettingsProvider();
        }

        return instance;
    }

    public static synchronized void setDefaultSMSAccount(SMSAccount account) {

        // Writes the account's row id under the same key that getDefaultSMSAccount reads.
        getInstance().preferences.a().a("default_account", account.getId()).commit();

    }

    public synchronized boolean addAccount(SMSAccount account) {
        return addAccount(account, true);
    }

    /**
     * this add account a new sms gateway account
     * @return true if account is added or false if an error occured
     */
    public synchronized boolean addAccount(SMSAccount account, boolean showToast) {
        boolean added = true;
        try {
            // insert returns the new row id, and 0 is treated as failure. A constraint violation
            // is reported as the account name already being in use, with the alias formatted into
            // the message.
            long add = InternetSMSApplication.getDaoSession().getSMSAccountDao().insert(account);
            if (add == 0)
                added = false;
        } catch (SQLiteConstraintException e) {
            if (showToast)
                showToast(String.format(InternetSMSApplication.getInstance().getString(R.string.account_name_already_used), account.getAlias()));
            added = false;
        }

        return added;
    }

    public synchronized boolean deleteAccount(SMSAccount account) {
        boolean deleted = false;
        // The default account can't be removed; the ids are compared, and the user is told why
        // instead.
        if (account.getId().equals(getDefaultSMSAccount().getId())) {
            showToast(InternetSMSApplication.getInstance().getString(R.string.cannot_remove_default_account));
        } else {
            try {
                // Any exception from delete is printed and the method returns false; editAccount
                // handles update the same way.
                InternetSMSApplication.getDaoSession().getSMSAccountDao().delete(account);
                deleted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return deleted;
    }

    public synchronized boolean editAccount(SMSAccount account) {
        boolean edited = false;
        try {
            InternetSMSApplication.getDaoSession().getSMSAccountDao().update(account);
            edited = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return edited;
    }

    public synchronized List<LegacySMSAccount> getLegacySMSAccounts() {
        // Locks the preferences object as well as this provider while the array is read.
        synchronized (preferences) {
            // A missing key gives an empty array, so the result is an empty list.
            JSONArray accountsJson = preferences.a("accounts", new JSONArray());
            int n = accountsJson.length();
            List<LegacySMSAccount> accounts;
            if (n > 0) {
                accounts = new ArrayList<LegacySMSAccount>();
                for (int i = 0; i < n; ++i) {
                    JSONObject jsonObject;
                    try {
                        // Each element is parsed on its own, and one that is not a JSON object is
                        // printed and skipped, so the list can be shorter than the array.
                        jsonObject = accountsJson.getJSONObject(i);
                        Gson gson = new Gson();
                        LegacySMSAccount account = gson.fromJson(jsonObject.toString(), LegacySMSAccount.class);
                        accounts.add(account);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                accounts = new ArrayList<LegacySMSAccount>();
            }
            return accounts;
        }
    }


    public SMSAccount getSMSAccount(int position) {
        SMSAccount account = null;
        try {
            // An out-of-range position gives null, for example position 0 when no accounts exist.
            account = getSMSAccounts().get(position);
        } catch (IndexOutOfBoundsException ignored) {

        }
        return account;
    }

    public List<SMSAccount> getSMSAccounts() {
        // Reloads every row on each call, so a position refers to this fresh list.
        return InternetSMSApplication.getDaoSession().getSMSAccountDao().loadAll();
    }
}
