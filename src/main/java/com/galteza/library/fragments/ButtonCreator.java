/*
 * Parcelable creator for MyDialogFragmentButton that rebuilds each button through its Parcel
 * constructor, so the list under "buttons" can be read back from fragment arguments.
 */
package com.galteza.library.fragments;

import android.os.Parcel;
import android.os.Parcelable;

final class ButtonCreator implements Parcelable.Creator<MyDialogFragment.MyDialogFragmentButton> {
	
	
	
	@Override
	public final MyDialogFragment.MyDialogFragmentButton createFromParcel(Parcel in) {
		return new MyDialogFragment.MyDialogFragmentButton(in);
	}

	@Override
	public final MyDialogFragment.MyDialogFragmentButton[] newArray(int size) {
		return new MyDialogFragment.MyDialogFragmentButton[size];
	}
}
