/*
 * Binds NewMessageFragment to the transport service. On connect, it stores the service from the
 * TransportBinder on the fragment and sets the static initialized flag. On disconnect, it clears
 * the flag but leaves the last service reference in place. GroupContactsTask later reads that
 * stored service.
 */
package com.garnora.internetsms.fragments;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.garnora.internetsms.services.TransportBinder;

final class ServiceConnectionImpl implements ServiceConnection {
	
	final NewMessageFragment owner;
	
	ServiceConnectionImpl(NewMessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		TransportBinder binder = (TransportBinder) service;
		owner.transportService = binder.getService();
		NewMessageFragment.initialized = true;
		Log.v(NewMessageFragment.TAG, "onServiceConnected");
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		NewMessageFragment.initialized = false;
		Log.v(NewMessageFragment.TAG, "onServiceDisconnected");
	}
}
