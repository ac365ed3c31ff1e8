/*
 * Message list fragment for folder 3 that does not auto-refresh. Tapping a message creates a
 * NewMessageFragment and passes it a bundle holding the message under "data". The new fragment is
 * then shown under the "Compose" name and tag. Long presses are not consumed.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garnora.internetsms.models.InternetSMSMessage;

public class DraftListFragment extends BaseMessageFragment {

	@Override
	public final String getFragmentName() {
		return "DraftFragment";
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		final InternetSMSMessage item = messageAdapter.getItem(position);
		final NewMessageFragment compose = new NewMessageFragment();
		final Bundle args = new Bundle();
		// The compose screen finds the message under the key "data".
		args.putSerializable("data", item);
		compose.b(args);
		showFragment("Compose", compose, "Compose");
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning false marks the long press as unhandled.
		return false;
	}

	@Override
	public final boolean isAutoRefresh() {
		return false;
	}

	@Override
	public final int getFolder() {
		return 3;
	}
}
