/*
 * Implements ac for MainActivity: a() applies the opened state and b() the closed state, each
 * followed by a verbose log line.
 */
package com.garnora.internetsms;

import android.support.v4.widget.ac;
import android.util.Log;

final class PanelSlideListener implements ac {

	final MainActivity activity;
	
	PanelSlideListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a() {
		activity.applyPaneOpenedState();
		Log.v(MainActivity.TAG, "panelOpened called");
	}

	@Override
	public final void b() {
		activity.applyPaneClosedState();
		Log.v(MainActivity.TAG, "panelClosed called");
	}

}
