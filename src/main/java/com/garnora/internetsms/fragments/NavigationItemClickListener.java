/*
 * Handles a tap on a navigation entry. The tapped item goes to the fragment's selectItem, then to
 * the NavigationListener if one is set. Finally the adapter is refreshed so the selection bar
 * redraws.
 */
package com.garnora.internetsms.fragments;

import android.view.View;
import android.widget.AdapterView;

final class NavigationItemClickListener implements AdapterView.OnItemClickListener {
	final LeftSliderPaneFragment fragment;

	NavigationItemClickListener(LeftSliderPaneFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent,
			final View view, final int position,
			final long id) {
		fragment.selectItem(fragment.navAdapter
				.getItem(position));
		if (fragment.listener != null) {
			fragment.listener
					.onNavigationItemSelected(fragment.navAdapter
							.getItem(position));
		}

		fragment.navAdapter.notifyDataSetChanged();
	}
}
