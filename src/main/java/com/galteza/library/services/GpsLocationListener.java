package com.galteza.library.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the service's gps fix, enabled flag and last-fix time current.
 */
final class GpsLocationListener implements LocationListener {
	final LocationService	service;

	GpsLocationListener(final LocationService service) {
		this.service = service;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		LocationService.logLocation("gps.onLocationChanged", location);

		// A rejected fix leaves gpsFixFound and lastGpsFixTime untouched. The monitor keeps
		// waiting, and the 30-minute skip timer is not renewed.
		if (LocationService.isBetterLocation(location, this.service.gpsLocation)) {
			this.service.gpsLocation = location;
			Log.i(LocationService.TAG, "got better fix");
			this.service.gpsFixFound = true;
			// we need this here in case multiple calls to service are made,
			// we need the system to know when we retrieved the last gps fix
			// so that we wouldn't waste battery because the last thing we want is a
			// depleted battery
			this.service.lastGpsFixTime = System.currentTimeMillis();
		}
	}

	@Override
	public final void onProviderDisabled(final String provider) {
		// The monitor reads these flags on its next pass.
		this.service.gpsEnabled = false;
	}

	@Override
	public final void onProviderEnabled(final String provider) {
		this.service.gpsEnabled = true;
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
