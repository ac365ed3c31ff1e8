// Stand-in for Google Maps' Marker: a() is its position; field a is the delegate that moves it.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class i {
	public final Delegate a;

	public i(MarkerOptions options) {
		a = new Delegate(options);
	}

	public LatLng a() {
		return a.position;
	}

	public static final class Delegate {
		volatile LatLng position;

		Delegate(MarkerOptions options) {
			position = options.position;
		}

		public void a(LatLng position) throws RemoteException {
			this.position = position;
		}
	}
}
