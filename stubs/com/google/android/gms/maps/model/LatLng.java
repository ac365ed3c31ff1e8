// Stand-in for Google Maps' LatLng: a point given by latitude (b) and longitude (c_2).
package com.google.android.gms.maps.model;

public final class LatLng {
	public final double b;
	public final double c_2;

	public LatLng(double latitude, double longitude) {
		b = latitude;
		c_2 = longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLng)) {
			return false;
		}
		LatLng other = (LatLng) o;
		return Double.compare(b, other.b) == 0 && Double.compare(c_2, other.c_2) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(b) * 31 + Double.hashCode(c_2);
	}

	@Override
	public String toString() {
		return "lat/lng: (" + b + "," + c_2 + ")";
	}
}
