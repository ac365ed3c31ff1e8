package com.galteza.library.interfaces;

/**
 * An interface for providing string lookups.
 */
public interface StringLookup
{
	/**
	 * Gets a label indicating the value.
	 * @param value value to look up
	 * @return label for the value
	 */
	public String getLabel (int value);
}
