package com.galteza.library.interfaces;

import android.widget.ImageView;

import org.holoeverywhere.widget.TextView;

/**
 * Retains list element contents.
 */
public interface ViewHolder
{
	/**
	 * Text and image views held for the list element this holder belongs to.
	 */
	public TextView getTextView ();
	public ImageView getImageView ();
	
	/**
	 * Gets the position stored in this object.
	 * @return the position stored in this object
	 */
	public int getPosition ();
}
