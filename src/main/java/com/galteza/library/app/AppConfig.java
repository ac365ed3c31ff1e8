/*
 * Application subclass that stores itself as a static singleton in onCreate and copies the
 * manifest's application meta-data into a static Bundle, which the static lookups then read by
 * enum constant name.
 */
package com.galteza.library.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.os.Bundle;

import java.util.List;

import org.holoeverywhere.app.ae;
import org.holoeverywhere.preference.SharedPreferences;

/**
 * Application base of the library: its settings (service URLs) come from the
 * application's meta-data in the manifest.
 */
public class AppConfig extends ae {
	public static MapMode mapMode = MapMode.WEB;
	private static AppConfig instance;
	private static Bundle settings = new Bundle();
	protected List<Address> addresses;

	/**
	 * Null until onCreate has run; getAppName dereferences it, so calling that earlier throws
	 * NullPointerException.
	 */
	public static AppConfig getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Without meta-data the empty initial Bundle stays, so every get returns null.
			if (info.metaData != null) {
				settings = info.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	public static String get(ConfigKey key) {
		return settings.getString(key.name());
	}

	public static String getUrl(UrlKey key) {
		// valueOf throws IllegalArgumentException when the UrlKey name has no matching ConfigKey
		// constant.
		return get(ConfigKey.valueOf(key.name()));
	}

	public static String getServiceUrl(UrlKey key) {
		return getUrl(key);
	}

	public static String getAppName() {
		return instance.getApplicationInfo().loadLabel(instance.getPackageManager()).toString();
	}

	public SharedPreferences getPreferences() {
		return f();
	}

	public void applyAddresses(List<Address> addresses) {
		this.addresses = addresses;
	}
}
