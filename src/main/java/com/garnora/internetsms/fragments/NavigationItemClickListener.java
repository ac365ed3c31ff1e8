package com.garnora.internetsms.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.garnora.internetsms.NavigationItem;

/**
 * A tap selects the item in the fragment, then notifies the optional navigation listener, then
 * redraws the list.
 */
final class NavigationItemClickListener implements AdapterView.OnItemClickListener {
	final LeftSliderPaneFragment fragment;

	NavigationItemClickListener(LeftSliderPaneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position,
			final long id) {
		fragment.selectNavigationItem((NavigationItem) fragment.navigationAdapter
				.getItem(position));
		if (fragment.navigationListener != null) {
			fragment.navigationListener
					.onNavigationItemSelected((NavigationItem) fragment.navigationAdapter
							.getItem(position));
		}

		// The redraw moves the highlight bar to the newly selected item.
		fragment.navigationAdapter.notifyDataSetChanged();
	}
}
