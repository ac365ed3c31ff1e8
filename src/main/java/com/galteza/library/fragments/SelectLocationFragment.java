/*
 * Fragment for picking a location, either on a native map or on a WebView map page, as chosen by
 * AppConfig.mapMode. On a fresh start the starting location comes from the arguments, the intent
 * extras or NetworkAsyncTask's last location; on restore it comes from saved state.
 * LocationServiceConnection may then replace it with the service's best location. Picks land in
 * static fields, set by MapClickListener or by the page through WebInterface, and
 * DoneClickListener reads them back. The location service is bound in o and unbound in p.
 */
package com.galteza.library.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.aa;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.holoeverywhere.app.ao;

import com.galteza.library.LayoutIds;
import com.galteza.library.ViewIds;
import com.galteza.library.app.AppConfig;
import com.galteza.library.app.MapMode;
import com.galteza.library.app.UrlKey;
import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.services.LocationService;

public class SelectLocationFragment extends ao {



	@Override
	public final void a(Menu menu, MenuInflater inflater) {
		super.a(menu, inflater);
	}
	WebView webView;
	Location location;
	LocationService locationService;
	boolean serviceBound;
	/**
	 * True only when d ran without saved state; LocationServiceConnection centers the map only in
	 * that case.
	 */
	boolean freshStart;
	boolean pageLoaded = false;
	static NetworkAsyncTask networkTask;
	/**
	 * Static, so the pick outlives a view rebuild and the listener classes can read it; it is
	 * cleared in d on each fresh start.
	 */
	static LatLng selectedLatLng;
	static com.google.android.gms.maps.model.i selectedMarker;
	static com.google.android.gms.maps.c googleMap;
	static boolean restoringMap = false;
	static boolean mapInitialized = false;
	
	private static boolean locationUpdated = false;
	
	ServiceConnection serviceConnection = new LocationServiceConnection(this);
	private WebViewClient webViewClient = new MapWebViewClient(this);
	private WebChromeClient webChromeClient = new WebChromeClient();
	boolean mapUpdatePending = false;
	/**
	 * Moves the map camera to the given location
	 */
	static void updateMapPosition(Location location) {
		// Uses the static googleMap, so it must not run before o has assigned it.
		CameraPosition cameraPosition = CameraPosition.a(new LatLng(location.getLatitude(), location.getLongitude()));
		com.google.android.gms.maps.a cameraUpdate = com.google.android.gms.maps.b.a(cameraPosition);
		try {
			googleMap.a.a(cameraUpdate.a);
		} catch (RemoteException e) {
			throw new com.google.android.gms.maps.model.m(e);
		}
		Log.v("SelectLocationFragment", "updating map to camera position: "+
				location.getLatitude()+","+location.getLongitude());
	}

	@SuppressLint("SetJavaScriptEnabled") @Override
	public final View a(org.holoeverywhere.k inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view;
		if(AppConfig.mapMode == MapMode.NATIVE) {
			view = inflater.inflate(LayoutIds.fragment_map_apiv2, container, false);
			aa transaction = g().a();
			
			
			
			GoogleMapOptions options = new GoogleMapOptions();
			options.j().a(false).c(false).b(false);
			// When a start location is already known, the new map is created centered on it.
			if (location != null) {
				options.a(CameraPosition.a(
							new LatLng(location.getLatitude(),
										location.getLongitude())));
			}
			com.google.android.gms.maps.h mapFragment = (com.google.android.gms.maps.h) g().a("map");
			// Reuses the map fragment already registered under the "map" tag instead of adding a
			// second one; o looks it up by this same tag.
			if(mapFragment == null) {
				Fragment fragment = com.google.android.gms.maps.h.a(options);
				// retain the map fragment instance
				if (fragment.v != null) {
					throw new IllegalStateException("Can't retain fragements that are nested in other fragments");
				}
				fragment.B = true;
				transaction.a(ViewIds.map, fragment, "map");
				transaction.e();
			} else {
				transaction.b(ViewIds.map, mapFragment, "map");
				transaction.e();
			}
			
			
		} else {
			view = inflater.inflate(LayoutIds.fragment_map, container, false);
			webView = (WebView) view.findViewById(ViewIds.webView);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.setWebViewClient(webViewClient);
			webView.setWebChromeClient(webChromeClient);
			
			// Exposes selectLocation to page scripts as androidWebInterface, so a pick on the page
			// lands in selectedLatLng.
			webView.addJavascriptInterface(new WebInterface(this), "androidWebInterface");
			String html;
			// The restore text needs both saved state and restoringMap; otherwise the first-start
			// waiting text is shown.
			if(savedInstanceState == null || restoringMap == false)
				html = "<html><body><p>Please wait while we present maps with your detected location...</p></body></html>";
			else 
				html = "<html><body><p>Restoring map...</p></body></html>";
			// This placeholder stays visible until the map page loaded below replaces it.
			webView.loadData(html, "text/html", "UTF-8");
			String url;
			if (location != null) {
				// For example, a location at 48.1, 11.5 gives MAP_URL followed by
				// ?lat=48.1&lng=11.5&selector=1, since %s prints each double with Double.toString.
				url = String.format(AppConfig.getUrl(UrlKey.MAP_URL)+"?lat=%s&lng=%s&selector=1",
						location.getLatitude(), location.getLongitude());
			} else {
				url = String.format(AppConfig.getUrl(UrlKey.MAP_URL)+"?selector=1");
			}
			
			Log.v("SelectLocationFragment","url="+url);
			webView.loadUrl(url);
			webView.addJavascriptInterface(location, "mylocation");
		}
		
		
		
		// Both layouts must contain doneButton and cancelButton, because the listeners are
		// attached here in either mode.
		view.findViewById(ViewIds.doneButton).setOnClickListener(new DoneClickListener(this));
		view.findViewById(ViewIds.cancelButton).setOnClickListener(new CancelClickListener(this));
		return view;
	}

	

