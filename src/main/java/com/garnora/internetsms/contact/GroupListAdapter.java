/*
 * Shows each GroupEntry's name in a one-line row. It reads from its own list rather than the
 * ArrayAdapter's storage, so getCount is overridden to report that list's size.
 */
package com.garnora.internetsms.contact;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.TextView;

final class GroupListAdapter extends ArrayAdapter<GroupEntry> {

	final SelectContactGroupActivity activity;
	private final List groups;

	GroupListAdapter(SelectContactGroupActivity activity, Context context, List groups) {
		super(context);
		this.activity = activity;
		this.groups = groups;
	}

	@Override
	public final int getCount() {
		return groups.size();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so each call costs
		// one inflation.
		View v = LayoutInflater.from(activity).inflate(
				android.R.layout.simple_list_item_1, null);
		((TextView) v.findViewById(android.R.id.text1))
				.setText(((GroupEntry) groups.get(position)).name);
		return v;
	}
}
