package com.galteza.library.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.List;
import java.util.Timer;

/**
 * Keeps one fix per provider (gps, network, passive), which the listeners fill in. getBestLocation
 * chooses among them.
 */
public class LocationService extends Service {
	static final String							TAG							= LocationService.class.getSimpleName();
	public static Object						monitorLock					= new Object();
	/**
	 * Static, so all service instances share one monitoring pass. startMonitoring starts a new
	 * thread only when this one is absent or finished.
	 */
	public static LocationMonitorThread			monitorThread				= null;
	Handler										mainHandler;

	Location									networkLocation				= null;
	Location									gpsLocation					= null;
	Location									passiveLocation				= null;

	long										monitorStartTime			= 0L;

	// use these to ask if location provider is available on the phone
	boolean										networkEnabled				= false;
	boolean										gpsEnabled					= false;
	boolean										passiveEnabled				= false;

	long										lastGpsFixTime				= 0L;
	LocationManager								locationManager				= null;

	/**
	 * Zero time and distance ask the provider for updates as often as it delivers them.
	 */
	private long								minTime						= 0L;
	private float								minDistance					= 0F;

	Timer										timer						= new Timer();
	Handler										handler;
	// flags to know if a gps, network or passive fix have been retrieved
	boolean										gpsFixFound					= false;
	boolean										networkFixFound				= false;
	boolean										passiveFixFound				= false;

	boolean										gpsListening				= false;
	boolean										networkListening			= false;
	boolean										passiveListening			= false;

	LocationListener							passiveLocationListener		= new PassiveLocationListener(this);
	LocationListener							networkLocationListener		= new NetworkLocationListener(this);
	LocationListener							gpsLocationListener			= new GpsLocationListener(this);

	boolean										passiveOnly					= false;

	private final IBinder						binder						= new LocationBinder(this);

	/**
	 * l must not be null. A null text falls back to TAG as the log tag.
	 */
	static void logLocation(final String text, final Location l) {
		Log.i(text != null ? text : LocationService.TAG, "provider=" + l.getProvider() + ",speed=" + l.getSpeed() + ",lat="
				+ l.getLatitude() + ",lng=" + l.getLongitude() + ",time=" + l.getTime());
	}

