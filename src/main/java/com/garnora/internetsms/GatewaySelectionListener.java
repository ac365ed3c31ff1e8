/*
 * Gateway spinner listener whose a(int) maps a position to an SMSGateway and passes it to
 * applyGatewayFields.
 */
package com.garnora.internetsms;

import com.garnora.internetsms.settings.SMSGateway;

import org.holoeverywhere.widget.AdapterView;

final class GatewaySelectionListener implements
		AdapterView.OnItemSelectedListener {

	final AddSMSAccountActivity activity;
	private final SMSGateway[] gateways;

	GatewaySelectionListener(AddSMSAccountActivity activity,
			SMSGateway[] gateways) {
		this.activity = activity;
		this.gateways = gateways;
	}

	@Override
	public final void a() {
	}

	@Override
	public final void a(int position) {
		// Positions match because this is the same array given to GatewayAdapter.
		this.activity.applyGatewayFields(this.gateways[position]);		
	}

}
