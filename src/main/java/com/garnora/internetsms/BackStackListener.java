/*
 * Implements o for MainActivity; its single callback only logs "onBackStackChanged" at verbose
 * level under MainActivity's tag.
 */
package com.garnora.internetsms;

import android.util.Log;

final class BackStackListener implements android.support.v4.app.o {

	final MainActivity activity;
	
	BackStackListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void a() {
		Log.v(MainActivity.TAG, "onBackStackChanged");
	}

}
