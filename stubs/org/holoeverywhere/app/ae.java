package org.holoeverywhere.app;

import android.app.Application;
import android.preference.PreferenceManager;

import org.holoeverywhere.preference.SharedPreferences;

/** Stand-in for HoloEverywhere's Application (shortened name ae): e() the instance, f() its default preferences. */
public class ae extends Application {
	private static ae instance;

	public ae() {
		instance = this;
	}

	public static ae e() {
		return instance;
	}

	public SharedPreferences f() {
		return new SharedPreferences(PreferenceManager.getDefaultSharedPreferences(this));
	}
}
