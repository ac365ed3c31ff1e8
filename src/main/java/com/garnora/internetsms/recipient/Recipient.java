/*
 * Base recipient type that writes itself to a Parcel as name, id, then a number string. The number
 * is null unless the object is a Contact, and RecipientCreator reads the same three values back in
 * this order.
 */
package com.garnora.internetsms.recipient;

import android.os.Parcel;
import android.os.Parcelable;

public class Recipient implements Parcelable
{
	String name;
	long id;
	
	public static final Parcelable.Creator<Recipient> CREATOR = new RecipientCreator();	

	public final long getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags)
	{
		destination.writeString(name);
		destination.writeLong(id);
		if (this instanceof Contact)
		{			
			destination.writeString(((Contact)this).getNumber());
		}
		else
		{
			destination.writeString(null);
		}
	}	
}
