package org.holoeverywhere.preference;

import android.widget.ListView;

/** Stand-in for HoloEverywhere's PreferenceScreen: hands on to an android.preference.PreferenceScreen. */
public class PreferenceScreen {
	final android.preference.PreferenceScreen screen;

	PreferenceScreen(android.preference.PreferenceScreen screen) {
		this.screen = screen;
	}

	public void b(Preference preference) {
		screen.addPreference(preference.preference);
	}

	public void d() {
		screen.removeAll();
	}

	void bind(ListView list) {
		screen.bind(list);
	}
}
