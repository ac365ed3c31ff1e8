package com.galteza.library.utils;

import android.util.Log;

import com.galteza.library.app.AppConfig;
import com.galteza.library.app.ConfigKey;

/**
 * The Class ServiceUrlLogger.
 */
public class ServiceUrlLogger {
	
	/**
	 * Instantiates a new service url logger.
	 * 
	 * Logs current service urls in use.
	 */
	public ServiceUrlLogger() {
		// Logging runs in the constructor, so creating an instance is the only way to log these
		// URLs.
		Log.v("JSInterface", "getMapServiceBaseURL()=" + AppConfig.get(ConfigKey.MAP_BASE_URL));
		// The suffix "android/" is added only to the logged text; the stored config value is
		// unchanged.
		Log.v("JSInterface", "getServiceWebURL()=" + AppConfig.get(ConfigKey.SERVICE_MAIN_URL)
				+ "android/");
	}
}
