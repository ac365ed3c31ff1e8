// Stand-in for Google Maps' map view: a plain view showing nothing.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public final class MapView extends View {
	public MapView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}
}
