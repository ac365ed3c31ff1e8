/*
 * Runs on the main looper to set the recipients field of the fragment held by
 * NewMessageFragment.instance to the earlier text plus the collected numbers. It then moves the
 * cursor to the end and focuses the field.
 */
package com.garnora.internetsms.fragments;

final class UpdateTextRunnable implements Runnable {
	
	final GroupContactsTask task;
	private final String text;
	private final StringBuilder builder;
	
	UpdateTextRunnable(GroupContactsTask task, String text, StringBuilder builder) {
		this.task = task;
		this.text = text;
		this.builder = builder;
	}
	
	@Override
	public final void run() {
		NewMessageFragment.instance.get().recipientsField.setText(text + builder.toString());
		NewMessageFragment.instance.get().recipientsField.setSelection( NewMessageFragment.instance.get().recipientsField.getText().toString().length() );
		NewMessageFragment.instance.get().recipientsField.requestFocus();
	}


}
