package com.galteza.library.app;

/**
 * Keys of the application's settings, read from the manifest's application meta-data.
 */
public enum ConfigKey {
	SERVICE_MAIN_URL,
	SERVICE_ANDROID_API,
	MAP_URL,
	MAP_BASE_URL
}
