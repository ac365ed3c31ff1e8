/*
 * Rebuilds recipients from a Parcel in the order Recipient writes them. A null trailing number
 * yields a Group, and any other value yields a Contact.
 */
package com.garnora.internetsms.recipient;

import android.os.Parcel;
import android.os.Parcelable;

final class RecipientCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source)
	{
		String name = source.readString();
		long id = source.readLong();
		String number= source.readString();
		
		// only contacts carry a number
		return (number == null)?new Group(name, id):new Contact(number, name, id);
	}

	@Override
	public final Object[] newArray(int size) {
		return new Recipient[size];
	}
}
