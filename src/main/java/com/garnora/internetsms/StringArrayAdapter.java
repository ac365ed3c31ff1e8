package com.garnora.internetsms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.galteza.library.utils.ContactLookup;

/**
 * {@link ArrayAdapter} subclass that shows an array of {@link String} in the
 * app's simple_list_item_1 layout.
 */
public final class StringArrayAdapter extends ArrayAdapter<String> {

	/**
	 * The simple_list_item_1 layout must hold a TextView with id android.R.id.text1, which
	 * receives each string.
	 */
	public StringArrayAdapter(Context context, String[] data) {
		super(context, R.layout.simple_list_item_1, android.R.id.text1, data);
		this.utils = new ContactLookup(context);
	}
	
	ContactLookup utils;
	
	/**
	 * Adds nothing to the default view; each string is shown unchanged.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

}
