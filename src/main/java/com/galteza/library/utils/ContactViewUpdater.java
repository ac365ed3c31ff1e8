/*
 * Runnable posted to the main looper that applies a loaded contact's photo, name and click
 * listener to a list item view.
 */
package com.galteza.library.utils;

import android.graphics.Bitmap;

import com.galteza.library.interfaces.ViewHolder;

final class ContactViewUpdater implements Runnable {
	private final Bitmap bitmap;
	private final ContactObject contact;
	final ContactLoader loader;
	private final ViewHolder holder;
	private final int position;

	ContactViewUpdater(final ContactLoader contactLoader, final ViewHolder holder,
			final int position, final Bitmap bitmap, final ContactObject contact) {
		this.loader = contactLoader;
		this.holder = holder;
		this.position = position;
		this.bitmap = bitmap;
		this.contact = contact;
	}

	@Override
	public final void run() {
		// The holder may have been recycled for another row while the loader ran. Updating only
		// when its position still matches keeps one row's contact off another row.
		if (holder.getPosition() == position) {
			if (bitmap != null) {
				holder.getImageView().setImageBitmap(bitmap);
			}
			// A null name keeps the label set at bind time.
			if (contact.getName() != null) {
				holder.getTextView().setText(contact.getName());
			}
			loader.owner.bindClickListener(contact, holder);
		}
	}
}
