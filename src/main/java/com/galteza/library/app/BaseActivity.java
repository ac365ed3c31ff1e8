/*
 * Registers the activity with NetworkAsyncTask as the foreground one on create and again on
 * resume, so whichever activity last came forward is the one held.
 */
package com.galteza.library.app;

import android.os.Bundle;

import com.galteza.library.network.NetworkAsyncTask;

public abstract class BaseActivity extends org.holoeverywhere.app.a {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		NetworkAsyncTask.setForegroundActivity(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		NetworkAsyncTask.setForegroundActivity(this);
	}
}
