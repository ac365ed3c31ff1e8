/*
 * Stores a network-provider fix in service.networkLocation only when isBetterLocation prefers it,
 * then sets networkFixFound, which LocationMonitorThread polls to stop or narrow its search.
 * Enable and disable callbacks only mirror into networkEnabled.
 */
package com.galteza.library.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class NetworkLocationListener implements LocationListener {
	final LocationService	service;

	NetworkLocationListener(final LocationService service) {
		this.service = service;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		LocationService.logLocation("network.onLocationChanged", location);
		// With no stored fix the new one always wins, since isBetterLocation accepts any non-null
		// location over null.
		if (LocationService.isBetterLocation(location, this.service.networkLocation)) {
			this.service.networkLocation = location;
			this.service.networkFixFound = true;
			Log.i(LocationService.TAG, "got better fix");
		}
	}

	@Override
	public final void onProviderDisabled(final String provider) {
		this.service.networkEnabled = false;
	}

	@Override
	public final void onProviderEnabled(final String provider) {
		this.service.networkEnabled = true;
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
