/*
 * Fills the compose screen's recipients field with the phone numbers of a contact group.
 * createRequest only stores the Group from the bundle and returns no request. onCallbackChanged
 * then asks the fragment's transport service for the group's contacts and posts progress for each
 * kept number. It hands the joined numbers to UpdateTextRunnable through the main looper.
 */
package com.garnora.internetsms.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galteza.library.network.NetworkAsyncTask;
import com.galteza.library.tasks.BaseTask;
import com.garnora.internetsms.R;
import com.garnora.internetsms.recipient.Contact;
import com.garnora.internetsms.recipient.Group;

import java.util.List;

final class GroupContactsTask extends BaseTask {
	
	final NewMessageFragment owner;
	Group group = null;
	
	GroupContactsTask(NewMessageFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public final ch.boye.httpclientandroidlib.client.methods.i createRequest(Bundle bundle) {

		group = (Group) bundle.getParcelable("group");
		return null;
		
	}
	
	@Override
	public final void load() {
		// override base class.. do nothing
	}

	@Override
	public final void onCallbackChanged(NetworkAsyncTask task) {
		
		task.postProgress( new String[] { owner.a(R.string.querying_group_contacts) } );
		
		List<Contact> contacts = owner.transportService.getContactsForGroup(group);
		
		Log.v(NewMessageFragment.TAG, "number of contacts: " + contacts.size());
		
		
		// The current field text is captured here, and the numbers are appended after it, so
		// existing recipients are kept.
		String original = NewMessageFragment.instance.get().recipientsField.getText().toString().trim();
		
		StringBuilder csv = new StringBuilder();
		
		int contactCount = 0;
		
		for (Contact contact : contacts) {
			// skip empty numbers and service codes
			if (contact.getNumber().trim().length() == 0 || contact.getNumber().trim().startsWith("*") || contact.getNumber().trim().startsWith("#") )
				continue;
			
			// Each number is followed by ", ", so numbers 1, 2 and 3 build "1, 2, 3, " with a
			// trailing separator.
			csv.append(contact.getNumber() + ", ");
			task.postProgress( new String[] { NewMessageFragment.instance.get().a(R.string.found) + " " + contact.getNumber() });
			contactCount++;
		}
		
		
		new Handler( Looper.getMainLooper() ).post( new UpdateTextRunnable(this, original, csv) );
		
		task.postProgress( new String[] { NewMessageFragment.instance.get().a(R.string.count) + ": " + contactCount });
		
		try {
			// Holds the task open for two seconds after the count is posted; an interrupt only
			// ends the wait early.
			Thread.sleep(2000);
		} catch (InterruptedException e) {  }
		
	}

	
}
