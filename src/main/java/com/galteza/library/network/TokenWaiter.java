/*
 * Runs on a helper thread that SessionClient.fetchAuthToken starts while the requesting thread
 * joins it. It blocks on the AccountManager future, stores the returned token in the shared
 * session and reports cancellation by interrupting the requesting thread. All of this happens
 * under the session lock, the same lock TokenInvalidator takes, so the two never update the token
 * at the same time.
 */
package com.galteza.library.network;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

final class TokenWaiter implements Runnable {
    private final AccountManagerFuture future;
    private final Thread thread;

    TokenWaiter(AccountManagerFuture future, Thread thread) {
        this.future = future;
        this.thread = thread;
    }

    @Override
    public final void run() {
        synchronized (SessionClient.session) {
            try {
                Bundle bundle = null;
                Log.d(SessionClient.TAG, "getExistingAccountAuthToken called");
                try {
                    bundle = (Bundle) future.getResult();
                    // An empty or missing token is stored as is and only logged as FAIL; no
                    // exception is raised.
                    SessionClient.session.authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                    String authMsg;
                    if (!TextUtils.isEmpty(SessionClient.session.authToken)) {
                        authMsg = "SUCCESS!";
                    } else {
                        authMsg = "FAIL";
                    }
                    if (authMsg != null)
                        Log.v(SessionClient.TAG, authMsg);
                    Log.d(SessionClient.TAG, "GetToken Bundle is " + bundle.keySet());
                } catch (android.accounts.OperationCanceledException e) {
                    // Interrupting the joined thread makes its join throw InterruptedException,
                    // which fetchAuthToken turns into false and executeRequest into an "Operation
                    // cancelled" exception. Other failures are only logged below, so the caller
                    // still gets true with the token left as it was.
                    thread.interrupt();
                }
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
