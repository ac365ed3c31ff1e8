// Stand-in for Google Maps' MarkerOptions: icon, position and the no-argument c() setting, kept as values.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
	public a icon;
	public LatLng position;
	public boolean c;

	public MarkerOptions a(a icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions c() {
		c = true;
		return this;
	}

	public MarkerOptions a(LatLng position) {
		this.position = position;
		return this;
	}
}
