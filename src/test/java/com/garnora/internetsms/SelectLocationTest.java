/*
 * Starts the library's location picker activity as a caller would and checks what it loads and
 * returns. host sets the GPS provider and starts providers and services, open builds the activity
 * from an intent that may carry a starting location, and assertResult checks the returned point,
 * the remembered last location and that the activity finishes. The map mode and the last location
 * are both static, so reset restores them after each test. The map URL takes its location from
 * fragment arguments, the intent or the last task location, in that order; a service fix, when
 * present, replaces the intent's location.
 */
package com.garnora.internetsms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galteza.library.ViewIds;
import com.galteza.library.app.AppConfig;
import com.galteza.library.app.MapMode;
import com.galteza.library.app.SelectLocationActivity;
import com.galteza.library.fragments.SelectLocationFragment;
import com.galteza.library.fragments.WebInterface;
import com.galteza.library.network.NetworkAsyncTask;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.h;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The library's location picker in its host activity, as a caller starts it for a result. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocationTest {
	/**
	 * Map page base URL; each expected URL below is this plus a query string.
	 */
	private static final String MAP = "http://127.0.0.1:8089/map/";

	@After
	public void reset() {
		// Both values are static, so a value set in one test would carry into the next.
		AppConfig.mapMode = MapMode.WEB;
		NetworkAsyncTask.setLastLocation(null);
	}

	private static void host(boolean gps) throws Exception {
		LocationManager device = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		// Only GPS is set; each test passes false except the one that wants a service fix.
		shadowOf(device).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
		AppStart.registerProviders();
		AppStart.startServices(RuntimeEnvironment.getApplication());
	}

	private static Location at(double lat, double lng) {
		Location location = new Location("test");
		location.setLatitude(lat);
		location.setLongitude(lng);
		return location;
	}

	private static SelectLocationActivity open(Location location) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectLocationActivity.class);
		if (location != null) {
			// The extra is added only when a location is given, so open(null) starts the picker
			// without a starting point.
			intent.putExtra("location", location);
		}
		SelectLocationActivity activity = Robolectric.buildActivity(SelectLocationActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static WebView web(SelectLocationActivity activity) {
		return activity.findViewById(ViewIds.webView);
	}

	private static void assertResult(Activity activity, double lat, double lng) {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The chosen point comes back as a Location in the "data" extra and is also stored as the
		// last location for later tasks.
		Location chosen = shadowOf(activity).getResultIntent().getParcelableExtra("data");
		assertEquals(lat, chosen.getLatitude(), 0);
		assertEquals(lng, chosen.getLongitude(), 0);
		assertEquals(lat, NetworkAsyncTask.getLastLocation().getLatitude(), 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webModeReturnsThePointThePageReports() throws Exception {
		host(false);
		SelectLocationActivity activity = open(at(51.5, -0.12));
		assertEquals("Select Location", activity.getTitle().toString());
		// Until the page reports back, the web view shows local data containing a wait message.
		assertTrue(shadowOf(web(activity)).getLastLoadData().data.contains("Please wait"));
		((WebInterface) shadowOf(web(activity)).getJavascriptInterface("androidWebInterface")).selectLocation(51.51, -0.13);
		activity.findViewById(ViewIds.doneButton).performClick();
		assertResult(activity, 51.51, -0.13);
		SelectLocationActivity again = open(null);
		again.findViewById(ViewIds.doneButton).performClick();
		// Done with no point picked shows a toast and leaves the picker open.
		assertEquals("Select point on map first!", ShadowToast.getTextOfLatestToast());
		assertFalse(again.isFinishing());
	}

	@Test
	public void nativeModeReturnsTheTappedMarker() throws Exception {
		// Set before the picker is opened, so the picker builds the native map.
		AppConfig.mapMode = MapMode.NATIVE;
		host(false);
		SelectLocationActivity activity = open(at(51.5, -0.12));
		h mapFragment = (h) activity.getFragmentManager().findFragmentById(ViewIds.fragment1).getChildFragmentManager().findFragmentByTag("map");
		c map = mapFragment.E();
		// The camera starts on the location from the intent.
		assertEquals(51.5, map.getCameraPosition().target.b, 0);
		assertEquals(-0.12, map.getCameraPosition().target.c_2, 0);
		mapFragment.tap(new LatLng(51.49, -0.1));
		// A second tap replaces the first marker, so only the last point is returned.
		mapFragment.tap(new LatLng(51.52, -0.14));
		assertEquals(1, map.getMarkers().size());
		activity.findViewById(ViewIds.doneButton).performClick();
		assertResult(activity, 51.52, -0.14);
	}

	@Test
	public void cancelReturnsNothing() throws Exception {
		host(false);
		SelectLocationActivity activity = open(null);
		activity.findViewById(ViewIds.cancelButton).performClick();
		// Cancel finishes with RESULT_CANCELED and no result intent.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void mapUrlTakesArgumentsThenIntentThenLastTaskLocation() throws Exception {
		host(false);
		// With no location from any source, only the selector flag is sent.
		assertEquals(MAP + "?selector=1", shadowOf(web(open(null))).getLastLoadedUrl());
		NetworkAsyncTask.setLastLocation(at(6.7, -1.6));
		// With a last task location set, it fills the lat and lng parameters.
		assertEquals(MAP + "?lat=6.7&lng=-1.6&selector=1", shadowOf(web(open(null))).getLastLoadedUrl());
		SelectLocationActivity activity = open(at(51.5, -0.12));
		// The intent's location wins over the last task location.
		assertEquals(MAP + "?lat=51.5&lng=-0.12&selector=1", shadowOf(web(activity)).getLastLoadedUrl());
		SelectLocationFragment embedded = new SelectLocationFragment();
		Bundle arguments = new Bundle();
		arguments.putParcelable("location", at(7.9, -1.0));
		// The embedded fragment gets its location through arguments, which win over the hosting
		// activity's intent; -1.0 keeps its decimal in the URL.
		embedded.b(arguments);
		activity.getFragmentManager().beginTransaction().add(ViewIds.LinearLayout1, embedded).commitNow();
		WebView embeddedWeb = embedded.getView().findViewById(ViewIds.webView);
		assertEquals(MAP + "?lat=7.9&lng=-1.0&selector=1", shadowOf(embeddedWeb).getLastLoadedUrl());
	}

	@Test
	public void serviceFixReplacesTheGivenLocation() throws Exception {
		host(true);
		// With GPS on and start-up tasks run, the services' own fix is used instead of the
		// location in the intent.
		AppStart.runTasks(RuntimeEnvironment.getApplication());
		assertEquals(MAP + "?lat=5.6037&lng=-0.187&selector=1", shadowOf(web(open(at(51.5, -0.12)))).getLastLoadedUrl());
	}

	@Test
	public void serviceAndMapLinksStayInTheWebViewOthersOpenOutside() throws Exception {
		host(false);
		SelectLocationActivity activity = open(null);
		WebView web = web(activity);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// A link with the same host and port as the map page, even with the scheme in capitals,
		// counts as inside and loads in the web view.
		assertTrue(client.shouldOverrideUrlLoading(web, "HTTP://127.0.0.1:8089/android/help"));
		assertEquals("HTTP://127.0.0.1:8089/android/help", shadowOf(web).getLastLoadedUrl());
		// Another host, the default port or https each count as outside: the client still returns
		// true but starts a VIEW intent for the URL.
		for (String outside : new String[] { "http://example.com/", "http://127.0.0.1/map/", "https://127.0.0.1:8089/map/" }) {
			assertTrue(client.shouldOverrideUrlLoading(web, outside));
			Intent view = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(outside, view.getDataString());
		}
		// None of the outside links was loaded into the web view.
		assertEquals("HTTP://127.0.0.1:8089/android/help", shadowOf(web).getLastLoadedUrl());
	}
}
