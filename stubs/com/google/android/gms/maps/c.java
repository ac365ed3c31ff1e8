// Stand-in for Google Maps' GoogleMap: camera, markers and click listener kept as values; tap(LatLng) plays a user's click.
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.i;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class c {
	public final Delegate a;

	c(CameraPosition camera) {
		a = new Delegate(camera);
	}

	public i a(MarkerOptions options) {
		i marker = new i(options);
		// Markers are only kept in a list here and nothing is drawn; getMarkers() has no
		// counterpart on the real GoogleMap.
		a.markers.add(marker);
		return marker;
	}

	public CameraPosition getCameraPosition() {
		return a.camera;
	}

	public List<i> getMarkers() {
		return a.markers;
	}

	public void tap(LatLng point) {
		d listener = a.clickListener;
		if (listener != null) {
			listener.a(point);
		}
	}

	public static final class Delegate {
		volatile CameraPosition camera;
		volatile d clickListener;
		final List<i> markers = new CopyOnWriteArrayList<i>();

		Delegate(CameraPosition camera) {
			this.camera = camera;
		}

		public void a(CameraPosition position) throws RemoteException {
			camera = position;
		}

		public void a(d listener) throws RemoteException {
			clickListener = listener;
		}
	}
}
