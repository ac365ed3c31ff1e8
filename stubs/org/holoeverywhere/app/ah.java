package org.holoeverywhere.app;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** Stand-in for HoloEverywhere's ContextThemeWrapper (shortened name ah). */
public class ah extends ContextThemeWrapper {
	public ah(Context base, int theme) {
		super(base, theme);
	}
}
