/*
 * Draws each NavigationItem in the navigation list as a title, an optional icon and a selection
 * bar. The selected item is kept here and compared by title, not identity, so any item whose title
 * equals the selected one is highlighted. findByTitle uses the same title match to look up an
 * item. NavigationItemClickListener refreshes this adapter after each tap.
 */
package com.garnora.internetsms.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garnora.internetsms.NavigationItem;
import com.garnora.internetsms.R;

import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.TextView;

public final class NavigationAdapter extends ArrayAdapter<NavigationItem> {
	NavigationItem selectedItem;

	public NavigationAdapter(final Context context,
			final NavigationItem selectedItem) {
		super(context);
		// Passes false, since the adapter has no items yet and nothing needs redrawing.
		setSelectedItem(selectedItem, false);
	}

	/**
	 * Linear scan that returns the first item with an equal title, or null when none matches.
	 */
	public final NavigationItem findByTitle(final String title) {
		for (int i = 0; i < getCount(); ++i) {
			if (getItem(i).getTitle().equals(title)) {
				return getItem(i);
			}
		}
		return null;
	}

	public final void setSelectedItem(final NavigationItem selectedItem,
			final boolean refresh) {
		this.selectedItem = selectedItem;
		// Callers pass false when they refresh the list themselves.
		if (refresh) {
			notifyDataSetChanged();
		}
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final NavigationItem item = getItem(position);

		// Recycled views are filled again in full below, which is why every path sets the icon's
		// visibility and the bar's background.
		if (convertView == null) {
			convertView = org.holoeverywhere.k.b(d,
					R.layout.left_menu_item);
		}

		final TextView item_text_view = (TextView) convertView
				.findViewById(android.R.id.text1);

		item_text_view.setText(item.getTitle());

		final ImageView item_icon_view = (ImageView) convertView
				.findViewById(android.R.id.icon);

		final View selectionHandler = convertView
				.findViewById(R.id.selectionHandler);
		// An icon id of 0 means no icon; INVISIBLE, unlike GONE, keeps the icon's space in the
		// row.
		if (item.getIconResId() == 0) {
			item_icon_view.setVisibility(View.INVISIBLE);
		} else {
			item_icon_view.setVisibility(View.VISIBLE);
		}
		// Also called with 0, which clears any image left on a recycled view.
		item_icon_view.setImageResource(item.getIconResId());

		if (selectedItem == null || !item.getTitle().equals(selectedItem.getTitle())) {
			selectionHandler.setBackgroundColor(Color.TRANSPARENT);
		} else {
			// The highlight reads the colour resource as text and parses it into a colour value.
			selectionHandler.setBackgroundColor(Color.parseColor(d
					.getString(R.color.holo_orange_light)));
		}
		return convertView;
	}
}