	private void startListening(final String provider, final LocationListener listener) {
		// This overload delivers callbacks on the calling thread's Looper, so starts are posted to
		// mainHandler rather than run on the monitor thread.
		locationManager.requestLocationUpdates(provider, minTime, minDistance, listener);
		Log.i(LocationService.TAG, "started listening on " + provider);

		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			gpsListening = true;
			// Set when listening starts as well as on each accepted fix. The 30-minute gps skip in
			// the monitor therefore also counts from a start that brought no fix.
			lastGpsFixTime = System.currentTimeMillis();
		}
		else if (provider.equals(LocationManager.NETWORK_PROVIDER))
			networkListening = true;
		else if (provider.equals(LocationManager.PASSIVE_PROVIDER))
			passiveListening = true;
	}

	/** Determines whether one Location reading is better than the current Location fix */
	public static boolean isBetterLocation(final Location location, final Location currentBestLocation) {
		// With either side null, the answer is true only if the new location exists; a null
		// current fix loses to any fix.
		if (location == null || currentBestLocation == null)
			return (location != null);// try to get something, better than nothing

		final int TWO_MINUTES = 1000 * 60 * 2;
		// Check whether the new location fix is newer or older
		final long timeDelta = location.getTime() - currentBestLocation.getTime();
		// Times are in ms. A delta of 150000 beats 120000, so the new fix wins whatever its
		// accuracy; -150000 always loses.
		final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
		final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
		final boolean isNewer = timeDelta > 0;
		// If it's been more than two minutes since the current location, use the new location
		// because the user has likely moved
		if (isSignificantlyNewer)
			return true;
		// If the new location is more than two minutes older, it must be worse
		else if (isSignificantlyOlder)
			return false;

		// Check whether the new location fix is more or less accurate
		final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		// Accuracy is in meters and the difference is truncated to int. For example, 50.7 - 10.2
		// gives 40, which counts as less accurate but not significantly (limit 200).
		final boolean isLessAccurate = accuracyDelta > 0;
		final boolean isMoreAccurate = accuracyDelta < 0;
		final boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		// Check if the older location and the new location are from the same provider
		final String provider = location.getProvider();
		// Two null providers count as the same provider.
		final boolean isFromSameProvider = provider == null ? currentBestLocation.getProvider() == null : provider
				.equals(currentBestLocation.getProvider());
		// Determine location quality using a combination of timeliness and accuracy
		if (isMoreAccurate)
			return true;
		else if (isNewer && !isLessAccurate)
			return true;
		else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider)
			return true;
		// Reached for fixes within two minutes that are older, or newer but worse in a way the
		// rules above do not allow.
		return false;
	}

	private void stopListening(final String provider) {
		// Removal is posted to the main thread, the same thread the updates were requested on.
		mainHandler.post(new StopUpdatesTask(this, provider));
	}

	final void startPassiveListening() {
		startListening(LocationManager.PASSIVE_PROVIDER, passiveLocationListener);
	}

	public final void startAddressLookup(final Location bestLocation) {
		// Geocoding runs on its own thread. A null location is passed through and skipped there.
		final AddressLookupThread lookup = new AddressLookupThread(this, bestLocation);
		lookup.start();
	}

	/**
	 * Get a cached location
	 */
	final void useCachedLocation(final String provider) {
		Log.i(LocationService.TAG, "using cached location on " + provider);
		// A provider with no last-known fix leaves the stored fix unchanged.
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			final Location l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l != null) {
				gpsLocation = l;
				LocationService.logLocation(null, gpsLocation);
			}
		}
		else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			final Location l = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l != null) {
				networkLocation = l;
				LocationService.logLocation(null, networkLocation);
			}
		}
		else if (provider.equals(LocationManager.PASSIVE_PROVIDER))
		{
			final Location l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
			if (l != null) {
				passiveLocation = l;
				LocationService.logLocation(null, passiveLocation);
			}
		}
	}

	/**
	 * Starts a new monitoring thread unless the previous one is still running
	 *
	 * @param forceRestart
	 *            - start gps updates even if a gps fix was retrieved recently
	 */
	public final void startMonitoring(final boolean forceRestart) {
		// When a pass is already running, forceRestart is ignored and no new thread starts.
		if (LocationService.monitorThread == null || !LocationService.monitorThread.isAlive()) {
			LocationService.monitorThread = new LocationMonitorThread(this, forceRestart);
			LocationService.monitorThread.start();
		}
	}

	final void startGpsListening() {
		startListening(LocationManager.GPS_PROVIDER, gpsLocationListener);
	}

	final void startNetworkListening() {
		startListening(LocationManager.NETWORK_PROVIDER, networkLocationListener);
	}

	/**
	 * Checks if we have availability to turn on our location providers gps or network will be used but passive provider is not a
	 * guaranty
	 *
	 * @return true if no usable provider is enabled
	 */
	public final boolean noProvidersEnabled() {
		// Returns true when a passive-only device has passive disabled, or when both gps and
		// network are disabled. As a side effect it sets passiveOnly, which this method never
		// clears.
		boolean disabled = false;
		final List<String> providers = locationManager.getAllProviders();
		// case there is only passive, we assume the device has only passive provider available
		if (providers.size() == 1 && providers.indexOf(LocationManager.PASSIVE_PROVIDER) != -1) {
			passiveOnly = true;
			if (!locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER))
				disabled = true;
		}// case GPS is disabled and NETWORK is disabled we cannot receive any fixes
		else if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
				disabled = true;

		return disabled;
	}

	/**
	 * Any better location configurations should be done here and return that location
	 */
	public final Location getBestLocation() {
		Location bestLocation = null;

		// When all three are null, bestLocation stays null.
		if (gpsLocation == null && networkLocation == null && passiveLocation == null) {
			Log.w(LocationService.TAG, "could not get location");
		}
		else {
			if (gpsLocation != null)
				LocationService.logLocation(null, gpsLocation);
			if (networkLocation != null)
				LocationService.logLocation(null, networkLocation);
			if (passiveLocation != null)
				LocationService.logLocation(null, passiveLocation);

			// if we only have the passive provider, then return the passive fixes we may have
			if (passiveOnly)
				bestLocation = passiveLocation;
			else {
				// If gps is null, network wins whenever it exists. If both are null, the gps check
				// fails and passiveLocation (possibly null) is returned.
				if (LocationService.isBetterLocation(networkLocation, gpsLocation)) {
					bestLocation = networkLocation;
					Log.v(LocationService.TAG, "network is better");
				}
				else if (gpsLocation != null) {
					bestLocation = gpsLocation;
					Log.v(LocationService.TAG, "gps is better");
				}
				else {
					bestLocation = passiveLocation;
					Log.v(LocationService.TAG, "passive provider might help at this point");
				}
			}
		}
		return bestLocation;
	}

	final void stopPassiveUpdates() {
		mainHandler.post(new StopPassiveUpdatesTask(this));
	}

	final void stopNetworkUpdates() {
		stopListening(LocationManager.NETWORK_PROVIDER);
	}

	final void stopGpsUpdates() {
		stopListening(LocationManager.GPS_PROVIDER);
	}

	/** Checks if the gps is turned on and when the last fix is */
	public final boolean isLocationStale() {
		boolean isStale = true;

		final Location best = getBestLocation();
		if (best != null)
			if (LocationManager.GPS_PROVIDER.equals(best.getProvider())) {
				// Only a gps-provided best fix can be fresh; network and passive fixes always
				// count as stale.
				final long timeDelta = System.currentTimeMillis() - best.getTime();
				Log.v(LocationService.TAG, "timeDelta=" + timeDelta + " secs");
				// Fresh means younger than 120000 ms (for example, 90000 ms), or from a device
				// that is moving. A fix time after the current clock always counts as stale.
				if (timeDelta >= 0 && (timeDelta < 120000 || timeDelta == 0 || best.getSpeed() > 0))
					isStale = false;
			}
		return isStale;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		Log.i(LocationService.TAG, "onBind called");
		// Binding starts a forced pass only when no monitor thread is alive.
		if (LocationService.monitorThread != null && LocationService.monitorThread.isAlive())
			Log.v(LocationService.TAG, "previous thread still alive");
		else
			startMonitoring(true);
		return this.binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// mainHandler is bound to the main looper. handler is bound to the thread running
		// onCreate, which is also where the retry is posted.
		mainHandler = new Handler(getMainLooper());
		handler = new Handler();
		Log.v(LocationService.TAG, "service got created");
		locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		startMonitoring(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		// Returning false means onRebind is not called for later bindings.
		return false;
	}
}
