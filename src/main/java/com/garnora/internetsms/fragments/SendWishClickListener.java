/*
 * Click handler for the send-wish action. With no SMS accounts stored, it shows the no-account
 * dialog. Otherwise it opens a SendBirthdayWishDialogFragment with the checked rows' ids as
 * "contactIds". It then clears the list's choices and refreshes the adapter so the rows redraw
 * unchecked, since BirthdayListAdapter reads check marks from the list view.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.view.View;

import com.garnora.internetsms.InternetSMSApplication;

final class SendWishClickListener implements View.OnClickListener {
	final BirthdayListFragment listFragment;

	SendWishClickListener(final BirthdayListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void onClick(final View v) {
		// Counts the stored accounts in the database session instead of loading them.
		if (InternetSMSApplication.getDaoSession().getSMSAccountDao().count() == 0) {
			NewMessageFragment.showNoAccountDialog(listFragment);
		} else {
			final SendBirthdayWishDialogFragment dialog = new SendBirthdayWishDialogFragment();
			final Bundle args = new Bundle();
			args.putLongArray("contactIds",
					listFragment.listView.getCheckedItemIds());
			dialog.b(args);
			dialog.a(listFragment.G().d(),
					dialog.getClass().getSimpleName());

			listFragment.listView.clearChoices();
			listFragment.adapter.notifyDataSetChanged();
			// Only an open action mode is acted on.
			if (listFragment.actionMode != null) {
				listFragment.actionMode.b();
			}
		}
	}
}
