/*
 * Builds and shows a popup of accounts when the account button is clicked. Reflection reaches the
 * popup's internal helper to turn on item icons. If any reflective step fails, the exception is
 * printed and the menu still opens, only without icons. Each account becomes a checkable item,
 * checked when it equals the stored default account. Tapping an item is handled by an
 * AccountMenuItemListener that holds this listener and that account.
 */
package com.garnora.internetsms.fragments;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import com.garnora.internetsms.R;
import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.MySettingsProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

final class AccountMenuClickListener implements View.OnClickListener {
	final LeftSliderPaneFragment fragment;
	/**
	 * A raw List whose elements are cast one by one to SMSAccount in onClick, so any other element
	 * type throws ClassCastException there.
	 */
	private final List accounts;

	AccountMenuClickListener(final LeftSliderPaneFragment fragment,
			final List accounts) {
		this.fragment = fragment;
		this.accounts = accounts;
	}

	@Override
	public final void onClick(final View v) {
		org.holoeverywhere.app.ah ctx = new org.holoeverywhere.app.ah(fragment.G(), R.style.LightPopupMenu);
		// Kept on the fragment, so each click replaces the popup built by the previous click.
		fragment.popupMenu = new PopupMenu(ctx,
				fragment.accountButton);
		// Force the popup to show the item icons.
		try {
			Field popupField = Class.forName(
					fragment.popupMenu.getClass().getName())
					.getDeclaredField("mPopup");
			popupField.setAccessible(true);
			Object menuPopupHelper = popupField.get(fragment.popupMenu);
			Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass()
					.getName());
			Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
			setForceIcons.invoke(menuPopupHelper, true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		for (final Object accountObject : accounts) {
			final SMSAccount account = (SMSAccount) accountObject;
			// The default is read again for every account, so the check mark matches whatever
			// default is saved at the moment the menu opens.
			final boolean isDefault = account != null && account
					.equals(MySettingsProvider
							.getDefaultSMSAccount());
			fragment.popupMenu.a.add(account
					.getAlias())
					.setIcon(R.drawable.ic_action_accounts_light)
					.setCheckable(true)
					.setChecked(
							isDefault)
					.setOnMenuItemClickListener(new AccountMenuItemListener(this, account));
		}

		fragment.popupMenu.b.b();
	}
}
