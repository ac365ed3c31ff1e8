/*
 * Rebuilds NavigationItem objects from a Parcel through their Parcel constructor and makes
 * NavigationItem arrays.
 */
package com.garnora.internetsms;

import android.os.Parcel;
import android.os.Parcelable;

final class NavigationItemCreator implements Parcelable.Creator {
	
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new NavigationItem(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new NavigationItem[size];
	}
}
