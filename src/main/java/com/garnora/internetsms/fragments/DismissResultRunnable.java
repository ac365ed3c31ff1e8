/*
 * Runnable that ResultDialogReceiver posts on the main looper two seconds after showing a result
 * dialog; it keeps a reference to that receiver.
 */
package com.garnora.internetsms.fragments;

final class DismissResultRunnable implements Runnable {
	final ResultDialogReceiver receiver;

	DismissResultRunnable(final ResultDialogReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
	}
}