	@Override
	public final void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		Log.i("SelectLocationFragment", "onCreate");
		
		this.a(false);
		try {
			// Only logs the last location; when there is none, the null lands in the catch below.
			Log.v("SelectLocationFragment","task location="+NetworkAsyncTask.getLastLocation().getLatitude()+","+
					NetworkAsyncTask.getLastLocation().getLongitude());
		} catch(NullPointerException e) {
			Log.w("SelectLocationFragment","NetworkTask.getManualLocation() is NULL");
		}
		if (savedInstanceState == null) {
			/**
			 * Is not Restoring, its fresh start
			 */
			freshStart = true;
			// Clears a marker and point left in the static fields by an earlier instance.
			selectedMarker = null;
			selectedLatLng = null;
			
			Bundle arguments = this.h_2;
			Bundle extras = Q.getIntent().getExtras();
			// Priority order is the fragment arguments, then the activity intent extras, then
			// NetworkAsyncTask's last location; if none of them has a location, location stays
			// null.
			if (arguments != null && arguments.containsKey("location")) {
				location = arguments.getParcelable("location");
			} else if(extras != null && extras.containsKey("location")) {
				location = extras.getParcelable("location");
			} else if(NetworkAsyncTask.getLastLocation() != null) {
				location = NetworkAsyncTask.getLastLocation();
			}
		} else {
			freshStart = false;
			// On restore the saved value is used even when it is absent, because g saves location
			// only when it is non-null.
			location = savedInstanceState.getParcelable("location");
		}
		
		if(location == null) {
			Log.w("SelectLocationFragment", "location is null");
		}
		else {
			Log.w("SelectLocationFragment", "location is NOT null");
		}
	}

	@Override
	public final void f(Bundle savedInstanceState) {
		super.f(savedInstanceState);
		Log.i("SelectLocationFragment", "onViewStateRestored");
		if(networkTask != null)
			networkTask.restoreTask(m(), this.Q, this);
	}

	@Override
	public final void g(Bundle toSave) {
		super.g(toSave);
		if (location != null) {
			toSave.putParcelable("location", location);
		}
	}

	@Override
	public final void o() {
		super.o();
		Log.i("SelectLocationFragment", "onResume");
		Intent locationServiceIntent = new Intent(Q,
				LocationService.class);
		// Bound each time o runs and unbound in p, so the connection covers only that span;
		// BIND_AUTO_CREATE starts the service if it is not running.
		Q.bindService(locationServiceIntent,
				serviceConnection, Context.BIND_AUTO_CREATE);
		
		if(AppConfig.mapMode == MapMode.NATIVE) {
			Log.v("SelectLocationFragment",g().f().toString());
			com.google.android.gms.maps.h mapFragment = (com.google.android.gms.maps.h) g().a("map");
			// Takes googleMap from the fragment added under "map" in a. A fresh MapClickListener,
			// wrapped with googleMap, is handed on each time o runs, so taps are only picked up
			// after that.
			googleMap = mapFragment.E();
			MapClickListener mapClickListener = new MapClickListener(this);
			try {
				googleMap.a.a(new com.google.android.gms.maps.d(googleMap, mapClickListener));
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.m(e);
			}
			if(location != null) {
				updateMapPosition(location);
			}
			
		}
		
	}

	@Override
	public final void p() {
		super.p();
		// Pairs with the bindService call in o.
		Q.unbindService(serviceConnection);
	}

	@Override
	public final void s() {
		super.s();
	}

}
