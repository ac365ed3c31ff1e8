// Stand-in for Google Maps' wrapper that hands a map's clicks to an OnMapClickListener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class d implements e {
	final e listener;

	public d(c map, e listener) {
		this.listener = listener;
	}

	@Override
	public void a(LatLng point) {
		listener.a(point);
	}
}
