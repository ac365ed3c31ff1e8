package com.galteza.library.fragments;

import com.galteza.library.utils.ServiceUrlLogger;

public final class WebInterface extends ServiceUrlLogger {
	final SelectLocationFragment fragment;

	/**
	 * SelectLocationFragment exposes this object to page scripts as androidWebInterface.
	 */
	public WebInterface(SelectLocationFragment myDialogFragment) {
		this.fragment = myDialogFragment;
	}
	
	
}
