/*
 * Posted to the main looper by the background request. It shows the task's progress UI and then
 * calls callback.onStop().
 */
package com.galteza.library.network;

final class ShowProgressRunnable implements Runnable {
    final NetworkAsyncTask networkTask;

    ShowProgressRunnable(NetworkAsyncTask task)
    {
        this.networkTask = task;
    }

    @Override
    public final void run()
    {
        networkTask.showProgress();
        networkTask.callback.onStop();
    }
}
