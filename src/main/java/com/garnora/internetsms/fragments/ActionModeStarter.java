/*
 * Runnable that starts the birthday list's action mode, passing the list fragment itself as the
 * callback, and then sets up its close button.
 */
package com.garnora.internetsms.fragments;

final class ActionModeStarter implements Runnable {
	final BirthdayListFragment listFragment;

	ActionModeStarter(final BirthdayListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public final void run() {
		listFragment.startActionMode(listFragment);
		listFragment.setupCloseButton();
	}
}
