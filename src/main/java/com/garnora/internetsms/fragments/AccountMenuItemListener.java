/*
 * Handles a tap on one entry of the account popup. It saves that account as the default, shows its
 * alias on the fragment's account button, and returns true to mark the click as consumed.
 */
package com.garnora.internetsms.fragments;

import android.view.MenuItem;

import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;

final class AccountMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final AccountMenuClickListener parent;
	private final SMSAccount account;

	AccountMenuItemListener(final AccountMenuClickListener parent, final SMSAccount account) {
		this.parent = parent;
		this.account = account;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		MySettingsProvider.setDefaultSMSAccount(account);
		parent.fragment.accountButton.setText(account
				.getAlias());
		return true;
	}
}
