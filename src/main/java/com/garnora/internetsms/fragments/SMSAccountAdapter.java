/*
 * Spinner adapter for SMS accounts, built on the platform's one-line list layout and its text1
 * view. Both the closed view and the drop-down rows show "gateway - alias". The gateway name comes
 * from indexing SMSGateway's values by the account's stored gateway number, so gateway 0 gives the
 * first declared constant.
 */
package com.garnora.internetsms.fragments;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.garnora.internetsms.models.SMSAccount;
import com.garnora.internetsms.settings.SMSGateway;

import java.util.List;

import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.TextView;

final class SMSAccountAdapter extends ArrayAdapter<SMSAccount> {
	final SendBirthdayWishDialogFragment dialog;

	SMSAccountAdapter(final SendBirthdayWishDialogFragment dialog,
			final Context context, final List<SMSAccount> objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
		this.dialog = dialog;
	}

	@Override
	public final View getDropDownView(final int position,
			final View convertView, final ViewGroup parent) {
		final View view = super.getDropDownView(position, convertView, parent);
		final TextView text1 = (TextView) view
				.findViewById(android.R.id.text1);
		// The stored gateway number must be a valid index into SMSGateway's values, or the array
		// access throws. For gateway 1 and alias Home, the text is the second constant's string
		// form, " - ", then Home.
		text1.setText(String.format("%s - %s",
				SMSGateway.values()[getItem(position).getGateway()],
				getItem(position).getAlias()));
		return view;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final View view = super.getView(position, convertView, parent);
		final TextView text1 = (TextView) view
				.findViewById(android.R.id.text1);
		// Same label as the drop-down, so the closed spinner shows the chosen account the same
		// way.
		text1.setText(String.format("%s - %s",
				SMSGateway.values()[getItem(position).getGateway()],
				getItem(position).getAlias()));
		return view;
	}
}
