package com.garnora.internetsms.fragments;

import android.view.View;

/**
 * Calls sendMessage on the owning fragment when clicked.
 */
final class NavigationClickListener implements View.OnClickListener {

	final NewMessageFragment owner;
	
	NavigationClickListener(NewMessageFragment owner) {
		this.owner = owner; 
	}
	
	@Override
	public final void onClick(View v) {
		owner.sendMessage();
	}
	
}
