package com.galteza.library.app;

/**
 * Predefined keys that can be used for retrieving needed URL's.
 */
public enum UrlKey {
	/**
	 * vanilla service path
	 */
	SERVICE_MAIN_URL,
	/**
	 * android api path
	 */
	SERVICE_ANDROID_API,
	/**
	 * URL of the map page loaded into the WebView
	 */
	MAP_URL,
	/**
	 * base for token query string append
	 */
	MAP_BASE_URL
	
	
}
