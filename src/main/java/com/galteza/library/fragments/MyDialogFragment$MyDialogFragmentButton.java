package com.galteza.library.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.holoeverywhere.app.ao;

public class MyDialogFragment$MyDialogFragmentButton implements Parcelable {
	public static final Parcelable.Creator<MyDialogFragment$MyDialogFragmentButton> CREATOR = new ButtonCreator();
	/**
	 * Positive, negative or neutral
	 */
	ButtonType buttonType;
	/**
	 * String to display in buttons
	 */
	String label;
	/**
	 * Class name used for calling callback based on reflection
	 */
	String callbackClass;
	/**
	 * Fields are read in the order writeToParcel writes them; the int is a ButtonType ordinal, so
	 * reordering that enum breaks parcels already written.
	 */
	public MyDialogFragment$MyDialogFragmentButton(Parcel parcelable) {
		this.buttonType = ButtonType.values()[parcelable.readInt()];
		this.label = parcelable.readString();
		this.callbackClass = parcelable.readString();
	}	
	
	public MyDialogFragment$MyDialogFragmentButton(ButtonType buttonType, String label,
			Class<? extends MyDialogFragmentButtonCallback> callbackClass) {
		super();
		this.buttonType = buttonType;
		this.label = label;
		// Only the class name is kept so the button can be parcelled; ButtonClickListener
		// instantiates it by reflection, so it needs a public no-argument constructor.
		this.callbackClass = callbackClass.getName();
	}
	
	public final DialogInterface.OnClickListener createClickListener(org.holoeverywhere.app.a activity, ao myDialogFragment, Bundle bundle) {
		return new ButtonClickListener(this, activity, myDialogFragment, bundle);
	}

	public final ButtonType getButtonType() {
		return this.buttonType;
	}

	public final String getLabel() {
		return this.label;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcelable, int flags) {
		parcelable.writeInt(this.buttonType.ordinal());
		parcelable.writeString(this.label);
		parcelable.writeString(this.callbackClass);
	}
}
