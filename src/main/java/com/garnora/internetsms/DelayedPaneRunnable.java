package com.garnora.internetsms;

/**
 * Posted on a new Handler after 1500 ms when the pane has no handler; calls e() on the sliding
 * pane.
 */
final class DelayedPaneRunnable implements Runnable {

	final MainActivity activity;
	
	DelayedPaneRunnable(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.slidingPane.e();
	}

}
