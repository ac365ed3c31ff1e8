/*
 * Click handler for a contact's image. It launches a view intent for that contact's URI, or shows
 * an "Unknown contact" toast when no contact is bound.
 */
package com.galteza.library.utils;

import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import org.holoeverywhere.widget.Toast;

final class ContactClickListener implements View.OnClickListener {
	private final ContactObject contact;
	final ContactLookup lookup;

	ContactClickListener(final ContactLookup lookup, final ContactObject contact) {
		this.lookup = lookup;
		this.contact = contact;
	}

	@Override
	public final void onClick(View v) {
		// A null contact is bound while a lookup is still running, and also when no contact
		// matched.
		if (contact == null) {
			Toast.a(lookup.context, "Unknown contact",
					android.widget.Toast.LENGTH_SHORT).show();
		}
		else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// Get Uri from id
			Uri contactUri = Uri.withAppendedPath(
					ContactsContract.Contacts.CONTENT_URI, String.valueOf(contact.getId()));
			intent.setData(contactUri);
			((org.holoeverywhere.app.a) lookup.context).startActivityForResult(intent, -1);
		}
	}
};
