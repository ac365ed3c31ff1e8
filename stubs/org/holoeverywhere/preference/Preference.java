package org.holoeverywhere.preference;

import android.content.Context;

/** Stand-in for HoloEverywhere's Preference: hands on to an android.preference.Preference. */
public class Preference {
	final android.preference.Preference preference;

	public Preference(Context context) {
		this(new android.preference.Preference(context));
	}

	Preference(android.preference.Preference preference) {
		this.preference = preference;
	}

	public void b(CharSequence title) {
		preference.setTitle(title);
	}

	public void a(CharSequence summary) {
		preference.setSummary(summary);
	}

	public void a(final OnPreferenceClickListener listener) {
		preference.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(android.preference.Preference clicked) {
				// The clicked preference is dropped here, whereas the real listener receives it.
				return listener.a();
			}
		});
	}

	/** Stand-in for Preference.OnPreferenceClickListener: a() handles a click. */
	public interface OnPreferenceClickListener {
		boolean a();
	}
}
