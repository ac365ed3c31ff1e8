// Stand-in for Google Maps' map view: a plain view showing nothing; tap(LatLng) plays a user's click on its map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;

public final class MapView extends View {
	public final c map;

	public MapView(Context context, c map) {
		super(context);
		this.map = map;
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	public void tap(LatLng point) {
		map.tap(point);
	}
}
