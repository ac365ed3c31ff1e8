package org.holoeverywhere.preference;

import android.app.Activity;

/**
 * Stand-in for HoloEverywhere's PreferenceManager: inflates preference XML with
 * android.preference.PreferenceManager and keeps the fragment's screen.
 */
public class PreferenceManager {
	private static final int FIRST_REQUEST_CODE = 100;

	private final Activity activity;
	private final android.preference.PreferenceManager manager;
	private PreferenceScreen screen;

	PreferenceManager(Activity activity) {
		this.activity = activity;
		manager = new android.preference.PreferenceManager(activity, FIRST_REQUEST_CODE);
	}

	public PreferenceScreen a(int xmlRes, PreferenceScreen root) {
		return new PreferenceScreen(manager.inflateFromResource(activity, xmlRes, root == null ? null : root.screen));
	}

	public PreferenceScreen h() {
		return screen;
	}

	public boolean a(PreferenceScreen newScreen) {
		if (newScreen == screen || (newScreen != null && screen != null && newScreen.screen == screen.screen)) {
			return false;
		}
		screen = newScreen;
		return true;
	}

	public Preference a(CharSequence key) {
		android.preference.Preference found = screen == null ? null : screen.screen.findPreference(key);
		// Each lookup wraps the found preference in a new Preference, unlike the real manager,
		// which returns the same object.
		return found == null ? null : new Preference(found);
	}
}
