/*
 * Gives the progress dialog's negative button a listener that keeps its NetworkAsyncTask but takes
 * no action when clicked.
 */
package com.galteza.library.network;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final NetworkAsyncTask networkTask;

    CancelDialogListener(NetworkAsyncTask task)
    {
        networkTask = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // cancelling is handled by CancelTaskClickListener
    }
}
