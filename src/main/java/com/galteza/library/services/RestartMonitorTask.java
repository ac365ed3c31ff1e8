/*
 * Restarts location monitoring without forcing GPS; startMonitoring skips this while an earlier
 * monitor thread is still alive.
 */
package com.galteza.library.services;

final class RestartMonitorTask implements Runnable {
    final LocationMonitorThread monitor;

    RestartMonitorTask(final LocationMonitorThread monitor)
    {
        super();
        this.monitor = monitor;
    }

	@Override
	public final void run() {
        this.monitor.service.startMonitoring(false);
    }
}
