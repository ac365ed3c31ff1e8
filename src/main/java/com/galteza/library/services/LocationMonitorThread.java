package com.galteza.library.services;

import android.location.LocationManager;
import android.util.Log;

/**
 * Handles enabling and disabling of the providers
 */
public final class LocationMonitorThread extends Thread {
	final LocationService   service;
	private boolean         forceRestart;
	/**
	 * Posted on service.handler 600000 ms (10 min) after a pass ends, to run a new, unforced pass.
	 * forceGpsUse cancels it.
	 */
	private Runnable retryRunnable = new RestartMonitorTask(this);

	public LocationMonitorThread(final LocationService service, final boolean forceRestart) {
		super();
		this.service = service;
		this.forceRestart = forceRestart;
	}

	/**
	 * force to use GPS provider
	 */
	public final void forceGpsUse() {
		// check for initial update
		if (!this.service.gpsListening)
		{
			if (this.service.gpsEnabled)
			{
				// Cancels the pending retry before starting gps directly on the main thread.
				this.service.handler.removeCallbacks(this.retryRunnable);
				this.service.mainHandler.post(new ForceGpsTask(this));
			}
			else Log.w(LocationService.TAG, "gps seem turned off, cannot force to use gps");
		}
		else Log.w(LocationService.TAG, "updates already being listened to on GPS");
	}

	@Override
	public final void run() {
		// Clears the gps and network fix flags so this pass waits for new fixes. passiveFixFound
		// is not reset here.
		this.service.gpsFixFound = false;
		this.service.networkFixFound = false;

		Log.v(LocationService.TAG, "start Monitoring thread");
		this.service.monitorStartTime = System.currentTimeMillis();
		// The loop body always returns, so this behaves as an if: with no usable provider the pass
		// ends without a retry.
		while (this.service.noProvidersEnabled())
		{
			Log.w(LocationService.TAG, "location providers are off");
			return;
		}
		// The enabled flags are only ever set to true here; clearing them is left to the
		// listeners.
		final LocationManager manager = this.service.locationManager;

		// get gps availability
		if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			this.service.gpsEnabled = true;

		// get network availability
		if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			this.service.networkEnabled = true;

		// also check if the only provider is passive, and if it is, then turn it on.
		if (this.service.passiveOnly)
			if (manager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
				this.service.passiveEnabled = true;

		// Restarted here so the 60-second budget counts from when providers are requested.
		this.service.monitorStartTime = System.currentTimeMillis();

		// start passive updates when enabled, we don't count on this one but at least
		// let's have a chance to get a fix
		if (this.service.passiveEnabled)
			this.service.mainHandler.post(new StartPassiveTask(this));

		// 1800000 ms is 30 minutes. Without forceRestart, gps is started only when the last fix or
		// start is at least that old.
		if (this.service.gpsEnabled)
			// only start gps updates if forced or if no gps fix was retrieved in the last 30 minutes
			if (forceRestart || System.currentTimeMillis() - this.service.lastGpsFixTime >= 1800000L)
				this.service.mainHandler.post(new StartGpsTask(this));
			else Log.v(LocationService.TAG, "gps is enabled, but skipping to save battery");

		// start network updates
		if (this.service.networkEnabled)
			this.service.mainHandler.post(new StartNetworkTask(this));

		// a thread will be running for maximum 1min or until after
		// we have found a fix on any of the providers
		while (true) {
			// Polls every 3 s. interrupt() on this thread makes the next sleep throw at once, so
			// every exit runs the wrap-up in the catch block. A network fix while gps is enabled
			// only stops network updates and keeps waiting.
			if (this.service.gpsListening && this.service.gpsFixFound) {
				interrupt();
			}
			else if (this.service.networkListening && this.service.networkFixFound) {
				// if gps is not available the network fix is all we get for now
				if (!this.service.gpsEnabled)
					interrupt();
				else this.service.stopNetworkUpdates();
			}
			else if (this.service.noProvidersEnabled()) {
				Log.w(LocationService.TAG, "location providers are off");
				interrupt();
			}
			// case the only provider available is a passive we return it
			else if (this.service.passiveOnly && this.service.passiveFixFound) {
				Log.w(LocationService.TAG, "found updates on the only location provider PASSIVE");
				interrupt();
			}
			else if (System.currentTimeMillis() - this.service.monitorStartTime >= 60000L) {
				Log.w(LocationService.TAG, "the location service thread has ran for too long");
				interrupt();
			}
			try {
				sleep(3000);
			}
			catch (final InterruptedException e) {
				// Each useCachedLocation call replaces that provider's stored fix with its
				// last-known fix, when one exists.
				e.printStackTrace();
				// fall back to the cached locations, the best location may still end up being null

				this.service.useCachedLocation(LocationManager.GPS_PROVIDER);
				this.service.useCachedLocation(LocationManager.NETWORK_PROVIDER);
				this.service.useCachedLocation(LocationManager.PASSIVE_PROVIDER);

				// we don't need to continuously listen for changes as this will drain the phone
				this.service.stopNetworkUpdates();
				this.service.stopGpsUpdates();

				// Passive listening is stopped only in passive-only mode; otherwise it keeps
				// running between passes.
				if (this.service.passiveOnly)
					this.service.stopPassiveUpdates();

				// retry after 10 minutes
				this.service.handler.postDelayed(this.retryRunnable, 600000L);

				// The best location may be null; the lookup thread skips null.
				try
				{
					// do geocoding
					this.service.startAddressLookup(this.service.getBestLocation());
				}
				catch (final NullPointerException e2) {
				}
				// Leaves the loop and ends the thread, so isAlive turns false and a new pass can
				// start.
				break;
			}
		}
    }
}
