/*
 * Background thread that resolves a group of phone numbers to one contact and its photo. It stores
 * the result in the owner's shared contact cache under the comma-joined key. It then posts a
 * ContactViewUpdater to the main looper so the view is only touched on the UI thread.
 * ContactLookup.bindContact starts it on a cache miss.
 */
package com.galteza.library.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.ContactsContract;

import com.galteza.library.interfaces.ViewHolder;

final class ContactLoader extends Thread {
	final ContactLookup owner;
	private final int position;
	private final String key;
	private final String[] numbers;
	private final ViewHolder holder;

	ContactLoader(final ContactLookup owner, final String[] numbers, final String key,
			final ViewHolder holder, final int position) {
		this.owner = owner;
		this.numbers = numbers;
		this.key = key;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public final void run() {
		super.run();
		// Only the first number is queried; the other numbers only feed the count in the group
		// label.
		String number = numbers[0];
		final String[] projection = {
				BaseColumns._ID,
				ContactsContract.PhoneLookup.DISPLAY_NAME };
		final Uri contactUri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor cursor;
		try {
			cursor = owner.context.getContentResolver().query(contactUri,
					projection, null, null, null);
		}
		catch (final IllegalArgumentException e) {
			// When the resolver rejects the query, the thread ends without caching anything, so a
			// later bind tries again.
			return;
		}

		// When no contact matches, nothing is cached and no view update is posted, so the
		// placeholder set by bindContact stays.
		if (cursor.moveToFirst()) {
			final ContactObject contact = new ContactObject();
			contact.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
			if (numbers.length == 1) {
				contact.setName(cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));
			}
			else {

				// For three numbers this gives e.g. "Ann and 2 others". The first number is used
				// when the display name is empty. For exactly two numbers it says "and 1 other".
				contact.setName(String.format("%s and %d %s",
						ContactLookup.firstNonEmpty(
								cursor.getString(cursor
										.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)),
								numbers[0]), numbers.length - 1,
						(numbers.length - 1) == 1 ? "other" : "others"));
			}
			final Bitmap photo = owner.loadPhoto(contact.getId());
			contact.setPhoto(photo);
			owner.contactCache.put(key, contact);
			new Handler(Looper.getMainLooper()).post(
					new ContactViewUpdater(this, holder, position, photo, contact));
		}
		cursor.close();
	}
}
