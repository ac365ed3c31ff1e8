/*
 * Handles the inline retry button: it clones the failed NetworkAsyncTask, since an AsyncTask runs
 * only once, and executes the clone with the same callback.
 */
package com.galteza.library.network;

import android.util.Log;
import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final NetworkAsyncTask networkTask;

    RetryClickListener(NetworkAsyncTask task)
    {
        networkTask = task;
    }


    @Override
    public final void onClick(View v)
    {
        Log.v(NetworkAsyncTask.TAG, "try again");
        NetworkAsyncTask task = new NetworkAsyncTask(networkTask);
        task.executeTask(networkTask.getCallback());
    }

}
