// Stand-in for Google Maps' SupportMapFragment: shows a MapView; E() gives its map.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;

public class h extends android.support.v4.app.Fragment {
	private c map = new c(null);

	/**
	 * Only the options' camera reaches the map; other settings are dropped.
	 */
	public static h a(GoogleMapOptions options) {
		h fragment = new h();
		fragment.map = new c(options.camera);
		return fragment;
	}

	public c E() {
		return map;
	}

	public void tap(LatLng point) {
		map.tap(point);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new MapView(inflater.getContext());
	}
}
