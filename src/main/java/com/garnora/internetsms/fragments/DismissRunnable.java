/*
 * Posted by ErrorDialogReceiver two seconds after it shows its dialog; holds that receiver.
 */
package com.garnora.internetsms.fragments;

final class DismissRunnable implements Runnable {
	
	final ErrorDialogReceiver receiver;
	
	DismissRunnable(ErrorDialogReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
	}
	
	
}
