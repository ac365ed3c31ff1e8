// Stand-in for Google Maps' CameraUpdate: the camera position to move to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class a {
	public final CameraPosition a;

	a(CameraPosition position) {
		a = position;
	}
}
