/*
 * Stores a passive-provider fix in service.passiveLocation only when isBetterLocation prefers it
 * and sets passiveFixFound. The monitor thread ends on that flag only when the device offers
 * nothing but the passive provider. Enable and disable callbacks mirror into passiveEnabled.
 */
package com.galteza.library.services;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

final class PassiveLocationListener implements LocationListener {
	final LocationService	service;

	PassiveLocationListener(final LocationService service) {
		this.service = service;
	}

	@Override
	public final void onLocationChanged(final Location location) {
		LocationService.logLocation("passive.onLocationChanged", location);
		if (LocationService.isBetterLocation(location, this.service.passiveLocation)) {
			this.service.passiveLocation = location;
			this.service.passiveFixFound = true;
			Log.i(LocationService.TAG, "got better fix");
		}
	}

	@Override
	public final void onProviderDisabled(final String provider) {
		this.service.passiveEnabled = false;
	}

	@Override
	public final void onProviderEnabled(final String provider) {
		this.service.passiveEnabled = true;
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}
}
