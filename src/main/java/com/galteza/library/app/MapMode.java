package com.galteza.library.app;

/**
 * Selects the WebView or the native map branch in SelectLocationFragment and its listeners.
 */
public enum MapMode {
	/**
	 * Map page shown inside a WebView
	 */
	WEB,
	/**
	 * Native support with GoogleMaps API v2
	 */
	NATIVE
}
