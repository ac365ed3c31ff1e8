/*
 * Handles a tap on the progress dialog's cancel button by asking the AsyncTask to cancel with
 * interruption. Only when that succeeds does it store a cancelling message as the latest progress
 * text, show it in the dialog and call h() on the request.
 */
package com.galteza.library.network;

import android.util.Log;
import android.view.View;

import com.galteza.library.StringIds;

final class CancelTaskClickListener implements View.OnClickListener
{
    final NetworkAsyncTask networkTask;

    CancelTaskClickListener(NetworkAsyncTask task)
    {
        networkTask = task;
    }


    @Override
    public final void onClick(View v)
    {
        if (networkTask.cancel(true)) {
            networkTask.progressArgs[0] = networkTask.context.getString(StringIds.cancelling_operation);
            networkTask.progressDialog.a((String) networkTask.progressArgs[0]);
            // httpRequest is null until createRequest has run in the background, so an early tap
            // skips this call.
            try {
                networkTask.httpRequest.h();
            }
            catch ( NullPointerException ignored ) {}
            Log.v(NetworkAsyncTask.TAG, "network task was cancelled");
        }
        else {
            Log.v(NetworkAsyncTask.TAG, "network task could NOT be cancelled");
        }
    }
}
