/*
 * Save button listener that submits "edit" when the activity was opened in edit mode and "add"
 * otherwise; submit checks the form before any save starts.
 */
package com.garnora.internetsms;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

	final AddSMSAccountActivity activity;

	SaveClickListener(AddSMSAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (this.activity.editMode) {
			this.activity.submit("edit");
		} else {
			this.activity.submit("add");
		}
	}

}
