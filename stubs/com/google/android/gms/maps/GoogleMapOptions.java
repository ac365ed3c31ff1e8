// Stand-in for Google Maps' GoogleMapOptions: the initial camera and the settings the code sets, kept as values.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class GoogleMapOptions {
	public CameraPosition camera;
	public boolean j;
	public Boolean a;
	public Boolean b;
	public Boolean c;

	public GoogleMapOptions j() {
		j = true;
		return this;
	}

	public GoogleMapOptions a(boolean value) {
		a = value;
		return this;
	}

	public GoogleMapOptions b(boolean value) {
		b = value;
		return this;
	}

	public GoogleMapOptions c(boolean value) {
		c = value;
		return this;
	}

	public GoogleMapOptions a(CameraPosition camera) {
		this.camera = camera;
		return this;
	}
}
