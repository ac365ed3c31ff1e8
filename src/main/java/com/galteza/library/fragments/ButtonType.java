package com.galteza.library.fragments;

import android.content.DialogInterface;

/**
 * Dialog button types with their DialogInterface button values
 * 
 */
public enum ButtonType {
	/**
	 * Positive button  
	 */
	POSITIVE(DialogInterface.BUTTON_POSITIVE),
	/**
	 * Negative button 
	 */
	NEGATIVE(DialogInterface.BUTTON_NEGATIVE),
	/**
	 * Neutral button
	 */
	NEUTRAL(DialogInterface.BUTTON_NEUTRAL),
	/**
	 * Aliases with the same values as the first three; any change in order shifts the ordinals
	 * stored in parcels.
	 */
	BUTTON1(DialogInterface.BUTTON_POSITIVE),
	BUTTON2(DialogInterface.BUTTON_NEGATIVE),
	BUTTON3(DialogInterface.BUTTON_NEUTRAL),
	;
	
	int value;
	private ButtonType(int value) {
		this.value = value;
	}
	
	public final int getValue() {
		return value;
	}
}
