/*
 * Unregisters the GPS or network listener and clears the matching listening flag, so the monitor
 * loop and later start calls see that provider as idle. Any other provider string is ignored.
 */
package com.galteza.library.services;

import android.location.LocationManager;
import android.util.Log;

final class StopUpdatesTask implements Runnable {
    final LocationService service;
    private final String provider;

    StopUpdatesTask(final LocationService service, final String provider)
    {
        super();
        this.service = service;
        this.provider = provider;
    }

	@Override
	public final void run() {
		if (provider.equals(LocationManager.GPS_PROVIDER))
		{
			if (this.service.gpsListening) {
				Log.v(LocationService.TAG, "stop updates on " + provider);
				this.service.locationManager.removeUpdates(this.service.gpsLocationListener);
				this.service.gpsListening = false;
			}
		}
		else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			// Checking the flag first makes repeated stops harmless; the monitor may ask for one
			// on every three-second poll.
			if (this.service.networkListening) {
				Log.v(LocationService.TAG, "stop updates on " + provider);
				this.service.locationManager.removeUpdates(this.service.networkLocationListener);
				this.service.networkListening = false;
			}
		}
    }
}
