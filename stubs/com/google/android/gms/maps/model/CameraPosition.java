// Stand-in for Google Maps' CameraPosition: where the map looks.
package com.google.android.gms.maps.model;

public final class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}

	public static CameraPosition a(LatLng target) {
		return new CameraPosition(target);
	}
}
