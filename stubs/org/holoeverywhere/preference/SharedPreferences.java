package org.holoeverywhere.preference;

import org.json.JSONArray;
import org.json.JSONException;

/** Stand-in for HoloEverywhere's SharedPreferences: Android's SharedPreferences, with JSON arrays kept as their text. */
public class SharedPreferences {
	private final android.content.SharedPreferences preferences;

	public SharedPreferences(android.content.SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public JSONArray a(String key, JSONArray defValue) {
		String json = preferences.getString(key, null);
		if (json == null) {
			return defValue;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return defValue;
		}
	}

	public Editor a() {
		return new Editor(preferences.edit());
	}

	/** Stand-in for SharedPreferences.Editor. */
	public static final class Editor {
		private final android.content.SharedPreferences.Editor editor;

		Editor(android.content.SharedPreferences.Editor editor) {
			this.editor = editor;
		}

		public Editor a(String key) {
			editor.remove(key);
			return this;
		}

		public Editor a(String key, long value) {
			editor.putLong(key, value);
			return this;
		}

		public boolean commit() {
			return editor.commit();
		}
	}
}
