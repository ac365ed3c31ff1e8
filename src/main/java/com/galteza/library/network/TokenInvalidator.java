/*
 * Runs on a helper thread that SessionClient.refreshAuthToken starts and joins. It waits for the
 * pending auth-token request, invalidates the returned token with AccountManager and clears the
 * shared session token, all while holding the session lock.
 */
package com.galteza.library.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

final class TokenInvalidator implements Runnable {
    private final AccountManagerFuture future;
    private final Account account;

    TokenInvalidator(AccountManagerFuture future, Account account) {
        this.future = future;
        this.account = account;
    }

    @Override
    public final void run() {
        synchronized (SessionClient.session) {
            try {
                Bundle bundle = (Bundle) future.getResult();
                String token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                // Reads SessionClient.accountManager directly. Any failure, including a cancelled
                // request, is only logged and leaves session.authToken unchanged.
                SessionClient.accountManager.invalidateAuthToken(account.type, token);
                SessionClient.session.authToken = null;
            } catch (Exception e) {
                e.printStackTrace();
                String msg = e.getMessage();
                if (!TextUtils.isEmpty(msg)) {
                    Log.v(SessionClient.TAG, msg);
                }
            }
        }
    }
}
