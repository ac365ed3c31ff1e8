/*
 * ServiceConnection that, once the bound service connects, stores the LocationBinder's service on
 * the NetworkAsyncTask and then runs the task with the task's own callback.
 */
package com.galteza.library.network;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galteza.library.services.LocationBinder;

final class LocationTaskConnection implements ServiceConnection {
    private final NetworkAsyncTask task;

    LocationTaskConnection(NetworkAsyncTask task) {
        this.task = task;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The cast throws ClassCastException for any binder that is not a LocationBinder.
        this.task.locationService = ((LocationBinder) service).getService();
        this.task.executeTask(this.task.callback);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
