/*
 * Callback told which navigation item was chosen; NavigationItemClickListener calls it after each
 * tap when one is set.
 */
package com.garnora.internetsms.fragments;

import com.garnora.internetsms.NavigationItem;

public interface NavigationListener {
	void onNavigationItemSelected(NavigationItem item);
}
