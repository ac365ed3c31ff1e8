package com.galteza.library.app;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import com.galteza.library.network.SessionClient;

/**
 * Provides the current visible activity for current instance of application
 * because if we need activity context of type Activity or ContextThemeWrapper
 * for displaying views, AlertDialogs, Toast, and various dialogs INSIDE an
 * executing Runnable then we need to have Activity context as a field inside
 * this object
 * 
 */
public abstract class CurrentActivityHolder extends BaseActivity {
	/**
	 * Weak so a finished activity can still be collected; readers must allow for a null referent.
	 */
	public static WeakReference<CurrentActivityHolder> currentActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = new WeakReference<CurrentActivityHolder>(this);
		// Both are set again on resume, so they follow whichever activity returns to the front.
		SessionClient.setContext(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentActivity = new WeakReference<CurrentActivityHolder>(this);
		SessionClient.setContext(this);
	}
}
