/*
 * Native map tap listener that keeps a single selection marker. The first tap adds a marker
 * through SelectLocationFragment.googleMap and stores it in selectedMarker. Later taps pass the
 * tapped point to that stored marker instead of adding another one, and DoneClickListener reads
 * the marker back.
 */
package com.galteza.library.fragments;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

final class MapClickListener implements com.google.android.gms.maps.e {
	final SelectLocationFragment fragment;

	MapClickListener(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(LatLng latLng) {
		// Adding a marker
		com.google.android.gms.maps.model.a icon = com.google.android.gms.maps.model.b.a();
		MarkerOptions markerOptions = new MarkerOptions().a(icon)
				.c().a(latLng);
		if (SelectLocationFragment.selectedMarker == null) {
			SelectLocationFragment.selectedMarker = SelectLocationFragment.googleMap
					.a(markerOptions);
		} else {
			com.google.android.gms.maps.model.i marker = SelectLocationFragment.selectedMarker;
			try {
				marker.a.a(latLng);
			} catch (RemoteException e) {
				throw new com.google.android.gms.maps.model.m(e);
			}
		}
		
	}
}
