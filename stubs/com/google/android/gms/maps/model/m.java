// Stand-in for Google Maps' RuntimeRemoteException.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class m extends RuntimeException {
	public m(RemoteException cause) {
		super(cause);
	}
}
