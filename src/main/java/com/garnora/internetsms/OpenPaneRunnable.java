/*
 * Posted by MainActivity 400 ms after a navigation choice; calls e() on the sliding pane.
 */
package com.garnora.internetsms;

final class OpenPaneRunnable implements Runnable {

	final MainActivity activity;
	
	OpenPaneRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.slidingPane.e();
	}

}
