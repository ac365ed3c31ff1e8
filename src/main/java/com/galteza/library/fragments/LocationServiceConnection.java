/*
 * Service connection for SelectLocationFragment. On connect it stores the LocationService on the
 * fragment, and only on a fresh start it takes the service's best location to center the map. In
 * native mode that moves the camera; in web mode it reloads the map page with lat and lng in the
 * query. serviceBound follows the connect and disconnect callbacks.
 */
package com.galteza.library.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.MapMode;
import com.galteza.library.app.UrlKey;
import com.galteza.library.services.LocationBinder;

final class LocationServiceConnection implements ServiceConnection {
	final SelectLocationFragment fragment;

	LocationServiceConnection(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {

		LocationBinder binder = (LocationBinder) service;
		this.fragment.locationService = binder.getService();

		if (this.fragment.freshStart == true) {
			// we bound activity on freshStart and our
			// location is previously not set
			this.fragment.location = this.fragment.locationService.getBestLocation();
			if(this.fragment.location != null) {
				if(AppConfig.mapMode == MapMode.NATIVE) {
					SelectLocationFragment.updateMapPosition(this.fragment.location);
				} else {
					String url = String.format(AppConfig.getUrl(UrlKey.MAP_URL)+"?lat=%s&lng=%s&selector=1",
							this.fragment.location.getLatitude(),
							this.fragment.location.getLongitude());
					this.fragment.webView.loadUrl(url);
				}
			}
		}
		// Set whether or not a location was found, so a restored fragment or a null best location
		// still counts as bound.
		this.fragment.serviceBound = true;
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		this.fragment.serviceBound = false;
	}
}
