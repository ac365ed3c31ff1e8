/*
 * Enumerates the two API response formats, GENERIC and ANDROID_API_JSON.
 */
package com.galteza.library.network;

public enum ApiFormat {
	GENERIC,
	ANDROID_API_JSON,
}
