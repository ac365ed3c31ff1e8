/*
 * Broadcast receiver that asks the left pane fragment to update its account button on every
 * broadcast it gets, ignoring the intent's contents.
 */
package com.garnora.internetsms.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RefreshReceiver extends BroadcastReceiver {
	private final LeftSliderPaneFragment fragment;

	RefreshReceiver(final LeftSliderPaneFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		fragment.updateAccountButton();
	}
}
