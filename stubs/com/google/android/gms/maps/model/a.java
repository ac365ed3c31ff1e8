// Stand-in for Google Maps' BitmapDescriptor: a marker icon, here only a name.
package com.google.android.gms.maps.model;

public final class a {
	public final String name;

	public a(String name) {
		this.name = name;
	}
}
