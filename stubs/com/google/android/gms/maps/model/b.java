// Stand-in for Google Maps' BitmapDescriptorFactory.
package com.google.android.gms.maps.model;

public final class b {
	public static a a() {
		return new a();
	}
}
