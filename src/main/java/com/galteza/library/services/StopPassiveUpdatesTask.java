/*
 * Detaches the passive listener from the location manager when run on the main-looper handler; it
 * leaves passiveListening as it is.
 */
package com.galteza.library.services;

final class StopPassiveUpdatesTask implements Runnable {
    final LocationService service;

    StopPassiveUpdatesTask(final LocationService service)
    {
        super();
        this.service = service;
    }

	@Override
	public final void run() {
        this.service.locationManager.removeUpdates(this.service.passiveLocationListener);
    }
}
