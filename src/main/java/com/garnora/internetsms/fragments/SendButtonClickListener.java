/*
 * Forwards any click on the view it is attached to to the owning NewMessageFragment's sendMessage.
 */
package com.garnora.internetsms.fragments;

import android.view.View;

final class SendButtonClickListener implements View.OnClickListener {

	final NewMessageFragment owner;
	
	SendButtonClickListener(NewMessageFragment owner) {
		this.owner = owner; 
	}
	
	@Override
	public final void onClick(View v) {
		owner.sendMessage();
	}
	
}
