/*
 * Starts GPS listening from the main-looper handler, so the listener's updates arrive on that
 * thread.
 */
package com.galteza.library.services;

final class StartGpsTask implements Runnable {
    final LocationMonitorThread monitor;

    StartGpsTask(final LocationMonitorThread monitor)
    {
        super();
        this.monitor = monitor;
    }

	@Override
	public final void run() {this.monitor.service.startGpsListening();}
}
