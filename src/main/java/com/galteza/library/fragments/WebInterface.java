/*
 * JavaScript bridge that SelectLocationFragment registers as androidWebInterface. The page calls
 * selectLocation with the picked point, and DoneClickListener later returns that point in web map
 * mode.
 */
package com.galteza.library.fragments;

import android.webkit.JavascriptInterface;

import com.google.android.gms.maps.model.LatLng;

import com.galteza.library.utils.ServiceUrlLogger;

public final class WebInterface extends ServiceUrlLogger {
	final SelectLocationFragment fragment;

	public WebInterface(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void selectLocation(double lat, double lng) {
		SelectLocationFragment.selectedLatLng = new LatLng(lat, lng);
	}
}
