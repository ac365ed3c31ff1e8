/*
 * Starts network-provider listening from the main-looper handler, so the listener's updates arrive
 * on that thread.
 */
package com.galteza.library.services;

final class StartNetworkTask implements Runnable {
    final LocationMonitorThread monitor;

    StartNetworkTask(final LocationMonitorThread monitor)
    {
        super();
        this.monitor = monitor;
    }

	@Override
	public final void run() {
        this.monitor.service.startNetworkListening();
    }
}
