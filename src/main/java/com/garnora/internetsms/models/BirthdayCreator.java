/*
 * Parcelable creator that rebuilds a Birthday through its Parcel constructor and allocates arrays
 * whose slots start null.
 */
package com.garnora.internetsms.models;

import android.os.Parcel;
import android.os.Parcelable;

final class BirthdayCreator implements Parcelable.Creator<Birthday> {

	@Override
	public final Birthday createFromParcel(Parcel in) {
		return new Birthday(in);
	}

	@Override
	public final Birthday[] newArray(int size) {
		return new Birthday[size];
	}
}
