/*
 * Robolectric tests of LocationService: the static isBetterLocation rules, use of cached
 * last-known fixes and their staleness, the enabled-provider check, and reverse geocoding of a fix
 * into the application's address list. Every fix sits at the same coordinates, so only provider,
 * age and accuracy vary.
 */
package com.galteza.library.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.galteza.library.app.AppConfig;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LocationServiceTest {
	/**
	 * Age is milliseconds before now, so a negative age gives a fix from the future, newer than
	 * one taken at 0; accuracy is in metres.
	 */
	private static Location fix(String provider, long age, float accuracy) {
		Location l = new Location(provider);
		l.setLatitude(5.6037);
		l.setLongitude(-0.187);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis() - age);
		return l;
	}

	@Test
	public void betterFixRules() {
		Location current = fix(LocationManager.GPS_PROVIDER, 0, 20);
		// Any fix beats no current fix, and a null candidate never wins.
		assertTrue(LocationService.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 0, 20), null));
		assertFalse(LocationService.isBetterLocation(null, current));
		// Being 150 s newer wins even at 900 m accuracy, and being 150 s older loses even at 1 m.
		assertTrue(LocationService.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, -150000, 900), current));
		assertFalse(LocationService.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 150000, 1), current));
		// At 60 s older, a fix 15 m more accurate than the 20 m current still wins.
		assertTrue(LocationService.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 60000, 5), current));
		// One second newer and 80 m less accurate wins from the same provider but not from
		// another, and 280 m less accurate loses.
		assertTrue(LocationService.isBetterLocation(fix(LocationManager.GPS_PROVIDER, -1000, 100), current));
		assertFalse(LocationService.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, -1000, 100), current));
		assertFalse(LocationService.isBetterLocation(fix(LocationManager.GPS_PROVIDER, -1000, 300), current));
	}

	@Test
	public void cachedFixesAreUsedAndOnlyAFreshGpsFixIsNotStale() {
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// A fresh service has no fix and counts as stale.
		assertNull(service.getBestLocation());
		assertTrue(service.isLocationStale());
		shadowOf(device).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 0, 30));
		service.useCachedLocation(LocationManager.NETWORK_PROVIDER);
		assertEquals(LocationManager.NETWORK_PROVIDER, service.getBestLocation().getProvider());
		// A just-taken network fix still counts as stale.
		assertTrue(service.isLocationStale());
		Location gps = fix(LocationManager.GPS_PROVIDER, 0, 5);
		shadowOf(device).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
		service.useCachedLocation(LocationManager.GPS_PROVIDER);
		// The cached GPS object itself is kept, not a copy, and it replaces the 30 m network fix.
		assertSame(gps, service.getBestLocation());
		assertFalse(service.isLocationStale());
		// Aging that same object to 180 s makes the service stale, so staleness is judged from the
		// fix time at each call.
		gps.setTime(System.currentTimeMillis() - 180000);
		assertTrue(service.isLocationStale());
	}

	@Test
	public void noProvidersEnabledOnlyWhenGpsAndNetworkAreOff() {
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(service.noProvidersEnabled());
		shadowOf(device).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertTrue(service.noProvidersEnabled());
	}

	@Test
	public void bestFixIsGeocodedIntoTheApplication() throws Exception {
		StandInServer.start();
		LocationService service = Robolectric.buildService(LocationService.class).create().get();
		// The result is not awaited, so the test polls AppConfig's protected addresses field
		// through reflection, up to 100 times 50 ms, about 5 s, until it is non-null.
		service.startAddressLookup(fix(LocationManager.GPS_PROVIDER, 0, 5));
		Field field = AppConfig.class.getDeclaredField("addresses");
		field.setAccessible(true);
		for (int i = 0; i < 100 && field.get(RuntimeEnvironment.getApplication()) == null; i++) {
			Thread.sleep(50);
		}
		List<Address> addresses = (List<Address>) field.get(RuntimeEnvironment.getApplication());
		assertNotNull(addresses.get(0).getAddressLine(0));
	}
}
