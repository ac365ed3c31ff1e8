/*
 * Base fragment that forwards lifecycle points to NetworkTasks for each name returned by
 * getServiceNames. It passes code 1 with the saved state from d, code 3 with the saved state from
 * f, and code 2 with null from s. Each dispatch loop sits in a NullPointerException guard, so a
 * subclass returning null simply skips dispatching.
 */
package com.galteza.library.fragments;

import android.os.Bundle;

import org.holoeverywhere.app.ao;

import com.galteza.library.network.NetworkTasks;

public abstract class ServiceFragment extends ao {
	
	public abstract String[] getServiceNames();
	
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		try {
		for(String serviceName: this.getServiceNames()) {
			NetworkTasks.dispatchToTasks(serviceName, 1,
					savedInstanceState, this);
			}
		} catch(NullPointerException e) {
			// no service names
		}
	} 
	
	@Override
	public final void f(Bundle savedInstanceState) {
		super.f(savedInstanceState);
		try {
		for(String serviceName: this.getServiceNames()) {
			NetworkTasks.dispatchToTasks(serviceName, 3, savedInstanceState, this);
		}
		} catch(NullPointerException e) {
			// no service names
		}
	}

	@Override
	public final void s() {
		super.s();
		try {
		for(String serviceName: this.getServiceNames()) {
			NetworkTasks.dispatchToTasks(serviceName, 2, null, this);
		}
		} catch(NullPointerException e) {
			// no service names
		}
	}
	
	
	
}
