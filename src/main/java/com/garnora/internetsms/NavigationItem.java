/*
 * Parcelable navigation entry holding a title, an icon resource id and the fragment class to show.
 * writeToParcel writes the three values in the same order the Parcel constructor reads them. The
 * class travels as its name and is restored with Class.forName. MainActivity uses the title both
 * as the fragment tag and to tell whether the item is already shown.
 */
package com.garnora.internetsms;

import android.os.Parcel;
import android.os.Parcelable;

import org.holoeverywhere.app.ao;

public class NavigationItem implements Parcelable {

	private String title;
	private int iconResId;
	private Class<? extends ao> fragmentClass;

	public NavigationItem(String title, int iconResId, Class<? extends ao> fragmentClass) {
		this.title = title;
		this.iconResId = iconResId;
		this.fragmentClass = fragmentClass;
	}
	
	public NavigationItem(Parcel in) {
		this.title = in.readString();
		this.iconResId = in.readInt();
		try {
			// If the named class cannot be loaded, the error is printed and fragmentClass stays
			// null.
			this.fragmentClass = (Class<? extends ao>) Class.forName(in.readString());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public final String getTitle() {
		return this.title;
	}
	
	public final int getIconResId() {
		return this.iconResId;
	}
	
	public final Class<? extends ao> getFragmentClass() {
		return this.fragmentClass;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.title);
		dest.writeInt(this.iconResId);
		dest.writeString(this.fragmentClass.getName());
	}

	public static final Parcelable.Creator<NavigationItem> CREATOR = new NavigationItemCreator() ;

}
