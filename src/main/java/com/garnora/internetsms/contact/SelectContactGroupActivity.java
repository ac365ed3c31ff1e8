/*
 * Lists the device's contact groups and returns the picked one to the caller. onCreate queries the
 * Groups provider with no projection, filter or sort order and turns each row into a GroupEntry.
 * The same list is handed to both the adapter and the click listener, which sets the result and
 * finishes the activity.
 */
package com.garnora.internetsms.contact;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;

import com.garnora.internetsms.R;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.at;
import org.holoeverywhere.widget.ListView;

public class SelectContactGroupActivity extends at {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_select_contact_group);
		
		String[] projection = null;
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		Cursor c = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, selection, selectionArgs, sortOrder);
		
		List groups = new ArrayList();
		
		// Column indexes are looked up by name on each row, because a null projection returns all
		// columns in the provider's own order.
		while (c.moveToNext()) {
			int totalColumn = c.getColumnCount();
			String name = c.getString(c.getColumnIndex(ContactsContract.Groups.TITLE));
			long id = c.getLong(c.getColumnIndex(ContactsContract.Groups._ID));
			
			groups.add(new GroupEntry(this, name, id));
		}

		c.close();
		
		
		ListView listview = (ListView) findViewById(android.R.id.list);
		listview.setAdapter(new GroupListAdapter(this,this, groups));
		listview.setOnItemClickListener(new GroupClickListener(this, groups));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false means no options menu is shown.
		return false;
	}

}
