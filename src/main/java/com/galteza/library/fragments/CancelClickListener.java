/*
 * Cancel button handler: on click it calls setResult with RESULT_CANCELED and then finish on the
 * object returned by the fragment's G().
 */
package com.galteza.library.fragments;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	final SelectLocationFragment fragment;

	CancelClickListener(SelectLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		this.fragment.G().setResult(Activity.RESULT_CANCELED);
		this.fragment.G().finish();
	}
}
