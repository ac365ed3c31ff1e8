// Stand-in for Google Maps' GoogleMapOptions: the initial camera, kept as a value; the other settings change nothing here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
	public CameraPosition camera;

	public GoogleMapOptions j() {
		return this;
	}

	public GoogleMapOptions a(boolean value) {
		return this;
	}

	public GoogleMapOptions b(boolean value) {
		return this;
	}

	public GoogleMapOptions c(boolean value) {
		return this;
	}

	public GoogleMapOptions a(CameraPosition camera) {
		this.camera = camera;
		return this;
	}
}
