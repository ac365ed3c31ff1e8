// Stand-in for Google Maps' LatLng: a point given by latitude (b) and longitude (c_2).
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double b;
	public final double c_2;

	public LatLng(double latitude, double longitude) {
		b = latitude;
		c_2 = longitude;
	}
}
