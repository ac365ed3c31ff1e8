/*
 * Resolves phone numbers to contact names and photos through the contacts provider, and binds them
 * into list item views. bindContact reads from a concurrent cache keyed by the comma-joined
 * numbers. On a miss it shows a placeholder and starts a ContactLoader thread, which fills the
 * cache and updates the view on the main thread if the row still shows that position.
 * lookupContact and findDisplayName query synchronously on the caller's thread. lookupContact
 * shares the same cache but keys it by a single number.
 */
package com.galteza.library.utils;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.galteza.library.interfaces.StringLookup;
import com.galteza.library.interfaces.ViewHolder;
import com.garnora.internetsms.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Class ContactLookup.
 */
public final class ContactLookup {
	/**
	 * Used for content resolver queries, and cast by the click listener to start the contact view
	 * activity.
	 */
	Context context;
	/**
	 * Written by ContactLoader threads and read on the UI thread, hence a concurrent map.
	 */
	ConcurrentHashMap<String, ContactObject> contactCache;
	android.support.v4.util.c<Bitmap> photoCache;
	private HashMap<String, ContactObject> contactMap;
	public static ContentValues contentValues = null;

	/**
	 * Instantiates a new contact lookup.
	 * 
	 * @param context
	 *            the context
	 */
	public ContactLookup(final Context context) {
		contactCache = new ConcurrentHashMap<String, ContactObject>();
		contactMap = new HashMap<String, ContactObject>();
		photoCache = new android.support.v4.util.c<Bitmap>();
		this.context = context;
	}

	/**
	 * Returns s2 when s1 is null or empty, otherwise s1; for example ("", "x") gives "x".
	 */
	static String firstNonEmpty(String s1, String s2) {
		if (TextUtils.isEmpty(s1)) {
			return s2;
		}
		return s1;
	}

	/**
	 * Load photo.
	 * 
	 * @param id
	 *            the id
	 * @return the bitmap
	 */
	public final Bitmap loadPhoto(long id) {
		final Uri uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, id);
		InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
				context.getContentResolver(), uri);
		// Returns null when the contact has no photo stream. After decoding, the stream is closed
		// and any close failure is ignored.
		if (input != null) {
			final Bitmap photo = BitmapFactory.decodeStream(input);
			try {
				input.close();
			}
			catch (final IOException ignored) {
			}
			return photo;
		}
		return null;
	}

	/**
	 * Finds the display name of a contact.
	 * 
	 * @param number
	 *            the number
	 * @return the display name, or null if none was found
	 */
	public final String findDisplayName(final String number) {
		String name = null;
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup._ID };

		Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

		Cursor cursor = context.getContentResolver().query(contactUri,
				projection, null, null, null);
		// Only the first matching row is read; the name stays null when nothing matches.
		if (cursor.moveToFirst()) {
			name = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		cursor.close();
		return name;
	}

	/**
	 * Bind click listener.
	 * 
	 * @param contact
	 *            the contact
	 * @param holder
	 *            the holder
	 */
	public final void bindClickListener(final ContactObject contact,
			final ViewHolder holder) {
		// Replaces any listener set earlier on this reused image view.
		holder.getImageView().setOnClickListener(new ContactClickListener(this, contact));
	}

	/**
	 * Bind contact.
	 * 
	 * @param numbers
	 *            the numbers
	 * @param holder
	 *            the holder
	 * @param position
	 *            the position
	 * @param dataSource
	 *            the data source
	 */
	public final void bindContact(final String[] numbers,
			final ViewHolder holder, final int position,
			final StringLookup dataSource) {
		// Numbers {"a","b"} give the key "a,b", so the same numbers in another order make a
		// separate cache entry.
		final String key = TextUtils.join(",", numbers);
		// Cache hit: the view is filled directly. The default icon is used when the photo is
		// missing, and the data source label when the name is missing.
		if (contactCache.containsKey(key)) {
			ContactObject contact = contactCache.get(key);
			Bitmap photo = contact.getPhoto();
			if (photo != null) {
				holder.getImageView().setImageBitmap(photo);
			}
			else {
				holder.getImageView().setImageResource(R.drawable.ic_user);
			}

			if (contact.getName() != null) {
				holder.getTextView().setText(contact.getName());
			}
			else {
				holder.getTextView().setText(
						dataSource.getLabel(position));
			}

			bindClickListener(contact, holder);
		}
		else {
			// Cache miss: the label, icon and a null-contact listener are set before the loader
			// starts, so a recycled view shows no stale contact while the lookup runs.
			holder.getTextView().setText(
					dataSource.getLabel(position));
			holder.getImageView().setImageResource(R.drawable.ic_user);
			bindClickListener(null, holder);
			new ContactLoader(this, numbers, key, holder, position).start();
		}
	}

	public final ContactObject lookupContact(final String number) {
		ContactObject contact = null;
		// The key is the single number, so entries are shared with bindContact only for one-number
		// groups.
		if (contactCache.containsKey(number)) {
			contact = contactCache.get(number);
		}
		else {
			final String[] projection = {
					BaseColumns._ID,
					ContactsContract.PhoneLookup.DISPLAY_NAME };
			final Uri contactUri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			final Cursor cursor = context.getContentResolver().query(contactUri,
					projection, null, null, null);
			// With no match, contact stays null and nothing is cached, so the next call queries
			// again.
			if (cursor.moveToFirst()) {
				contact = new ContactObject();
				contact.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));

				contact.setName(cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)));

				final Bitmap photo = loadPhoto(contact.getId());
				contact.setPhoto(photo);
				contactCache.put(number, contact);
			}
			cursor.close();
		}
		return contact;
	}
}
