/*
 * Click handler that builds an intent with the add-account action string and passes it, together
 * with the number 1, to the fragment.
 */
package com.garnora.internetsms.fragments;

import android.content.Intent;
import android.view.View;

final class AddAccountButtonClickListener implements View.OnClickListener {
	final LeftSliderPaneFragment fragment;

	AddAccountButtonClickListener(LeftSliderPaneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(
				"com.garnora.internetsms.AddSMSAccountActivity");
		fragment.a(intent, 1);
	}
}
