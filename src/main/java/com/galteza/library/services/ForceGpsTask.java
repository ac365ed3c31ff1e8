/*
 * Runnable posted to the main-looper handler that starts GPS listening on the monitor's service.
 */
package com.galteza.library.services;

final class ForceGpsTask implements Runnable {
    final LocationMonitorThread monitor;

    ForceGpsTask(final LocationMonitorThread monitor)
    {
        super();
        this.monitor = monitor;
    }

	@Override
	public final void run() {this.monitor.service.startGpsListening();}
}
