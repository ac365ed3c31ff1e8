/*
 * Reverse-geocodes one location on its own thread through SessionClient.geocode. When at least one
 * address comes back, it hands the list to the service's application, which is cast to AppConfig.
 * A null location or a null or empty result changes nothing.
 */
package com.galteza.library.services;

import android.location.Address;
import android.location.Location;

import com.galteza.library.app.AppConfig;
import com.galteza.library.network.SessionClient;

import java.util.List;

final class AddressLookupThread extends Thread {
    final LocationService service;
    private final Location location;

    AddressLookupThread(final LocationService service, final Location location)
    {
        super();
        this.service = service;
        this.location = location;
    }

	@Override
    public final void run() {
        if (this.location != null) {
            final List<Address> addresses = SessionClient.geocode(this.location.getLatitude(), this.location.getLongitude());
            if (addresses != null && addresses.size() != 0)
                ((AppConfig) service.getApplication()).applyAddresses(addresses);
        }
    }
}
