/*
 * Wraps another item-click listener for the birthday list. It forwards each click first, then
 * matches the row's check mark to the list view's checked state. The checked count then drives the
 * action mode: the first check starts it, and later changes update its count while it exists. When
 * nothing is checked, only an existing action mode is acted on.
 */
package com.garnora.internetsms.fragments;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.garnora.internetsms.R;

import org.holoeverywhere.widget.CheckedTextView;

final class ItemCheckListener implements AdapterView.OnItemClickListener {
	final BirthdayListFragment listFragment;
	private final AdapterView.OnItemClickListener listener;

	ItemCheckListener(final BirthdayListFragment listFragment,
			final AdapterView.OnItemClickListener listener) {
		this.listFragment = listFragment;
		this.listener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// The wrapped listener is optional and runs before the check state is read.
		if (listener != null) {
			listener.onItemClick(parent, view, position, id);
		}
		final CheckedTextView cb = (CheckedTextView) view
				.findViewById(R.id.text1);
		// Uses the list view's own position, which counts the header row; BirthdayListAdapter has
		// to add one to reach the same state.
		cb.setChecked(listFragment.listView.isItemChecked(position));

		if (listFragment.listView.getCheckedItemCount() > 0) {
			if (listFragment.actionMode == null) {
				// Same order of steps as ActionModeStarter: start the mode, then set up its close
				// button.
				listFragment.startActionMode(listFragment);
				listFragment.setupCloseButton();
			} else {
				listFragment.updateCheckedCount(listFragment.actionMode);
			}
		} else if (listFragment.actionMode != null) {
			listFragment.actionMode.b();
		}
	}
}
