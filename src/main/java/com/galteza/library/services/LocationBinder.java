package com.galteza.library.services;

import android.os.Binder;

/**
 * Binder to link {@link LocationService} to an Activity Context
 */
public final class LocationBinder extends Binder {
	/**
	 * Returned from onBind, so clients reach the service instance through getService.
	 */
	final LocationService	service;

	/**
	 * @param service
	 *            the bound {@link LocationService}
	 */
	public LocationBinder(final LocationService service) {
		super();
		this.service = service;
	}

	/**
	 * @return {@link LocationService}
	 */
	public final LocationService getService() {
		// Always the instance given at construction.
		return this.service;
	}
}
