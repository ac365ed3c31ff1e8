/*
 * Spinner adapter over the SMSGateway values that labels each row with the gateway's getName().
 */
package com.garnora.internetsms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.garnora.internetsms.settings.SMSGateway;

import org.holoeverywhere.widget.TextView;

final class GatewayAdapter extends ArrayAdapter<SMSGateway> {

	final AddSMSAccountActivity activity;

	GatewayAdapter(AddSMSAccountActivity activity, Context context,
			SMSGateway[] gateways) {
		// ArrayAdapter builds drop-down rows from simple_list_item_1, while getView below builds
		// the row for the closed spinner.
		super(context, android.R.layout.simple_list_item_1, gateways);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A row is built from my_list_item_gateway through k.b only when no recycled view is
		// passed; a reused row just gets new text. The layout needs a TextView with id text1.
		if (convertView == null) {
			convertView = org.holoeverywhere.k.b(this.getContext(), R.layout.my_list_item_gateway);
		}
		TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
		SMSGateway gateway = this.getItem(position);
		textView.setText(gateway.getName());
		return convertView;
	}

}
