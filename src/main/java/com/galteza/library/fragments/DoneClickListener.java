/*
 * Done button handler that turns the point picked on the map into a Location and returns it. In
 * native map mode the point comes from the static selected marker; otherwise it comes from the
 * static LatLng that the web page set through WebInterface. In either case the Location is put
 * under the "data" extra with RESULT_OK. It is also stored as NetworkAsyncTask's last location,
 * which a later fresh SelectLocationFragment can start from, before finish is called on G()'s
 * result.
 */
package com.galteza.library.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import org.holoeverywhere.widget.Toast;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.MapMode;
import com.galteza.library.network.NetworkAsyncTask;

final class DoneClickListener implements View.OnClickListener {
	final SelectLocationFragment fragment;

	DoneClickListener(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if(AppConfig.mapMode == MapMode.NATIVE) {
			if (SelectLocationFragment.selectedMarker != null) {
				Location location = new Location("custom");
				location.setLatitude(SelectLocationFragment.selectedMarker.a().b);
				location.setLongitude(SelectLocationFragment.selectedMarker.a().c_2);
				Intent returnIntent = new Intent();
				returnIntent.putExtra("data", location);
				this.fragment.G().setResult(Activity.RESULT_OK, returnIntent);
				NetworkAsyncTask.setLastLocation(location);
				this.fragment.G().finish();
			} else {
				// With nothing picked yet, the screen stays open and only a short toast is shown.
				Toast.a(this.fragment.G(), "Select point on map first!",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (SelectLocationFragment.selectedLatLng != null) {
				Location location = new Location("custom");
				location.setLatitude(SelectLocationFragment.selectedLatLng.b);
				location.setLongitude(SelectLocationFragment.selectedLatLng.c_2);
				Intent returnIntent = new Intent();
				returnIntent.putExtra("data", location);
				this.fragment.G().setResult(Activity.RESULT_OK, returnIntent);
				NetworkAsyncTask.setLastLocation(location);
				this.fragment.G().finish();
			} else {
				Toast.a(this.fragment.G(), "Select point on map first!",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
