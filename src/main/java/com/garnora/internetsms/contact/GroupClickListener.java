/*
 * Handles a tap in the contact group list. It wraps the chosen GroupEntry's name and id in a Group
 * under the "group" extra, returns it with RESULT_OK and finishes the activity. The position
 * indexes the same list shown by GroupListAdapter.
 */
package com.garnora.internetsms.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garnora.internetsms.recipient.Group;

import java.util.List;

final class GroupClickListener implements AdapterView.OnItemClickListener {
	
	final SelectContactGroupActivity activity;
	private final List groups;
	
	GroupClickListener(SelectContactGroupActivity activity, List groups) {
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long rowid) {
		
		String name = ((GroupEntry)groups.get(position)).name;
		long id = ((GroupEntry)groups.get(position)).id;
		
		Intent intent = new Intent();
		intent.putExtra("group", new Group(name, id));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
	
}
