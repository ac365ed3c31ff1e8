/*
 * Delete button listener that calls submit with "delete", so the form is checked before
 * SaveAccountTask starts.
 */
package com.garnora.internetsms;

import android.view.View;

final class DeleteClickListener implements View.OnClickListener {

	final AddSMSAccountActivity activity;

	DeleteClickListener(AddSMSAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.submit("delete");
	}

}
